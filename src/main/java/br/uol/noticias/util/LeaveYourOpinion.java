/*
 * Builds a feedback-form address from the configured base URL and opens it in an in-app browser.
 * The single static method appends the device maker, model, OS release and API level, app version,
 * carrier name and, when enabled, an encrypted push token as query parameters. It then sends a
 * metrics track and hands a BrowserBean to BrowserManager, which opens
 * LeaveYourOpinionBrowserActivity. Nothing happens at all when the configured URL is blank.
 */
package br.uol.noticias.util;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;

import br.com.obnelia.tools.base.view.AbstractUOLActivity;
import br.com.obnelia.tools.metricstracker.UOLMetricsTrackerManager;
import br.com.obnelia.tools.push.model.business.PushManager;
import br.com.obnelia.tools.webview.model.bean.BrowserBean;
import br.com.obnelia.tools.webview.model.business.BrowserManager;
import br.uol.noticias.AppSingleton;
import br.uol.noticias.R;
import br.uol.noticias.model.bean.config.AppServicesConfigBean;
import br.uol.noticias.model.business.metrics.tracks.leaveyouropinion.LeaveOpinionMetricTrack;
import br.uol.noticias.view.leaveyouropinion.LeaveYourOpinionBrowserActivity;

import org.apache.commons.lang3.StringUtils;

public final class LeaveYourOpinion {

    //region Fields
    public final static String PARAM_TOKEN      = "app_id";
    /**
     * Query parameter names expected by the feedback page; each is appended at most once per call.
     */
    public final static String PARAM_BRAND      = "platform";
    public final static String PARAM_MODEL      = "model";
    public final static String PARAM_SO         = "so";
    public final static String PARAM_APP        = "app_version";
    public final static String PARAM_CARRIER    = "operator";
    //endregion

    //region Methods
    public static void openLeaveYourOpinionWebview(final AbstractUOLActivity currentActivity) {
        // A null, empty or whitespace-only configured URL makes the whole method a no-op: no track
        // is sent and no browser opens.
        if (StringUtils.isNotBlank(AppServicesConfigBean.getLeaveYourOpinionUrl())) {
            // buildUpon keeps any path and query already in the configured URL, so the parameters
            // below are appended after the existing ones.
            final Uri.Builder builder = Uri.parse(AppServicesConfigBean.getLeaveYourOpinionUrl()).buildUpon();

            // Device and app info
            builder
                .appendQueryParameter(PARAM_BRAND, Build.MANUFACTURER)
                .appendQueryParameter(PARAM_MODEL, Build.MODEL)
                .appendQueryParameter(PARAM_SO, currentActivity.getString(R.string.leave_opinion_so_api, Build.VERSION.RELEASE, Integer.toString(Build.VERSION.SDK_INT)))
                .appendQueryParameter(PARAM_APP, currentActivity.getString(R.string.leave_opinion_app_version, Utils.getAppVersion(), Integer.toString(120)));

            //Get carrier
            final TelephonyManager manager = (TelephonyManager) currentActivity.getApplication().getSystemService(Context.TELEPHONY_SERVICE);

            // The carrier parameter is optional and is skipped when the telephony service is
            // missing or reports a blank operator name.
            if (manager != null && StringUtils.isNotBlank(manager.getNetworkOperatorName())) {
                builder.appendQueryParameter(PARAM_CARRIER, manager.getNetworkOperatorName());
            }

            //Get token
            if (AppSingleton.getInstance().getRemoteConfigBean().isSendTokenEnabled() && PushManager.getInstance().getCurrentDeviceToken() != null) {
                // The token is sent only when remote config enables it and a raw device token
                // exists. The value appended is the encrypted form, not the raw token.
                builder.appendQueryParameter(PARAM_TOKEN, PushManager.getInstance().getCurrentDeviceTokenEncripted());
            }

            // Uri.Builder percent-encodes each appended value, so names such as a carrier with
            // spaces arrive encoded in this string.
            final String forgotPasswordUrl = builder.build().toString();

            final BrowserBean bean = new BrowserBean();
            // The browser title comes from the menu item string rather than from the page.
            bean.setTitle(currentActivity.getString(R.string.menu_item_send_suggestions));
            bean.setMobileUrl(forgotPasswordUrl);

            //Send the track
            UOLMetricsTrackerManager.getInstance().sendTrack(new LeaveOpinionMetricTrack());

            //Open the web view
            BrowserManager.getInstance().openBrowser(bean,
                                                     LeaveYourOpinionBrowserActivity.class,
                                                     currentActivity,
                                                     currentActivity.getParentActivityClass(),
                                                     false,
                                                     null,
                                                     false);
        }
    }
    //endregion
}
