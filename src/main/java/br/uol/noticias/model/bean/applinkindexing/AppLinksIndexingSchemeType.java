/*
 * Maps a URI scheme string to one of five link types, each holding a constant from
 * AppLinksIndexingConstants. A blank or unknown scheme maps to null, which
 * AppLinksIndexingBean.isValid reports as false.
 */
package br.uol.noticias.model.bean.applinkindexing;

import org.apache.commons.lang3.StringUtils;

public enum AppLinksIndexingSchemeType
{
    SCHEME_NEWS(AppLinksIndexingConstants.APPLINKSINDEXING_SCHEME_NEWS),

    SCHEME_PHOTO(AppLinksIndexingConstants.APPLINKSINDEXING_SCHEME_PHOTO),

    SCHEME_BLOG(AppLinksIndexingConstants.APPLINKSINDEXING_SCHEME_BLOG),

    SCHEME_HTTP(AppLinksIndexingConstants.APPLINKSINDEXING_SCHEME_HTTP),

    SCHEME_HTTPS(AppLinksIndexingConstants.APPLINKSINDEXING_SCHEME_HTTPS),;

    public final String mScheme;

    private AppLinksIndexingSchemeType(final String scheme)
    {
        mScheme = scheme;
    }

    /**
     * Checks the values in declaration order and stops at the first match that ignores case, so
     * "UOL-NEWS" yields SCHEME_NEWS. A null, "" or "  " argument skips the loop and returns null.
     */
    public static AppLinksIndexingSchemeType getAppLinksIndexingType(final String schemeParam)
    {
        AppLinksIndexingSchemeType appLinksIndexingType = null;
        if (StringUtils.isNotBlank(schemeParam))
        {
            for (final AppLinksIndexingSchemeType appLinksType : AppLinksIndexingSchemeType.values())
            {
                if (schemeParam.equalsIgnoreCase(appLinksType.getScheme()))
                {
                    appLinksIndexingType = appLinksType;
                    break;
                }
            }
        }
        return appLinksIndexingType;
    }

    private String getScheme()
    {
        return mScheme;
    }
}
