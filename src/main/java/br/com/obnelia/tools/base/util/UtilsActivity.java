package br.com.obnelia.tools.base.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;

import br.com.obnelia.tools.base.util.constants.BaseIntentConstants;
import br.com.obnelia.tools.base.view.AbstractUOLActivity;

/**
 * Opens screens with the extras that AbstractUOLActivity reads back: the parent class, which up
 * and back navigation return to and which the drawer menu highlights, and the screen flow, the
 * names of the screens the user went through, which the opened screen extends with its own.
 */
public final class UtilsActivity {

    private UtilsActivity() {}

    /**
     * Opens a screen with no parent class, so back simply closes it.
     *
     * @see #startActivity(Activity, Class, Class, Bundle, boolean)
     */
    public static void startActivity(Activity activity, Class<? extends Activity> activityClass, Bundle extras) {
        startActivity(activity, activityClass, null, extras, false);
    }

    /**
     * Opens a screen that continues the current screen flow.
     *
     * @see #startActivity(Activity, Class, Class, Bundle, boolean)
     */
    public static void startActivity(Activity activity, Class<? extends Activity> activityClass, Class<?> parentClass, Bundle extras) {
        startActivity(activity, activityClass, parentClass, extras, false);
    }

    /**
     * Opens a screen.
     *
     * @param activity       Screen the new one is opened from.
     * @param activityClass  Screen to open.
     * @param parentClass    Screen that up and back navigation of the opened one return to; null
     *                       for none.
     * @param extras         Extras of the opening intent; may be null.
     * @param newScreenFlow  true to start an empty screen flow, for a screen that the user did not
     *                       reach by navigating (a push, for example); false to continue the flow
     *                       of activity.
     */
    public static void startActivity(Activity activity, Class<? extends Activity> activityClass, Class<?> parentClass,
                                     Bundle extras, boolean newScreenFlow) {
        activity.startActivity(createIntent(activity, activityClass, parentClass, extras, newScreenFlow));
    }

    /**
     * Opens a screen that continues the current screen flow, for a result delivered to
     * activity's onActivityResult with requestCode.
     */
    public static void startActivityForResult(Activity activity, Class<? extends Activity> activityClass, Class<?> parentClass,
                                              Bundle extras, int requestCode) {
        activity.startActivityForResult(createIntent(activity, activityClass, parentClass, extras, false), requestCode);
    }

    /**
     * Opens a root screen, one of the main screens of the drawer menu: it is its own parent, so
     * back closes it and the drawer highlights it, and it starts an empty screen flow. Callers
     * close the other instances first (a navigation-flow broadcast for the class finishes every
     * screen whose parent it is).
     */
    public static void startRootActivity(Activity activity, Class<? extends Activity> activityClass, Bundle extras) {
        activity.startActivity(createIntent(activity, activityClass, activityClass, extras, true));
    }

    /**
     * The given extras go in first, so the parent class argument, when not null, wins over a
     * parent class among them.
     */
    private static Intent createIntent(Activity activity, Class<? extends Activity> activityClass, Class<?> parentClass,
                                       Bundle extras, boolean newScreenFlow) {
        final Intent intent = new Intent(activity, activityClass);

        if (extras != null) {
            intent.putExtras(extras);
        }

        if (parentClass != null) {
            intent.putExtra(BaseIntentConstants.EXTRA_ACTIVITY_PARENT_CLASS, parentClass);
        }

        // A copy, so the flow of the opened screen does not change with the caller's.
        final ArrayList<String> screenFlow = new ArrayList<>();
        if (!newScreenFlow && activity instanceof AbstractUOLActivity) {
            screenFlow.addAll(((AbstractUOLActivity) activity).getScreenFlow());
        }
        intent.putStringArrayListExtra(BaseIntentConstants.EXTRA_ACTIVITY_SCREEN_FLOW, screenFlow);

        return intent;
    }
}
