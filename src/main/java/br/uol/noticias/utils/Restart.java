/*
 * Shared static state for restarting the app after a long pause: setPauseDate records when the app
 * paused, and checkRestartApp logs the current time and relaunches the splash screen in a fresh
 * task when that pause lasted too long.
 */
package br.uol.noticias.utils;

import android.content.Intent;
import androidx.fragment.app.FragmentActivity;

import br.uol.noticias.Uol;
import br.uol.noticias.activities.SplashBannerActivity;

import java.util.Date;

public class Restart {

    public static Date pauseDate = null;
    public static int secondsToRestartApp = 20 * 60;
    public static boolean restartApp = false;
    public static String fragmentActive = null;

    public static void setPauseDate() {
        pauseDate = new Date();
        Uol.log("pauseDate", "app paused at " + pauseDate.getTime());
    }

    public static void checkRestartApp(FragmentActivity activity) {
        Date dateNow = new Date();
        Uol.log("pauseDate", "app resumed at " + dateNow.getTime());
        if(pauseDate != null) {
            // Elapsed whole seconds, truncated by integer division: a pause of 1200.9 s counts as
            // 1200 and does not exceed the 1200-second limit, while 1201 s triggers the restart.
            Long appPausedTime = (dateNow.getTime() - pauseDate.getTime()) / 1000;
            if(appPausedTime > secondsToRestartApp) {
                Restart.restartApp = true;
                Intent i = new Intent(activity, SplashBannerActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                activity.startActivity(i);
                activity.finish();
            }
        }
    }

}
