package br.uol.noticias.model.bean.config;

import br.com.obnelia.tools.config.UOLConfigManager;
import br.com.obnelia.tools.config.model.bean.config.ServicesConfigBean;

/**
 * Static lookup of service URLs. Each constant must match a key in the services configuration;
 * renaming a constant's value changes which entry is read.
 */
public final class AppServicesConfigBean
{

    public static final String CITIES_URL_KEY = "cities-feed";

    public static final String FORECAST_URL_KEY = "forecast";

    /**
     * "home-feed" is the feed. "home" below is the mobile page, and the two must not be swapped.
     */
    public static final String HOME_URL_KEY = "home-feed";

    public static final String HOME_MOBILE_URL_KEY = "home";

    /**
     * Read through getUrl like the _URL_KEY constants, despite the different name.
     */
    public static final String LEAVE_YOUR_OPINION = "leave-your-opinion";

    public static final String NOTIFICATIONS_URL_KEY = "notifications-feed";

    public static final String PRIVACY_POLICY_URL_KEY = "privacy-policy";

    public static final String SECTION_CHANNELS_URL_KEY = "section-channels";

    public static final String SECTION_INDEX_URL_KEY = "section-feed";

    public static final String SECTIONS_LAST_ENTRIES_URL_KEY = "sections-last-entries";

    /**
     * Read through getUrl like the _URL_KEY constants, despite the different name.
     */
    public static final String SECTIONS_MENU = "sections-menu";

    public static final String SPACING_URL_KEY = "spacing";

    public static final String STOCKS_URL_KEY = "stocks";

    /**
     * Obtém a URI configurada para a resposta da consulta de todas as cidades que podem retornar o clima.
     *
     * @return a URI com a resposta da consulta a todas as cidades ou nulo se não houver URL definida nas configurações.
     */
    public static String getCitiesUrl()
    {
        return getUrl(CITIES_URL_KEY);
    }

    /**
     * Obtém a URI configurada para a resposta da previsão do tempo.
     *
     * @return a URI com a previsão do tempo ou nulo se não houver URL definida nas configurações.
     */
    public static String getForecastUrl()
    {
        return getUrl(FORECAST_URL_KEY);
    }

    /**
     * Obtém a URI configurada para a resposta da página "home" mobile.
     *
     * @return a URI com a resposta da página "home" mobile ou nulo se não houver URL definida nas configurações.
     */
    public static String getHomeMobileUrl()
    {
        return getUrl(HOME_MOBILE_URL_KEY);
    }

    /**
     * Obtém a URI configurada para a resposta da página "home".
     *
     * @return a URI com a resposta da página "home" ou nulo se não houver URL definida nas configurações.
     */
    public static String getHomeUrl()
    {
        return getUrl(HOME_URL_KEY);
    }

    public static String getLeaveYourOpinionUrl()
    {
        return getUrl(LEAVE_YOUR_OPINION);
    }

    /**
     * Obtém a URI configurada para a página "mais recentes" da seção "notificações".
     *
     * @return a URI da página "mais recentes" da seção de notificações ou nulo se não houver URL definida nas
     *         configurações.
     */
    public static String getNotificationsUrl()
    {
        return getUrl(NOTIFICATIONS_URL_KEY);
    }

    /**
     * Null when "privacy-policy" is not configured.
     */
    public static String getPrivacyPolicyUrl() { return getUrl(PRIVACY_POLICY_URL_KEY); }

    /**
     * Obtém a URI configurada para a página de features da seção.
     *
     * @return a URI da página de features da seção ou nulo se não houver URL definida nas
     *         configurações.
     */
    public static String getSectionChannelsUrl()
    {
        return getUrl(SECTION_CHANNELS_URL_KEY);
    }

    /**
     * Obtém a URI configurada para o índice de seções retornado pela home do uol.
     *
     * @return a URI do índice de seções retornado pela home ou nulo se não exitir uma configuração.
     */
    public static String getSectionIndexUrl()
    {
        return getUrl(SECTION_INDEX_URL_KEY);
    }

    /**
     * Obtém a URI configurada para o feed com as últimas notícias postada em cada seção.
     *
     * @return a URI do feed com as últimas notícias postadas em cada seção ou nulo se não exitir uma configuração.
     */
    public static String getSectionsLastEntriesUrl()
    {
        return getUrl(SECTIONS_LAST_ENTRIES_URL_KEY);
    }

    /**
     * Obtém a URI do serviço das seções listadas no menu para filtro de notícias.
     *
     * @return a URI do serviço das seções listadas no menu para filtro de notícias ou nulo se não exitir uma
     *         configuração.
     */
    public static String getSectionsMenuUrl()
    {
        return getUrl(SECTIONS_MENU);
    }

    /**
     * Obtém a URI do serviço com o feed de temperaturas e localizações responsável por retornar os espaços para ad.
     *
     * @return a URI do serviço com o feed de temperaturas e localizações responsável por retornar os espaços para ad ou
     *         nulo se não exitir uma configuração.
     */
    public static String getSpacingUrl()
    {
        return getUrl(SPACING_URL_KEY);
    }

    /**
     * Obtém a URI configurada para a resposta da listagem de dados da bovespa.
     *
     * @return a URI com a resposta da dados da bovespa ou nulo se não houver URL definida nas configurações.
     */
    public static String getStocksUrl()
    {
        return getUrl(STOCKS_URL_KEY);
    }

    /**
     * Obtém a URI configurada no arquivo de configurações do uol que possua a chave descrita pela chave informada.
     *
     * @param key a chave do atributo de URL configurado.
     * @return a URI responsável por retornar o feed ou nulo se não houver URL definida nas configurações.
     */
    public static String getUrl(String key)
    {
        // Stays null when the services configuration is not loaded or the key is absent.
        String servicesUrl = null;

        // Primeiramente recebe a configuração e verifica se existe
        if(UOLConfigManager.getInstance().getBean(ServicesConfigBean.class) != null) {
            // The cast gives access to getService. The key is passed unchanged, so it must match
            // the configured name exactly, including case.
            servicesUrl = ((ServicesConfigBean) UOLConfigManager.getInstance().getBean(ServicesConfigBean.class)).getService(key);
        }

        return servicesUrl;
    }

}
