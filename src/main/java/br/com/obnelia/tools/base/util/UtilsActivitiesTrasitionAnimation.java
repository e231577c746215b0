package br.com.obnelia.tools.base.util;

import android.app.Activity;

import br.com.obnelia.base.R;

/**
 * Transition animations between screens. Each method overrides the transition that the
 * activity's last startActivity or finish started, so it is called right after one of them (or in
 * onCreate/onStart of the screen being opened).
 */
@SuppressWarnings("deprecation")
public final class UtilsActivitiesTrasitionAnimation {

    private UtilsActivitiesTrasitionAnimation() {}

    /**
     * The screen being opened fades in over the one it leaves, which fades out.
     */
    public static void fadeEnter(Activity activity) {
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * The screen being closed fades out while the one it returns to fades in.
     */
    public static void fadeExit(Activity activity) {
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * The screen being opened slides up from the bottom over the one below, which stays still.
     */
    public static void slideBottomEnter(Activity activity) {
        activity.overridePendingTransition(R.anim.base_utils_slide_in_bottom, R.anim.base_utils_hold);
    }

    /**
     * The screen being closed slides down out of view, uncovering the one below, which stays
     * still.
     */
    public static void slideBottomExit(Activity activity) {
        activity.overridePendingTransition(R.anim.base_utils_hold, R.anim.base_utils_slide_out_bottom);
    }
}
