/*
 * Runs the app's startup splash: each resume starts a launch, relaunch or reset bootstrap chain,
 * and when that chain finishes the user is routed to the tutorial, the notifications setup screen,
 * a login prompt, or the home or browser screen. The shared bootstrap reports back through
 * SplashBootstrapListener, AlertDialogReceiver forwards dialog buttons to it, and LoginCallback
 * resumes the flow once login becomes valid. The push payload and skip-home flag are copied from
 * the finished chain's bundle into fields that the later routing steps read. Tutorial and
 * notifications screens are started for result, and onActivityResult continues the sequence
 * tutorial, notifications, login check, openApp. While one of those screens is pending, the push
 * payload is cached in the bootstrap, and openApp clears it.
 */
package br.uol.noticias.view.splash;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import br.com.obnelia.tools.base.UOLApplication;
import br.com.obnelia.tools.base.business.bootstrap.Bootstrap;
import br.com.obnelia.tools.base.business.bootstrap.BootstrapBO;
import br.com.obnelia.tools.base.business.bootstrap.ExecutionChain;
import br.com.obnelia.tools.base.business.bootstrap.listener.BootstrapListener;
import br.com.obnelia.tools.base.util.UtilsActivitiesTrasitionAnimation;
import br.com.obnelia.tools.base.util.UtilsActivity;
import br.com.obnelia.tools.base.view.SplashScreenActivityInterface;
import br.com.obnelia.tools.base.view.dialog.UOLAlertDialogFragment;
import br.com.obnelia.tools.miner.MinerManager;
import br.com.obnelia.tools.nfvb.controller.NFVBOpenHelper;
import br.com.obnelia.tools.nfvb.view.timeline.BaseNFVBCard;
import br.com.obnelia.tools.nfvb.view.timeline.NewsletterCard;
import br.com.obnelia.tools.sociallogin.controller.LoginController;
import br.com.obnelia.tools.sociallogin.model.business.login.LoginBO;
import br.com.obnelia.tools.timeline.viewmodel.card.TimelineCard;
import br.com.obnelia.tools.tutorial.TutorialManager;
import br.com.obnelia.tools.tutorial.model.bean.TutorialBean;
import br.com.obnelia.tools.views.util.UtilsView;
import br.com.obnelia.tools.webview.model.bean.MenuClickBean;
import br.uol.noticias.AppSingleton;
import br.uol.noticias.R;
import br.uol.noticias.enums.NotificationsScreenType;
import br.uol.noticias.model.business.bootstrap.UOLNoticiasBootstrap;
import br.uol.noticias.model.business.push.UOLNoticiasNotificationBO;
import br.uol.noticias.model.business.tutorial.TutorialBO;
import br.uol.noticias.util.intent.UtilIntent;
import br.uol.noticias.view.NewBrowserActivity;
import br.uol.noticias.view.NewHomeActivity;
import br.uol.noticias.view.base.AppBaseActivity;
import br.uol.noticias.view.base.ClosableAppStateListener;
import br.uol.noticias.view.notifications.NotificationsActivity;
import br.uol.noticias.view.tutorial.TutorialActivity;

import java.io.Serializable;
import java.util.Collections;
import java.util.HashMap;

public class SplashScreenActivity
        extends AppBaseActivity
        implements SplashScreenActivityInterface {

    /**
     * Request code that onActivityResult matches to continue with the notifications step after the
     * tutorial returns.
     */
    public static final int TUTORIAL_REQUEST_CODE = 123;

    /**
     * Key of the analytics event sent in openApp, paired with the push card's title.
     */
    public static final String CATEGORY = "push-title";
    public static final String EVENT_NAME = "Push exibido";

    /**
     * Request code that onActivityResult matches to run the login check after the notifications
     * screen returns.
     */
    public static final int NOTIFICATIONS_REQUEST_CODE = 456;

    public static final String LOG_TAG = SplashScreenActivity.class.getSimpleName();

    /**
     * Shared instance from AppSingleton, set in onCreate; lifecycle callbacks and the dialog
     * receiver all call it, so they rely on onCreate having run.
     */
    public Bootstrap mBootstrap;
    /**
     * Null when the chain's bundle holds no push payload; when non-null it selects the PUSH
     * notifications screen and requires a valid login before openApp.
     */
    public Serializable mPushData;
    public ProgressBar mLoading;
    public AlertDialogReceiver mAlertDialogReceiver;
    /**
     * False sends openApp to the home screen; true makes it open the push content directly, but
     * only when the payload is a BaseNFVBCard.
     */
    public boolean mSkipHome;

    /**
     * One instance is passed to whichever start method onResumeUOL chooses.
     */
    public final BootstrapListener mBootstrapListener = new SplashBootstrapListener();
    /**
     * Created lazily and reused, so repeated login prompts register the same object; onDestroy
     * unregisters it.
     */
    public LoginBO.LoginCallback mLoginCallBack;

    public class SplashAppStateListener extends ClosableAppStateListener {
        public SplashAppStateListener(Activity context) {
            super(context);
        }

        @Override
        public void onAppDidEnterBackground() {
            // Cancels the running chain with true when the app goes to the background, whereas
            // onPause passes false.
            mBootstrap.cancelCurrentExecutionChain(true);

            super.onAppDidEnterBackground();
        }
    }

    public class SplashBootstrapListener implements BootstrapListener {

        private SplashBootstrapListener() {

        }

        @Override
        public void onExecutionChainStarted(ExecutionChain executionChain) {
            //NOTHING
        }

        @Override
        public void onExecutionChainPaused(ExecutionChain executionChain) {
            //NOTHING
        }

        @Override
        public void onExecutionChainCanceled(ExecutionChain executionChain) {
            //NOTHING
        }

        /**
         * Only a chain that was not canceled goes on to routing; a canceled one closes the splash.
         */
        @Override
        public void onExecutionChainFinished(ExecutionChain executionChain, boolean isCanceled,
                String nextActivity) {

            if (!isCanceled) {
                Bundle bundle = executionChain.getBundle();
                mPushData = bundle.getSerializable("br.com.obnelia.tools.base.extra.EXTRA_PUSH_DATA");
                mSkipHome = bundle.getBoolean("SkipHomeActivityOpening");

                // The tutorial is tried first, and because of the short-circuit below, the
                // notifications screen is tried only when no tutorial opened, so at most one
                // screen starts here and onActivityResult continues from it.
                boolean tutorialOpened = tryOpenTutorial();

                if (tutorialOpened || tryOpenNotification()) {
                    // The payload is cached in the bootstrap while a started screen is pending, so
                    // it is still available when the flow returns.
                    savePushCache();
                } else {
                    verifyLoginAndOpenApp();
                }
            } else {
                // Marks the application uninitialized before closing, so the next start has to run
                // a chain again.
                UOLApplication.getInstance().setInitialized(false);

                finish();
            }
        }
    }

    /**
     * Registered with the application in onCreate and unregistered in onDestroy; every button
     * callback goes straight to the bootstrap, which handles the dialogs its chain shows.
     */
    public class AlertDialogReceiver extends UOLAlertDialogFragment.UOLAlertDialogReceiver {

        private AlertDialogReceiver() {

        }

        @Override
        public void onPositiveButtonClick(String dialogTag, Serializable extras) {
            mBootstrap.onDialogPositiveButtonClick(dialogTag, extras);
        }

        @Override
        public void onNegativeButtonClick(String dialogTag, Serializable extras) {
            mBootstrap.onDialogNegativeButtonClick(dialogTag, extras);
        }

        @Override
        public void onBackButtonClick(String dialogTag) {
            mBootstrap.onDialogBackButtonClick(dialogTag);
        }
    }

    /**
     * Reports the transition animation as disabled; openApp applies fadeExit itself when closing.
     */
    @SuppressWarnings("EmptyMethod")
    @Override
    public boolean isEnabledTransitionAnimation() {
        return false;
    }

    @Override
    public void onDestroy() {
        try {
            // Any exception from unregistering is swallowed, so destruction always reaches the
            // callback cleanup and super.onDestroy.
            UOLApplication.getInstance().unregisterReceiver(mAlertDialogReceiver);
        } catch (Exception e) {
            //NOTHING
        }

        if (mLoginCallBack != null) {
            LoginBO.getInstance().unregisterCallback(mLoginCallBack);
        }

        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // The layout is inflated again, so mLoading must be looked up again; the old reference
        // belongs to the discarded view hierarchy.
        setContentView(R.layout.splash_screen_activity);

        mLoading = (ProgressBar) findViewById(R.id.splash_screen_activity_loading);
    }

    @Override
    public void onResumeUOL(boolean resumeStateChanged) {
        UtilsView.updateVisibility(new View[] { mLoading }, null, null);

        // No chain is started while the login dialog is showing, so returning to this screen with
        // that dialog open does not restart the bootstrap.
        if (!LoginController.isDialogVisible(getSupportFragmentManager())) {
            BootstrapBO mBootstrapBO = new BootstrapBO();

            // The app counts as reset when it was in the background and back was not pressed:
            // background true and back false gives true, while background after a back press gives
            // false.
            boolean mResetedApp = UOLApplication.getInstance().isAppInBackground() &&
                    !UOLApplication.getInstance().isBackPressed();

            BootstrapBO.InitializationType type = mBootstrapBO.chooseInitializationType(
                    mResetedApp);

            switch (type) {
                case LAUNCH:
                    mBootstrap.startLaunch(mBootstrapListener);
                    break;
                case RELAUNCH:
                    mBootstrap.startRelaunch(mBootstrapListener);
                    break;
                case RESET:
                    mBootstrap.startReset(mBootstrapListener);
                    break;
                default:
                    // Any initialization type without a case here fails immediately instead of
                    // leaving the splash idle.
                    throw new IllegalStateException("Fluxo de inicialização não implementado: "
                            + type);
            }

            // Both flags are cleared after the chain starts, so the next resume judges the reset
            // case from fresh state.
            UOLApplication.getInstance().setAppInBackground(false);
            UOLApplication.getInstance().setBackPressed(false);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Replaces the stored intent, so later getIntent calls see the newest launch intent.
        setIntent(intent);
    }

    @Override
    public void onBackPressed() {
        // Opens the launcher home screen before finishing, so back from the splash leaves the app.
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        startActivity(intent);

        super.onBackPressed();
    }

    @Override
    public void onPause() {
        UtilsView.updateVisibility(null, new View[] { mLoading }, null);

        // Pausing cancels the running chain with false, and the next onResumeUOL starts a new one.
        mBootstrap.cancelCurrentExecutionChain(false);

        super.onPause();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.splash_screen_activity);

        mLoading = (ProgressBar) findViewById(R.id.splash_screen_activity_loading);

        mAlertDialogReceiver = new AlertDialogReceiver();
        // The receiver is registered before the bootstrap is initialized, so clicks on dialogs the
        // chain shows can reach it.
        UOLAlertDialogFragment.registerReceiver(mAlertDialogReceiver, UOLApplication.getInstance());

        mBootstrap = AppSingleton.getInstance().getBootstrap();
        ((UOLNoticiasBootstrap) mBootstrap).initBootstrap(getSupportFragmentManager(), this,
                UOLNoticiasBootstrap.CustomChainType.NONE);

        // A new listener is added to the application monitor on each onCreate.
        UOLApplication.getInstance().getMonitor().addListener(new SplashAppStateListener(this));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results from the two request codes defined here continue the startup sequence; every
        // other code goes to LoginController for its own requests.
        if (requestCode == TUTORIAL_REQUEST_CODE) {
            //Se voltar do tutorial, iremos passar por aqui
            tryOpenNotification();
        } else if (requestCode == NOTIFICATIONS_REQUEST_CODE) {
            //Se voltar da Activity de Noticicações, iremos checar se precisa ir para Login
            verifyLoginAndOpenApp();
        } else {
            LoginController.onActivityResult(getSupportFragmentManager(),
                    requestCode, resultCode, data);
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    private void verifyLoginAndOpenApp() {
        // Login is required only for push launches without a valid login: the payload is cached,
        // the callback is registered, and openApp runs later from LoginCallback.
        if (mPushData != null && !LoginBO.getInstance().isValid()) {
            savePushCache();

            if (mLoginCallBack == null) {
                mLoginCallBack = new LoginCallback();
            }
            LoginBO.getInstance().registerCallback(mLoginCallBack);

            LoginController.requireLogin(this);
        } else {
            openApp();
        }
    }

    private void openApp() {
        // The cache is cleared first because this method ends the splash flow.
        clearPushCache();

        NFVBOpenHelper nfvbOpenHelper;

        // Without skip-home, the payload, possibly null, is handed to home as an extra; with
        // skip-home, only a BaseNFVBCard payload opens anything, and any other value simply
        // finishes the splash.
        if (!mSkipHome) {
            HashMap<String, Serializable> extras = new HashMap<>();
            extras.put(NewHomeActivity.EXTRA_NFVB_DATA, mPushData);
            UtilIntent.openHomeActivity(this, extras);
        } else if (mPushData instanceof BaseNFVBCard) {
            MinerManager.send(EVENT_NAME, Collections.singletonMap(CATEGORY,
                    ((BaseNFVBCard) mPushData).getTitle()));

            // The helper is built from the card with home as the parent screen.
            nfvbOpenHelper = NFVBOpenHelper.create(new TimelineCard(((BaseNFVBCard) mPushData),
                    null)).with(NewHomeActivity.class);

            // Newsletter cards also carry a menu entry that opens notifications in NEWSLETTER mode
            // with home as its parent.
            if (mPushData instanceof NewsletterCard) {
                MenuClickBean menuClickBean = new MenuClickBean(NotificationsActivity.class);
                menuClickBean.putExtra("br.uol.noticias.extra.EXTRA_NOTIFICATIONS_SCREEN_SETUP",
                        NotificationsScreenType.NEWSLETTER);
                menuClickBean.putExtra("br.com.obnelia.tools.base.extra.EXTRA_ACTIVITY_PARENT_CLASS",
                        NewHomeActivity.class);

                nfvbOpenHelper.with(menuClickBean);
            }

            // When getOpenNativeBrowser is true, the helper opens the card; otherwise
            // NewBrowserActivity receives the card's URL.
            if (((BaseNFVBCard) mPushData).getExtraInfo().getOpenNativeBrowser()) {
                nfvbOpenHelper.openFrom(this);
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("br.uol.noticias.extra.CONTENT_URL",
                        ((BaseNFVBCard) mPushData).getExtraInfo().getUrl());
                UtilsActivity.startActivity(this, NewBrowserActivity.class,
                        SplashScreenActivity.class, bundle, true);
            }
        }

        UOLApplication.getInstance().applicationInitCompleted();

        finish();
        UtilsActivitiesTrasitionAnimation.fadeExit(this);
    }

    /**
     * Returns true when it starts the notifications screen. If that screen was not shown before,
     * it picks PUSH with a payload, otherwise FIRST_LAUNCH on first execution, otherwise LAUNCH;
     * if it was shown, only the first run after a newsletter update opens it again.
     */
    private boolean tryOpenNotification() {
        boolean openedNotificationActivity;

        if (!UOLNoticiasNotificationBO.isNotificationsShown()) {
            if (mPushData != null) {
                openNotificationsActivity(NotificationsScreenType.PUSH);
            } else if (UOLNoticiasNotificationBO.isFirstExecution()) {
                openNotificationsActivity(NotificationsScreenType.FIRST_LAUNCH);
            } else {
                openNotificationsActivity(NotificationsScreenType.LAUNCH);
            }

            openedNotificationActivity = true;
        } else if (UOLNoticiasNotificationBO.isFirstExecutionAfterNewsletterUpdate()) {
            openNotificationsActivity(NotificationsScreenType.FIRST_LAUNCH_AFTER_NEWSLETTER_UPDATE);

            openedNotificationActivity = true;
        } else {
            openedNotificationActivity = false;
        }

        return openedNotificationActivity;
    }

    /**
     * Stores the payload while a started screen is pending; openApp resets it to null.
     */
    private void savePushCache() {
        ((UOLNoticiasBootstrap) mBootstrap).setPushDataCache(mPushData);
    }

    private void clearPushCache() {
        ((UOLNoticiasBootstrap) mBootstrap).setPushDataCache(null);
    }

    private void openNotificationsActivity(NotificationsScreenType screenType) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("br.uol.noticias.extra.EXTRA_NOTIFICATIONS_SCREEN_SETUP", screenType);

        UtilsActivity.startActivityForResult(this, NotificationsActivity.class, null,
                bundle, NOTIFICATIONS_REQUEST_CODE);
    }

    private boolean tryOpenTutorial() {
        boolean openedTutorialActivity;

        // The first-execution mark is set before any screen opens, because tryOpenNotification
        // reads it to choose FIRST_LAUNCH.
        if (!TutorialManager.firstTutorialShown()) {
            UOLNoticiasNotificationBO.setFirstExecution();
        }

        // Returns true when the tutorial screen was started, which makes onExecutionChainFinished
        // skip the other routes.
        if (TutorialManager.needToShow()) {
            openedTutorialActivity = true;
            openTutorial();
        } else {
            openedTutorialActivity = false;
        }

        return openedTutorialActivity;
    }

    private void openTutorial() {
        Bundle bundle = new Bundle();
        TutorialBean mTutorialDef = TutorialBO.getTutorialDef();
        bundle.putSerializable(TutorialActivity.TUTORIAL_DEF_EXTRA, mTutorialDef);

        UtilsActivity.startActivityForResult(this, TutorialActivity.class, null,
                bundle, TUTORIAL_REQUEST_CODE);
    }

    /**
     * Ignores updates that leave the login invalid; on the first valid one it unregisters itself
     * and opens the app.
     */
    public class LoginCallback implements LoginBO.LoginCallback {
        private LoginCallback() {

        }

        @Override
        public void onLoginUpdated(boolean isNowValid) {
            if (isNowValid) {
                LoginBO.getInstance().unregisterCallback(this);
                openApp();
            }
        }
    }
}
