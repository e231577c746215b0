/*
 * Supplies the app's content and appearance for push notifications: channel id, app name, icons,
 * light colour, image, header and message text. Every PushData-based getter casts its argument to
 * PushDataBean, so any other PushData subtype throws ClassCastException. hasToDisplayNotification
 * always shows a push while the app is in the background. In the foreground it shows one only if
 * the push config allows it with the app open and the pushed URL is not already open in a
 * BrowserActivity. That config comes from PushManager when it is initialized, and is then cached.
 * Otherwise it is read back from that cache.
 */
package br.uol.noticias.model.business.push;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import br.com.obnelia.tools.base.UOLApplication;
import br.com.obnelia.tools.base.UOLSingleton;
import br.com.obnelia.tools.nfvb.view.timeline.BaseNFVBCard;
import br.com.obnelia.tools.push.controller.receiver.AbstractNotificationHandlerReceiver;
import br.com.obnelia.tools.push.model.bean.PushData;
import br.com.obnelia.tools.push.model.bean.config.PushConfigBean;
import br.com.obnelia.tools.push.model.business.PushManager;
import br.com.obnelia.tools.push.model.business.notification.AbstractUOLNotificationBuilder;
import br.com.obnelia.tools.timeline.viewmodel.card.TimelineCard;
import br.com.obnelia.tools.webview.view.BrowserActivity;
import br.uol.noticias.R;
import br.uol.noticias.controller.push.UOLNoticiasNotificationHandlerReceiver;
import br.uol.noticias.model.bean.push.PushDataBean;

import org.apache.commons.lang3.StringUtils;

public class UOLNoticiasNotificationBuilder extends AbstractUOLNotificationBuilder {

    @Override
    public String getDefaultChannelId() {
        // Fixed channel id, used whenever no other channel is chosen.
        return "push-channel-uol-noticias";
    }

    @Override
    public String getAppName(@NonNull Context context) {
        return context.getString(R.string.app_name);
    }

    @Override
    public String getNotificationMessage(@NonNull PushData pushData, @NonNull Context context) {
        PushDataBean pushDataBean = (PushDataBean) pushData;

        String textPush = pushDataBean.getV1PushTitle();

        // A non-blank V2 title replaces the V1 title. For example, V1 "A" with V2 "  " gives "A",
        // and V2 "B" gives "B". A null V1 title with a blank V2 title yields null.
        if (StringUtils.isNotBlank(pushDataBean.getV2PushTitle())) {
            textPush = pushDataBean.getV2PushTitle();
        }
        return textPush;
    }

    @Override
    public int getSmallIconResId(@NonNull PushData pushData, @NonNull Context context) {
        return R.mipmap.ic_notification_status_bar;
    }

    @Override
    public int getPreLollipopSmallIconResId(@NonNull PushData pushData, @NonNull Context context) {
        return R.mipmap.ic_notification_status_bar;
    }

    @Override
    public Bitmap getLargeIcon(@NonNull PushData pushData, @NonNull Context context) {
        Drawable largeIcon = ContextCompat.getDrawable(context, R.mipmap.ic_launcher);

        // Any launcher drawable that is not a BitmapDrawable gives no large icon (null).
        return largeIcon instanceof BitmapDrawable ?
                ((BitmapDrawable) largeIcon).getBitmap() : null;
    }

    @Override
    public Bitmap getPreLollipopLargeIcon(@NonNull PushData pushData, @NonNull Context context) {
        Drawable largeIcon = ContextCompat.getDrawable(context, R.mipmap.ic_launcher);

        // Same rule as the newer large icon: a non-bitmap launcher drawable yields null.
        return largeIcon instanceof BitmapDrawable ?
                ((BitmapDrawable) largeIcon).getBitmap() : null;
    }

    //----------------------------------------------------------------------------------------------
    // Notifications
    //----------------------------------------------------------------------------------------------

    /**
     * Getter to return the notification image.
     *
     * @return return a string with the image url
     */
    @Override
    public String getNotificationImage(PushData pushData) {
        PushDataBean pushDataBean = (PushDataBean) pushData;

        return pushDataBean.getThumb();
    }

    /**
     * Getter to return a header text
     *
     * @return return a header string
     */
    @Override
    public String getHeader(PushData pushData) {
        PushDataBean pushDataBean = (PushDataBean) pushData;

        return pushDataBean.getHeader();
    }

    @Override
    public int getLightColor(@NonNull PushData pushData, @NonNull Context context) {
        return Color.BLUE;
    }

    /**
     * Only checks when the last activity is a BrowserActivity; with any other activity, the push
     * is treated as not yet open.
     */
    private boolean isUrlAlreadyOpened(@NonNull PushData pushData) {
        boolean isUrlAlreadyOpened = false;

        if(UOLSingleton.getInstance().getLastActivity() instanceof BrowserActivity) {
            BrowserActivity browserActivity = (BrowserActivity)UOLSingleton.getInstance().getLastActivity();

            final TimelineCard timelineCard = PushUtils.getTimelineCard(pushData);

            // The URL stays null when the push has no timeline card or the card data is not a
            // BaseNFVBCard, and null is then passed to isUrlOpen.
            String url = null;
            if (timelineCard != null && timelineCard.getCardData() instanceof BaseNFVBCard) {
                url = ((BaseNFVBCard) timelineCard.getCardData()).getExtraInfo().getUrl();
            }

            isUrlAlreadyOpened = browserActivity.isUrlOpen(url);
        }

        return isUrlAlreadyOpened;
    }

    /**
     * {@inheritDoc}.
     */
    @Override
    public boolean hasToDisplayNotification(@NonNull PushData pushData, @NonNull Context context) {
        // In the background the push is always shown, whatever the config or open URL.
        boolean isValidMessage = UOLApplication.getInstance().isAppInBackground();

        PushConfigBean pushConfigBean;

        if (PushManager.getInstance().isInitialized()) {
            pushConfigBean = PushManager.getInstance().getPushBean();
            // Caching the live config lets calls made while PushManager is not initialized still
            // use the last known setting.
            cachePushConfigBean(pushConfigBean, context);
        } else {
            pushConfigBean = readCachedPushConfigBean(context);
        }

        // With no config available, showing with the app open is allowed by default.
        final boolean showWithAppOpen = (pushConfigBean == null) || pushConfigBean.getShowPushWithAppOpen();

        // The URL check runs only in the foreground and only when showWithAppOpen is true. For
        // example, foreground with showWithAppOpen true and the URL already open gives false, and
        // the same with a different URL open gives true.
        isValidMessage = isValidMessage || (showWithAppOpen && !isUrlAlreadyOpened(pushData));

        return isValidMessage;
    }

    @Override
    public Class<? extends AbstractNotificationHandlerReceiver> getReceiverClass() {
        return UOLNoticiasNotificationHandlerReceiver.class;
    }

}
