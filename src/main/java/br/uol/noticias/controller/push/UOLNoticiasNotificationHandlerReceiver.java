/*
 * Routes taps on push notifications according to whether the app is running in the foreground. In
 * the background path, the tap's card is sent to the splash screen, reusing the last visible
 * activity when there is one. In the foreground path, a metrics track is sent, and the card is
 * opened when the device is online and the splash screen is not waiting on a required update; a
 * logged-out user only has the card kept on the home screen. Both paths log an open event through
 * sendCustomEvent, which first sets up config and networking if the app is in the background.
 */
package br.uol.noticias.controller.push;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import br.com.obnelia.tools.base.UOLApplication;
import br.com.obnelia.tools.base.UOLSingleton;
import br.com.obnelia.tools.base.controller.network.NetworkMonitor;
import br.com.obnelia.tools.base.util.UtilsActivity;
import br.com.obnelia.tools.base.view.AbstractUOLActivity;
import br.com.obnelia.tools.config.UOLConfigManager;
import br.com.obnelia.tools.log.model.business.UOLLog;
import br.com.obnelia.tools.metricstracker.UOLMetricsTrackerManager;
import br.com.obnelia.tools.miner.MinerManager;
import br.com.obnelia.tools.nfvb.controller.NFVBOpenHelper;
import br.com.obnelia.tools.nfvb.view.timeline.BaseNFVBCard;
import br.com.obnelia.tools.nfvb.view.timeline.NewsletterCard;
import br.com.obnelia.tools.push.controller.receiver.AbstractNotificationHandlerReceiver;
import br.com.obnelia.tools.push.model.bean.PushData;
import br.com.obnelia.tools.request.UOLRequestSingleton;
import br.com.obnelia.tools.sociallogin.model.business.login.LoginBO;
import br.com.obnelia.tools.timeline.viewmodel.card.TimelineCard;
import br.com.obnelia.tools.versiontracker.model.business.RemoteControlBO;
import br.com.obnelia.tools.versiontracker.model.enums.DialogUpdateConfigType;
import br.com.obnelia.tools.webview.model.bean.MenuClickBean;
import br.uol.noticias.enums.NotificationsScreenType;
import br.uol.noticias.model.business.metrics.tracks.push.PushMetricsTrack;
import br.uol.noticias.model.business.push.PushUtils;
import br.uol.noticias.model.business.push.UOLNoticiasNotificationBO;
import br.uol.noticias.view.NewBrowserActivity;
import br.uol.noticias.view.NewHomeActivity;
import br.uol.noticias.view.home.HomeWebViewActivity;
import br.uol.noticias.view.notifications.NotificationsActivity;
import br.uol.noticias.view.splash.SplashScreenActivity;

import java.util.Collections;

/**
 * Classe para de verificação se a aplicação está em Background e trata os cliques das notificações.
 */
public class UOLNoticiasNotificationHandlerReceiver extends AbstractNotificationHandlerReceiver {

    /**
     * CATEGORY is the key paired with the notification title, and EVENT_NAME is the event name
     * sent to both loggers.
     */
    public static final String LOG_TAG = UOLNoticiasNotificationHandlerReceiver.class.getSimpleName();
    public static final String CATEGORY = "push-title";
    public static final String EVENT_NAME = "Push aberto";
    @Override
    public boolean isApplicationOnBackground() {

        // Counts as background also when the app's monitor has not started, for example when the
        // process was launched only to handle the tap.
        return UOLApplication.getInstance().isAppInBackground() || !UOLApplication.getInstance().isMonitorStarted();
    }

    @Override
    public void onNotificationClickedOnBackground(PushData pushData, Context context) {

        // A push with no timeline card is ignored.
        TimelineCard timelineCard = PushUtils.getTimelineCard(pushData);

        if (timelineCard != null) {
            BaseNFVBCard nfvbData = (BaseNFVBCard) timelineCard.getCardData();

            sendCustomEvent(nfvbData.getTitle());

            Intent intent = new Intent(context, SplashScreenActivity.class);
            intent.putExtra("br.com.obnelia.tools.base.extra.EXTRA_PUSH_DATA", nfvbData);

            // When an activity is still on screen and the SDK is newer than KitKat, the splash is
            // launched from it and told to skip the home screen.
            if (UOLSingleton.getInstance().getLastActivity() != null && Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                intent.putExtra("br.uol.noticias.extra.EXTRA_NFVB_FLOW_SKIP_HOME", true);
                UOLSingleton.getInstance().getLastActivity().startActivity(intent);
            } else {
                intent.putExtra("br.uol.noticias.extra.EXTRA_NFVB_FLOW_SKIP_HOME", false);
                // Otherwise the task is cleared and the splash is started as a fresh launcher
                // entry from the receiver context, which needs NEW_TASK because it is not an
                // activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.setAction(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                context.startActivity(intent);
            }
        }
    }

    @Override
    public void onNotificationClickedOnForeground(PushData pushData, Context context) {

        TimelineCard timelineCard = PushUtils.getTimelineCard(pushData);
        // With no card there is nothing to track or open.
        if (timelineCard == null) {
            return;
        }
        BaseNFVBCard nfvbCard = (BaseNFVBCard) timelineCard.getCardData();

        String title = nfvbCard.getTitle();
        // A null image and an empty image string both count as no image.
        boolean hasImage = nfvbCard.getImage() != null && !nfvbCard.getImage().isEmpty();
        UOLNoticiasNotificationBO.NotificationOptions notificationOption = new UOLNoticiasNotificationBO().getNotificationOption();

        UOLMetricsTrackerManager.getInstance().sendTrack(new PushMetricsTrack(title, notificationOption, hasImage));

        sendCustomEvent(nfvbCard.getTitle());

        boolean wasClickedInSplash = UOLSingleton.getInstance().getLastActivity() instanceof SplashScreenActivity;
        // Any remote-config result other than DIALOG_CONFIG_NO_UPDATE means an update dialog
        // applies.
        boolean isUpdateRequiredForNewsletter =
                new RemoteControlBO().handleRemoteConfig(context) != DialogUpdateConfigType.DIALOG_CONFIG_NO_UPDATE;

        // The card is opened only when online, and not while the splash screen is waiting on a
        // required update.
        if (NetworkMonitor.isOnline() && !(wasClickedInSplash && isUpdateRequiredForNewsletter)) {

            if (LoginBO.getInstance().isValid()) {

                AbstractUOLActivity activity = (AbstractUOLActivity) UOLSingleton.getInstance().getLastActivity();
                // The last activity must be an AbstractUOLActivity; its parent class tells the
                // helper where back navigation should go.
                NFVBOpenHelper nfvbOpenHelper = NFVBOpenHelper.create(timelineCard)
                        .with(activity.getParentActivityClass());
                if (timelineCard.getCardData() instanceof NewsletterCard) {
                    // Newsletter cards also get a menu target: the notifications screen in
                    // newsletter mode, with the new home screen as its parent.
                    MenuClickBean menuClickBean = new MenuClickBean(NotificationsActivity.class);
                    menuClickBean.putExtra("br.uol.noticias.extra.EXTRA_NOTIFICATIONS_SCREEN_SETUP",
                            NotificationsScreenType.NEWSLETTER);
                    menuClickBean.putExtra("br.com.obnelia.tools.base.extra.EXTRA_ACTIVITY_PARENT_CLASS", NewHomeActivity.class);
                    nfvbOpenHelper.with(menuClickBean);
                }

                // Boolean que verifica se pode abrir o browser nativo.
                if (nfvbCard.getExtraInfo().getOpenNativeBrowser()) {
                    // The helper opens the card from the current activity, using the parent class
                    // and any newsletter menu target set above.
                    nfvbOpenHelper.openFrom(activity);
                } else {
                    Bundle extra = new Bundle();
                    // Otherwise only the card's URL is passed to the in-app browser activity.
                    extra.putString("br.uol.noticias.extra.CONTENT_URL", nfvbCard.getExtraInfo().getUrl());
                    UtilsActivity.startActivity(activity, NewBrowserActivity.class, null, extra, true);
                }

            } else {

                AbstractUOLActivity activity = (AbstractUOLActivity) UOLSingleton.getInstance().getLastActivity();
                if (activity instanceof HomeWebViewActivity) {
                    // Without a valid login nothing opens; on the web-view home, the card is
                    // stored in its intent for the home screen to read later.
                    activity.getIntent().putExtra(NewHomeActivity.EXTRA_NFVB_DATA, nfvbCard);
                }
            }
        }
    }

    private void sendCustomEvent(String title) {
        // This check uses only isAppInBackground, unlike isApplicationOnBackground.
        if (UOLApplication.getInstance().isAppInBackground()) {
            initialize();
        }
        UOLLog.customEvent(EVENT_NAME, Collections.singletonMap(CATEGORY, title));

        MinerManager.init("Notícias");
        // The same one-entry map, with the title under CATEGORY, goes to both UOLLog and
        // MinerManager.
        MinerManager.send(EVENT_NAME, Collections.singletonMap(CATEGORY, title));
    }

    private void initialize() {
        // Config is initialised before its cache is loaded, and then the request singleton is set
        // up with the application.
        UOLConfigManager.getInstance().initUOLConfig(UOLApplication.getInstance().getApplicationContext(), null);
        UOLConfigManager.getInstance().loadCachedConfig();
        UOLRequestSingleton.getInstance().initialize(UOLApplication.getInstance());
    }
}
