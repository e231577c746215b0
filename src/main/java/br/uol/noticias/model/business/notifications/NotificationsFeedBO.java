/*
 * Requests the notifications feed for the device's push tags and lets the request library parse it
 * into a NotificationsDataBean. The caller supplies both the UI listener that receives the outcome
 * and the JSON listener that reworks the parsed bean. This class only builds the GET request,
 * tagged NOTIFICATIONS_FEED for cancelRequest, and registers the ad module subtypes the parser has
 * to recognize.
 */
package br.uol.noticias.model.business.notifications;

import br.com.obnelia.tools.communication.request.KeyValuePair;
import br.com.obnelia.tools.communication.request.RequestMethod;
import br.com.obnelia.tools.communication.request.UOLCommRequest;
import br.com.obnelia.tools.communication.request.exception.UOLCommRequestException;
import br.com.obnelia.tools.request.model.business.BOJsonRequestListener;
import br.com.obnelia.tools.request.model.business.RequestBO;
import br.com.obnelia.tools.request.model.business.UIRequestListener;
import br.uol.noticias.model.bean.config.AppServicesConfigBean;
import br.uol.noticias.model.bean.modules.ModulesEnum;
import br.uol.noticias.model.bean.modules.parser.AdsBannerModuleBean;
import br.uol.noticias.model.bean.modules.parser.AdsMultisizedRectangleBannerModuleBean;
import br.uol.noticias.model.bean.modules.parser.AdsRectangleBannerModuleBean;
import br.uol.noticias.model.bean.modules.parser.FeedNativeAdsModuleBean;
import br.uol.noticias.model.bean.notifications.NotificationsDataBean;
import br.uol.noticias.model.business.BaseBO;

import com.fasterxml.jackson.databind.jsontype.NamedType;

import java.util.ArrayList;

import org.apache.commons.lang3.StringUtils;

public class NotificationsFeedBO extends BaseBO
{
    public static final String TAG = "NOTIFICATIONS_FEED";
    public static final String NOTIFICATIONS_APPLIER = "notifications.feed.applier";
    /**
     * Query parameter name under which the comma-joined push tags are sent.
     */
    public static final String PUSH_TAG_REQUEST_PARAM = "tags";
    public final RequestBO mBO;

    public NotificationsFeedBO()
    {
        mBO = new RequestBO();
    }

    public void cancelRequest()
    {
        mBO.cancelRequest(TAG);
    }

    public void getNotificationsFeedData(final UIRequestListener<NotificationsDataBean> uiRequestListener,
                                         final BOJsonRequestListener<NotificationsDataBean, NotificationsDataBean> boJsonRequestListener,
                                         final String pushTags)
    {
        final String url = AppServicesConfigBean.getNotificationsUrl();

        // Both the URL and the tags must be non-blank. Otherwise no request is sent and the UI
        // listener gets onError with status -1 at once, so a device with no push tags ends up with
        // LOADING_ERROR in NotificationsFeedManager.
        if(StringUtils.isNotBlank(url) && StringUtils.isNotBlank(pushTags))
        {
            final ArrayList<KeyValuePair> requestParameters = new ArrayList<>();
            requestParameters.add(new KeyValuePair(PUSH_TAG_REQUEST_PARAM, pushTags));
            final UOLCommRequest request = mBO.createRequest(url, RequestMethod.GET, TAG, requestParameters);

            // Each NamedType binds a module name from ModulesEnum to the bean class Jackson builds
            // when an item carries that name, so banner and native-ad entries are parsed into
            // their own types.
            ArrayList<NamedType> namedTypes = new ArrayList<>();
            namedTypes.add(new NamedType(AdsBannerModuleBean.class, ModulesEnum.BANNER_STICK.getName()));
            namedTypes.add(new NamedType(AdsRectangleBannerModuleBean.class, ModulesEnum.BANNER_RECTANGLE.getName()));
            namedTypes.add(new NamedType(AdsMultisizedRectangleBannerModuleBean.class, ModulesEnum.BANNER_MULTISIZED_RECTANGLE.getName()));
            namedTypes.add(new NamedType(FeedNativeAdsModuleBean.class, ModulesEnum.FEED_NATIVE_ADS.getName()));
            mBO.executeJsonRequest(request, uiRequestListener, boJsonRequestListener, NotificationsDataBean.class,
                    NOTIFICATIONS_APPLIER, getJsonSchemaSubstitutionMap(), namedTypes, false, false);
        }
        else
            uiRequestListener.onError(-1, new UOLCommRequestException("Par\u00e2metros para requisi\u00e7\u00e3o inv\u00e1lidos!"));
    }
}
