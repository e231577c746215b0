package br.uol.noticias.enums;

/**
 * O enum com os tipos de "módulos" utilizados em recyclerViews para demarcar seções de notícias em uma lista.
 */
public enum ModuleTypeEnum
{

    /**
     * Módulo de "previsão do tempo" e "ações" na home do aplicativo.
     */
    FORECAST_STOCKS_MODULE(200),

    /**
     * Módulo de loading na parte inferior de uma lista.
     */
    LOADING_MODULE(201),

    /**
     * Banner de tamanho '320x50' (ou '728x90' para tabelets).
     */
    ADS_BANNER_MODULE(202),

    /**
     * Banner de tamanho '300x250'.
     */
    ADS_RECTANGLE_BANNER_MODULE(203),

    /**
     * Banners de tamanhos entre '320x50' (ou '728x90' para tabelets) e '300x250'.
     */
    ADS_MULTISIZED_RECTANGLE_BANNER_MODULE(204),

    /**
     * Values run from 200 to 212 and must stay unique, because both lookups return the first
     * constant whose value matches.
     */
    HIGHLIGHT_NATIVE_ADS(205),

    FEED_NATIVE_ADS(206),

    LAST_NEWS(207),

    HEADER_SECTION(208),

    HEADER_SPECIAL(209),

    FOOTER_SPECIAL(210),

    POLL(211),

    SECTION_BUTTON(212);

    public final int mValue;

    ModuleTypeEnum(int value)
    {
        mValue = value;
    }

    /**
     * Verifica se o valor informado possui correspondencia dentro do Enum implementado. Caso não o valor não possua
     * correspondencia, retorna false.
     * @param value o valor do tipo de módulo.
     * @return true ou false.
     */
    public static boolean contains(int value)
    {
        // Linear scan over all constants. An unknown value such as 199 or 213 gives false.
        boolean result = false;
        for (ModuleTypeEnum moduleType : ModuleTypeEnum.values())
        {
            if (moduleType.getValue() == value)
            {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * Retorna o tipo de ModuleTypeEnum com base nos parâmetros do módulo. Se não houver tipo correspondente, retorna
     * nulo.
     * @param value o valor do tipo de módulo.
     * @return o ModuleTypeEnum correspondente aos parâmetros informados ou null se não houver correspondência.
     */
    public static ModuleTypeEnum getModuleTypeEnum(int value)
    {
        // Returns null for an unknown value, so callers must check before use.
        ModuleTypeEnum result = null;
        for (ModuleTypeEnum moduleType : ModuleTypeEnum.values())
        {
            if (moduleType.getValue() == value)
            {
                result = moduleType;
                break;
            }
        }
        return result;
    }

    public int getValue()
    {
        return mValue;
    }

}
