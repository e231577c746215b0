/*
 * Shows a splash screen at launch and decides where the app goes next. After a short delay posted
 * in onStart, a view intent is sent to the indexing screen. Otherwise, with network, an update
 * check runs and may show an update dialog; unless the user is sent to the store, the ad
 * configuration loads, sets up the analytics and crash-reporting libraries, and proceed opens the
 * lock screen or the phone or tablet main screen. Splash banners are fetched one at a time through
 * showNextSplashBanner and processHTMLSplashBanner, and the running and manualClose flags, set by
 * lifecycle and back-press callbacks, stop fetching and navigation once the user leaves.
 */
package br.uol.noticias.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import br.com.obnelia.tools.comscore.Comscore;
import br.com.obnelia.tools.comscore.bean.ComscoreBean;
import br.com.obnelia.tools.omniture.UOLOmnitureManager;
import br.com.obnelia.tools.sync.applink.LockScreenManager;
import br.veltaren.utils.AndroidUtils;
import br.uol.noticias.R;
import br.uol.noticias.Uol;
import br.uol.noticias.UolApplication;
import br.uol.noticias.UolService;
import br.uol.noticias.applink.factory.PingPongService;
import br.uol.noticias.domain.PublicidadeConfig;
import br.uol.noticias.fabric.UOLFabricManager;
import br.uol.noticias.gcm.GCMRegisterTask;
import br.uol.noticias.services.update.UpdateCheckResult;
import br.uol.noticias.services.update.UpdateCheckService;
import br.uol.noticias.smartphone.IndexingActivity;
import br.uol.noticias.smartphone.MainSmartphone;
import br.uol.noticias.tablet.IndexingTabActivity;
import br.uol.noticias.tablet.MainTablet;
import br.uol.noticias.utils.ExternalOptions;
import br.uol.noticias.utils.Restart;
import br.uol.noticias.utils.Utils;

import com.adobe.mobile.Config;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SplashBannerActivity extends Activity {
    /**
     * Milliseconds used both as the initial splash delay and as the minimum time proceed waits
     * after the update check starts before leaving the splash.
     */
    private static final int DEFAULT_BANNER_TIME = 500;
    private View progressView;
    private Handler handler;
    /**
     * Wall-clock start of the update check, set in UpdateCheckTask.onPreExecute; proceed measures
     * elapsed time from here, and while it is still 0 the elapsed time is huge, so proceed
     * navigates at once.
     */
    private long delayStart;
    private long loadingDelay = DEFAULT_BANNER_TIME;
    private Runnable delaySplash;
    /**
     * Set when the user presses back so proceed stops instead of opening the next screen after the
     * splash is already closing.
     */
    private boolean manualClose = false;
    /**
     * Cleared in onStop and set again in onCreate and onResume; getHTMLPublicidade checks it so no
     * banner fetch starts while the activity is stopped.
     */
    private boolean running = false;

    private WebView webView;

    private LoadConfigTask loadConfigTask;
    private UpdateCheckTask updateCheckTask;
    private PublicidadeConfig config;

    /**
     * Index of the banner being shown; it starts at -1 so the first run of showNextSplashBanner
     * moves it to 0.
     */
    int currentSplashBanners = -1;
    private Handler handlerTimer;
    /**
     * Steps to the next entry in config.publicidade and fetches its HTML; once the index passes
     * the last entry (for example 2 with two banners) it leaves the splash through proceed.
     */
    private Runnable showNextSplashBanner = new Runnable() {
        @Override
        public void run() {
            currentSplashBanners++;
            if(currentSplashBanners < config.publicidade.size()) {
                getHTMLPublicidade(config.publicidade.get(currentSplashBanners).url);
            } else {
                proceed("showNextSplashBanner");
            }
        }
    };

    public SplashBannerActivity() {
        Log.i("SplashBannerActivity", "SplashBannerActivity()");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        running = true;
        // The ping-pong and proxy services are started only on phones.
        if (!isTablet()) {
            Intent pingPongServiceStarter = new Intent(this, PingPongService.class);
            startService(pingPongServiceStarter);

            UolApplication.getInstance().startProxyService();
        }

        ConfigurePushNotificationAsyncTask push = new ConfigurePushNotificationAsyncTask(this);
        push.execute();

        // Gives the Adobe Mobile library the application context, so it is set before any tracking
        // call made from this screen.
        Config.setContext(getApplicationContext());

        // Phones are locked to portrait; tablets keep their current orientation
        if (!isTablet()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }

        setContentView(R.layout.splash_banner_activity);

        handler = new Handler();
        progressView = findViewById(R.id.progress);

        // Clears the remembered active fragment so the next main screen does not restore an old
        // one.
        Restart.fragmentActive = null;
    }

    @Override
    protected void onStart() {
        super.onStart();

        Uol.log("processContent", "SplashBannerActivity.onStart()");

        // Kept in a field so onStop and onDestroy can remove it if the activity goes away before
        // the delay ends.
        delaySplash = new Runnable() {
            @Override
            public void run() {
                onStartRun();
            }
        };

        handler.postDelayed(delaySplash, loadingDelay);
    }

    /**
     * Runs once the splash delay ends: a view intent goes straight to indexing and skips the
     * update check and ads; without network the update check and ad config are skipped and proceed
     * is called directly.
     */
    protected void onStartRun() {
        Uol.log("delayLoading", "terminou o delay");

        Intent intent = getIntent();
        String action = intent.getAction();
        if (action != null && action.equals(Intent.ACTION_VIEW)) {
            proceedIndexing();
        } else {
            if (AndroidUtils.isNetworkAvailable(SplashBannerActivity.this)) {
                updateCheckTask = new UpdateCheckTask();
                updateCheckTask.execute();
            } else {
                proceed("onStartRun");
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        running = false;
        // Removing the pending delay and cancelling both tasks keeps a stopped splash from
        // starting navigation or dialogs later.
        handler.removeCallbacks(delaySplash);
        Uol.log("splashClose", "SplashBannerActivity.onStop()");
        if (updateCheckTask != null) {
            updateCheckTask.cancel(true);
            updateCheckTask = null;
        }
        if (loadConfigTask != null) {
            loadConfigTask.cancel(true);
            loadConfigTask = null;
        }
    }

    @Override
    protected void onResume() {
        Uol.log("processContent", "SplashBannerActivity.onResume()");
        super.onResume();
        UOLOmnitureManager.getInstance().startOmniture();
        running = true;
    }

    @Override
    public void onBackPressed() {
        // The flag is set after super finishes the activity, so any proceed call still pending
        // afterwards returns without opening the main screen.
        super.onBackPressed();
        manualClose = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        UOLOmnitureManager.getInstance().stopOmniture();
        Uol.log("splashClose", "SplashBannerActivity.onPause()");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        handler.removeCallbacks(delaySplash);

        Uol.log("splashRotate", "SplashBannerActivity.onDestroy()");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }

    /**
     * Counts as a tablet only when both the platform-version check and the device-size check in
     * AndroidUtils pass.
     */
    protected boolean isTablet() {
        return AndroidUtils.isAndroid_3_x() && AndroidUtils.isTablet(this);
    }

    /**
     * Returning true means a link tapped inside a banner does not navigate the WebView.
     */
    public class SplashWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return true;
        }
    }

    /**
     * Shows a fetched banner only if its HTML contains an img tag; matches() with DOTALL and the
     * leading and trailing .* accept the tag anywhere, across lines and in any case. Other HTML,
     * including the empty string from a failed fetch, is skipped by posting showNextSplashBanner
     * with no delay after removing any pending post.
     */
    public void processHTMLSplashBanner(String html) {
        Uol.log("splash", "url -> " + config.publicidade.get(currentSplashBanners).url + "\nhtml -> " + html);

        Pattern p = Pattern.compile(".*<img.*",Pattern.DOTALL | Pattern.MULTILINE | Pattern.CASE_INSENSITIVE);
        Matcher m = p.matcher(html);

        if(!m.matches()) {
            // se não é uma imagem não exibo
            handlerTimer.removeCallbacks(showNextSplashBanner);
            handlerTimer.postDelayed(showNextSplashBanner, 0);
        } else {
            // The banner HTML replaces the {splashWrapper} placeholder in the configured template,
            // and the next banner is posted after splashTime seconds, for example 3 becomes 3000
            // ms.
            webView.loadDataWithBaseURL("http://banners.example/", config.splashTemplate.replace("{splashWrapper}", html), "text/html", "utf-8", null);
            handlerTimer.postDelayed(showNextSplashBanner, config.splashTime * 1000);
            webView.setVisibility(View.VISIBLE);
            progressView.setVisibility(View.GONE);
        }
    }

    /**
     * Fetches a banner's HTML in the background, passing splashTime to the service, and hands the
     * result to processHTMLSplashBanner on the main thread; a null result becomes "" so it is
     * treated as a non-image.
     */
    public void getHTMLPublicidade(final String url) {
        if(running) {
            final AsyncTask<String, Void, String> task = new AsyncTask<String, Void, String>() {
                @Override
                protected String doInBackground(String... url) {
                    return UolService.getHTMLPublicidade(getApplicationContext(), url[0], config.splashTime);
                }
                @Override
                protected void onPostExecute(String html) {
                    if (html == null) {
                        html = "";
                    }
                    SplashBannerActivity.this.processHTMLSplashBanner(html);
                }
            };
            task.execute(url);
        }
    }

    /**
     * Leaves the splash no sooner than DEFAULT_BANNER_TIME after delayStart; for example, 200 ms
     * after it the call re-posts itself for the remaining 300 ms and checks again.
     */
    private void proceed(String who) {
        Uol.log("splashClose", "SplashBannerActivity.proceed()");
        if (manualClose) {
            return;
        }
        long delayEnd = System.currentTimeMillis() - delayStart;
        if (delayEnd < DEFAULT_BANNER_TIME) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    SplashBannerActivity.this.proceed("proceed");
                }
            }, DEFAULT_BANNER_TIME - delayEnd);
        } else {
            sendToLockScreenOrHomeActivity();
        }

    }

    /**
     * Phones with the lock-screen status set show the lock screen instead of the main screen and
     * do not finish this activity here.
     */
    private void sendToLockScreenOrHomeActivity() {

        if (LockScreenManager.getLockScreenStatus() && !isTablet()) {
            LockScreenManager.showLockScreen();

        } else {
            Intent intent = new Intent(SplashBannerActivity.this, MainSmartphone.class);
            if (isTablet()) {
                intent.setClass(this, MainTablet.class);
            }

            // Extras are copied only when the launch intent carries a notificationFeed, so the
            // main screen can open that notification's content.
            if (getIntent().getSerializableExtra("notificationFeed") != null) {
                intent.putExtras(getIntent());
            }

            // Clearing the pause date before starting the main screen, which runs with CLEAR_TOP,
            // and then finishing removes the splash from the back stack.
            Restart.pauseDate = null;

            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Forwards the launch intent's data URI to the phone or tablet indexing activity and closes
     * the splash.
     */
    private void proceedIndexing() {
        Uol.log("splashClose", "SplashBannerActivity.proceed()");
        Intent startIntent = getIntent();
        Intent intent = new Intent(this, IndexingActivity.class);

        if (startIntent != null) {
            intent.setData(startIntent.getData());
        }

        if (isTablet()) {
            intent.setClass(this, IndexingTabActivity.class);
        }

        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * Loads the ad configuration for the device type; any exception is logged and yields null so
     * onPostExecute still calls proceed.
     */
    private class LoadConfigTask extends AsyncTask<Void, Void, PublicidadeConfig> {
        @Override
        protected PublicidadeConfig doInBackground(Void... voids) {
            PublicidadeConfig config;
            try {
                config = isTablet()
                        ? UolService.getPublicidadeConfigTablet(false)
                        : UolService.getPublicidadeConfigSmartphone(false);

            } catch (Exception e) {
                Uol.logError("Unable to load ads configuration", e);
                config = null;
            }
            return config;
        }

        @Override
        protected void onPostExecute(PublicidadeConfig result) {
            super.onPostExecute(result);

            // A splash that is already finishing neither stores the config nor navigates.
            if (isFinishing()) {
                return;
            }

            config = result;
            progressView.setVisibility(View.INVISIBLE);

            // With a config, Comscore, Omniture and Fabric are set up from its flags before
            // proceed, and a reported config error is sent to Fabric as a custom event and as an
            // exception.
            if (config != null) {
                ComscoreBean bean = new ComscoreBean();
                bean.setCustomerC2(config.customerC2);
                bean.setEnabled(config.comscoreEnabled );
                bean.setPublisherSecret(config.publisherSecret);
                bean.setAppName(config.appName);

                Comscore.getInstance().init(Utils.COMSCORE_SEED, bean, getApplicationContext());
                UOLOmnitureManager.getInstance().initialize(UolApplication.getInstance(),
                        getString(R.string.omniture_url),
                        getResources().getInteger(R.integer.small_timeout),
                        config.omnitureEnabled);

                UOLFabricManager.getInstance().setCrashlyticsConfigData(config.crashlyticsEnabled, config.crashlyticsDebugEnabled,
                        config.crashlyticsEasterEggEnabled);
                UOLFabricManager.getInstance().init(UolApplication.getInstance());

                if(config.configError != null){
                    Map<String, String> eventParameters = new HashMap<String, String>();
                    eventParameters.put("configUrl",config.configError.url);
                    UOLFabricManager.getInstance().logCustomEvent("Config com problemas", eventParameters);
                    UOLFabricManager.getInstance().logException("Config com problemas"+config.configError.url,config.configError.ex);
                }
            }
            proceed("onPostExecute");
        }
    }

    /**
     * Checks for an app update and, by the result's update type, shows a forced dialog, an
     * optional dialog, or goes straight to loading the ad configuration.
     */
    private class UpdateCheckTask extends AsyncTask<Void, Void, UpdateCheckResult> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Recording the start here gives proceed its minimum display time.
            delayStart = System.currentTimeMillis();
            progressView.setVisibility(View.VISIBLE);
        }

        @Override
        protected UpdateCheckResult doInBackground(Void... params) {
            UpdateCheckResult result;
            try {
                // A failed check becomes null, and a null result leads straight to
                // loadSplashBanners, so a check error never blocks startup.
                result = UpdateCheckService.checkForUpdates();
            } catch (Exception e) {
                Uol.logError("Unable to check for updates", e);
                result = null;
            }
            return result;
        }

        @Override
        protected void onPostExecute(UpdateCheckResult result) {
            super.onPostExecute(result);

            if (isFinishing()) {
                return;
            }

            if (result == null) {
                loadSplashBanners();
            } else {
                Context context = SplashBannerActivity.this;

                String message = result.getMessage();
                switch (result.getUpdateType()) {
                    // Type 0 offers only an OK button that opens the store and finishes the
                    // splash, so the app does not continue.
                    case 0: {
                        new AlertDialog.Builder(context)
                                .setMessage(message)
                                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        showAppProfileOnMarket();
                                        SplashBannerActivity.this.finish();
                                    }
                                })
                                .show();
                        break;
                    }
                    // Type 1 lets the user update or continue; both the No button and cancelling
                    // the dialog go on to load the ad configuration.
                    case 1: {
                        new AlertDialog.Builder(context)
                                .setMessage(message)
                                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        showAppProfileOnMarket();
                                        SplashBannerActivity.this.finish();
                                    }
                                })
                                .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        loadSplashBanners();
                                    }
                                })
                                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                                    @Override
                                    public void onCancel(DialogInterface dialog) {
                                        loadSplashBanners();
                                    }
                                })
                                .show();
                        break;
                    }
                    case 2: {
                        loadSplashBanners();
                        break;
                    }
                }
            }
        }

        /**
         * Kept in the activity field so onStop can cancel it.
         */
        private void loadSplashBanners() {
            loadConfigTask = new LoadConfigTask();
            loadConfigTask.execute();
        }

        private void showAppProfileOnMarket() {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            String packageName = getPackageName();
            // The market scheme asks a store app to open this app's own page, built from its
            // package name.
            intent.setData(Uri.parse("market://details?id=" + packageName));
            startActivity(intent);
        }
    }
    /**
     * Reads the external options file off the main thread and, on the main thread, starts GCM
     * registration only when the file says exactly "true" and no registration token is stored yet.
     */
    private class ConfigurePushNotificationAsyncTask extends AsyncTask<Void, Void, String> {
        private Activity context;
        private ExternalOptions eo;

        public  ConfigurePushNotificationAsyncTask(Activity activity){
            Log.i("Options","iniciando asyncTask");
            context = activity;
            eo = new ExternalOptions(context);
        }

        @Override
        protected String doInBackground(Void... params) {
            Log.i("Options", "lendo no arquivo de opcoes");
            // An empty string when the file is missing, which never equals "true", so registration
            // is skipped.
            String result = "";
            if(eo.checkFileExistence()){
                result = eo.readOptionsFile();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            Log.i("Options","Valor lido do arquivo "+s);
            String token = GCMRegisterTask.getRegistrationToken();
            if("true".equals(s) &&
                    (token == null || token.trim().isEmpty())){
                GCMRegisterTask gcmRegisterTask = new GCMRegisterTask();
                gcmRegisterTask.setActivity(context);
                gcmRegisterTask.setUnregisgter(false);
                gcmRegisterTask.execute("");
            }
        }

    }
}
