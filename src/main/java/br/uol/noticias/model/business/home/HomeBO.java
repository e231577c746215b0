/*
 * Fetches the home feed JSON through a RequestBO, with every request tagged "HOME" so that
 * cancelHomeData can cancel it by the same tag. getHomeData builds a GET request to the configured
 * home URL and registers a list of NamedType entries, each pairing a bean class with a module type
 * name, so that typed entries in the feed deserialize into those beans. It then hands the request,
 * both listeners, HomeRawDataBean as the target class, the schema applier key and BaseBO's
 * substitution map to executeJsonRequest. When no URL is configured, it reports the failure to the
 * UI listener and sends no request.
 */
package br.uol.noticias.model.business.home;

import br.com.obnelia.tools.communication.request.RequestMethod;
import br.com.obnelia.tools.communication.request.UOLCommRequest;
import br.com.obnelia.tools.communication.request.exception.UOLCommRequestException;
import br.com.obnelia.tools.request.model.business.BOJsonRequestListener;
import br.com.obnelia.tools.request.model.business.RequestBO;
import br.com.obnelia.tools.request.model.business.UIRequestListener;
import br.uol.noticias.model.bean.config.AppServicesConfigBean;
import br.uol.noticias.model.bean.home.HomeRawDataBean;
import br.uol.noticias.model.bean.modules.ModulesEnum;
import br.uol.noticias.model.bean.modules.parser.AdsBannerModuleBean;
import br.uol.noticias.model.bean.modules.parser.AdsMultisizedRectangleBannerModuleBean;
import br.uol.noticias.model.bean.modules.parser.AdsRectangleBannerModuleBean;
import br.uol.noticias.model.bean.modules.parser.FeedNativeAdsModuleBean;
import br.uol.noticias.model.bean.modules.parser.ForecastStocksModuleBean;
import br.uol.noticias.model.bean.modules.parser.HighlightNativeAdsModuleBean;
import br.uol.noticias.model.bean.modules.parser.LastNewsModule;
import br.uol.noticias.model.bean.modules.parser.PollModuleBean;
import br.uol.noticias.model.bean.modules.parser.SectionHeaderModuleBean;
import br.uol.noticias.model.bean.modules.parser.SpecialFooterModuleBean;
import br.uol.noticias.model.bean.modules.parser.SpecialHeaderModuleBean;
import br.uol.noticias.model.business.BaseBO;

import com.fasterxml.jackson.databind.jsontype.NamedType;

import java.util.ArrayList;

public class HomeBO<T> extends BaseBO {

    /**
     * Key passed to executeJsonRequest together with getJsonSchemaSubstitutionMap.
     */
    public static final String JSON_SCHEMA_APPLIER = "home.applier";
    /**
     * Request tag used both when creating and when cancelling, so the two must match for
     * cancelHomeData to reach the pending request.
     */
    public static final String TAG = "HOME";

    public final RequestBO mBO = new RequestBO();

    public void cancelHomeData() {
        mBO.cancelRequest(TAG);
    }

    /**
     * Faz uma requisição de dados da home
     *
     * @param uiRequestListener Responsável por tratar os dados da requisição que serão exibidas na
     *                          na view
     * @param boRequestListener Responsável por tratar os dados da requisição que são utilizados pela
     *                          BO
     * @param forceReload       Indica que os dados devem ser trazidos do servidor, ignorando o cache
     */
    @SuppressWarnings("unchecked")
    public void getHomeData(final UIRequestListener<T> uiRequestListener,
                            final BOJsonRequestListener<HomeRawDataBean, T> boRequestListener,
                            final boolean forceReload) {

        // A null URL sends control to the else branch, where only the UI listener hears of it and
        // the BO listener is never called.
        final String homeUrl = AppServicesConfigBean.getHomeUrl();
        if (homeUrl != null) {

            // Tagging with TAG is what lets cancelHomeData find this request.
            UOLCommRequest request = mBO.createRequest(homeUrl, RequestMethod.GET, TAG);

            // Registra os tipos de modulos tratados na resposta
            ArrayList<NamedType> moduleTypes = new ArrayList<>();
            // A module type maps to a bean class only if it is registered in this list, so each
            // new module bean the feed can carry needs an entry here.
            moduleTypes.add(new NamedType(SectionHeaderModuleBean.class, ModulesEnum.HEADER_SECTION.getName()));
            moduleTypes.add(new NamedType(PollModuleBean.class, ModulesEnum.POLL.getName()));
            moduleTypes.add(new NamedType(SpecialHeaderModuleBean.class, ModulesEnum.HEADER_SPECIAL.getName()));
            moduleTypes.add(new NamedType(SpecialFooterModuleBean.class, ModulesEnum.FOOTER_SPECIAL.getName()));
            moduleTypes.add(new NamedType(ForecastStocksModuleBean.class, ModulesEnum.FORECAST_CURRENCY.getName()));

            // Modulos publicitarios
            moduleTypes.add(new NamedType(AdsBannerModuleBean.class, ModulesEnum.BANNER_STICK.getName()));
            moduleTypes.add(new NamedType(AdsRectangleBannerModuleBean.class, ModulesEnum.BANNER_RECTANGLE.getName()));
            moduleTypes.add(new NamedType(AdsMultisizedRectangleBannerModuleBean.class, ModulesEnum.BANNER_MULTISIZED_RECTANGLE.getName()));

            // Modulos para o Native Ads
            moduleTypes.add(new NamedType(HighlightNativeAdsModuleBean.class, ModulesEnum.HIGHLIGHT_NATIVE_ADS.getName()));
            moduleTypes.add(new NamedType(FeedNativeAdsModuleBean.class, ModulesEnum.FEED_NATIVE_ADS.getName()));

            // E o tipo ultimas noticias
            moduleTypes.add(new NamedType(LastNewsModule.class, ModulesEnum.LAST_NEWS.getName()));

            // forceReload is passed straight through.
            mBO.executeJsonRequest(request, uiRequestListener, boRequestListener,
                                   HomeRawDataBean.class, JSON_SCHEMA_APPLIER,
                                   getJsonSchemaSubstitutionMap(), moduleTypes, false,
                                   forceReload);
        } else {
            // Error code -1 with a local exception; no request is created in this case.
            uiRequestListener.onError(-1, new UOLCommRequestException("Url não inicializada"));
        }
    }
}
