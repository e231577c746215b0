/*
 * Builds and starts the GET request for one section's index page, or for its next page, and hands
 * the result to the listeners given by the caller. Each request is tagged with TAG followed by the
 * section id, so cancelSectionData can later cancel it by the same tag. Both methods work through
 * the shared RequestBO held in mBO.
 */
package br.uol.noticias.model.business.section;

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
import br.uol.noticias.model.bean.section.SectionDataBean;
import br.uol.noticias.model.business.BaseBO;

import com.fasterxml.jackson.databind.jsontype.NamedType;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * BO para solicitação de dados de seção
 */
public class SectionBO extends BaseBO {

	/**
	 * Prefix of every request tag; with a section id appended the tag becomes, for example,
	 * SECTION_app-home.
	 */
	public static final String TAG                 = "SECTION_";
	public static final String SECTION_ID_PARAM    = "section";
	public static final String CHANNEL_LIST_PARAM  = "channels";
	public static final String SIZE_PARAM          = "size";
	public static final String NEXT_PARAM          = "next";
    public static final String JSON_SCHEMA_APPLIER = "section.applier";

    public final RequestBO mBO = new RequestBO();

    /**
     * Cancela requisição
     */
    public void cancelSectionData(final String pSectionId) { mBO.cancelRequest(TAG + pSectionId); }

    /**
     * Consulta dados da seção específica
     */
    @SuppressWarnings("Duplicates")
	public void getSectionData(
			final String pSectionId,
            final List<String> pChanelList,
            final int pSize,
            final String pNextPageId,
			UIRequestListener<SectionDataBean> pUIListener,
			BOJsonRequestListener<SectionDataBean, SectionDataBean> pBOListener) {

        // With no index URL configured no request is made; the UI listener gets onError with code
        // -1 instead, so callers still receive a completion callback.
        final String indexUrl = AppServicesConfigBean.getSectionIndexUrl();
        if (StringUtils.isNotEmpty(indexUrl)) {
            // Parâmentros de requisição
            final List<KeyValuePair> params = new ArrayList<>();
            // Each query parameter is sent only when it has a value, so a call with no id,
            // channels, size or next id sends no parameters at all.
            if (StringUtils.isNotBlank(pSectionId)) {
                params.add(new KeyValuePair(SECTION_ID_PARAM, pSectionId));
            }
            if ((pChanelList != null) && !pChanelList.isEmpty()) {
                // Channels go as one comma-joined value, e.g. the list a, b, c is sent as
                // channels=a,b,c.
                params.add(new KeyValuePair(CHANNEL_LIST_PARAM, StringUtils.join(pChanelList.toArray(), ',')));
            }
            // Zero or negative sizes are left out; loadTopSectionData(String) passes 0, so it
            // sends no size parameter.
            if (pSize > 0) {
                params.add(new KeyValuePair(SIZE_PARAM, Integer.toString(pSize)));
            }
            // A null or empty next-page id asks for the first page; loadTopSectionData always
            // passes null here.
            if (StringUtils.isNotEmpty(pNextPageId)) {
                params.add(new KeyValuePair(NEXT_PARAM, pNextPageId));
            }

            // Criação da requisição
            final UOLCommRequest request = mBO.createRequest(indexUrl, RequestMethod.GET, TAG + pSectionId, params);

            // Reconhecimento de módulos
            final List<NamedType> subTypes = new ArrayList<>();
            // Registers each ad module bean class under its module name so Jackson can pick the
            // concrete class for an item by its type name while the section JSON is parsed.
            subTypes.add(new NamedType(AdsBannerModuleBean.class, ModulesEnum.BANNER_STICK.getName()));
            subTypes.add(new NamedType(AdsRectangleBannerModuleBean.class, ModulesEnum.BANNER_RECTANGLE.getName()));
            subTypes.add(new NamedType(AdsMultisizedRectangleBannerModuleBean.class, ModulesEnum.BANNER_MULTISIZED_RECTANGLE.getName()));
            subTypes.add(new NamedType(FeedNativeAdsModuleBean.class, ModulesEnum.FEED_NATIVE_ADS.getName()));

            // Realiza requisição
            mBO.executeJsonRequest(
                    request,
                    pUIListener,
                    pBOListener,
                    SectionDataBean.class,
                    JSON_SCHEMA_APPLIER,
                    getJsonSchemaSubstitutionMap(),
                    subTypes,
                    false,
                    false);

        } else {
            pUIListener.onError(-1, new UOLCommRequestException("Url não inicializada"));
        }
	}
}
