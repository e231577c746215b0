/*
 * Application subclass that, through openSplash, sends the user to the splash screen unless the
 * activity is the splash or a test activity, or it was opened with intent data or a push extra. It
 * also defines the block-detection settings for BlockCanary.
 */
package br.uol.noticias;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import br.com.obnelia.tools.base.UOLApplication;
import br.com.obnelia.tools.base.view.TestActivityInterface;
import br.uol.noticias.view.splash.SplashScreenActivity;

import com.github.moduth.blockcanary.BlockCanaryContext;

/**
 * Classe base da app.
 */
public class AppUOLApplication extends UOLApplication {

    /**
     * Configuração do BlockCanary.
     */
    public class AppBlockCanaryContext extends BlockCanaryContext {

        /**
         * Limite de executação.
         */
        public static final int BLOCK_TRESHOLD = 500;

        /**
         * Intervalo das análises.
         */
        public static final int MONITOR_DURATION = 300000;

        @Override
        public String provideQualifier() {
            // Builds "package_version"; when the package lookup fails, the version stays empty and
            // the result looks like "pkg_".
            PackageManager packageManager = getPackageManager();
            String packageVersionName = "";
            try {
                packageVersionName = packageManager.getPackageInfo(getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException ex) {
            }
            return getPackageName() + "_" + packageVersionName;
        }

        @Override
        public String provideUid() {
            return getPackageName();
        }

        /**
         * BlockCanary reads this value as milliseconds, so a main-thread stall longer than 500 ms
         * is reported.
         */
        @Override
        public int provideBlockThreshold() {
            return BLOCK_TRESHOLD;
        }

        @Override
        public int provideMonitorDuration() {
            return MONITOR_DURATION;
        }

        /**
         * Base path para salvar o relatório de análise.
         */
        @Override
        public String providePath(){
            return "/";
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void openSplash(final Activity activity) {
        final String facebookSchema = activity.getResources().getString(R.string.fb_login_protocol_scheme);
        // True when the intent carries data whose scheme lacks the configured login scheme, or
        // when its extras hold the push-data key.
        final boolean hasFacebookIntent = ((activity.getIntent().getData() != null) &&
            (!activity.getIntent().getData().getScheme().contains(facebookSchema))) ||
            ((activity.getIntent().getExtras() != null) &&
            (activity.getIntent().getExtras().containsKey("br.com.obnelia.tools.base.extra.EXTRA_PUSH_DATA")));
        final boolean isAfterExit = hasFacebookIntent;

        if (!isAfterExit && !(activity instanceof SplashScreenActivity) && !(activity instanceof TestActivityInterface)) {
            final Intent intent = new Intent(this, SplashScreenActivity.class);
            // The start comes from the application context, not from an activity, so the new-task
            // flag is required.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.startActivity(intent);
        }
    }

    @Override
    public void exitApp() {
    }
}
