/*
 * Holds the scheme strings that AppLinksIndexingSchemeType matches. The match ignores case, so
 * "HTTPS" also resolves to the https entry.
 */
package br.uol.noticias.model.bean.applinkindexing;

public final class AppLinksIndexingConstants
{

    public static final String APPLINKSINDEXING_SCHEME_NEWS = "uol-news";
    public static final String APPLINKSINDEXING_SCHEME_PHOTO = "uol-album";
    public static final String APPLINKSINDEXING_SCHEME_HTTP = "http";
    public static final String APPLINKSINDEXING_SCHEME_HTTPS = "https";
    public static final String APPLINKSINDEXING_SCHEME_BLOG = "uol-blog";

}
