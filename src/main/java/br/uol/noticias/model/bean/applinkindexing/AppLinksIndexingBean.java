package br.uol.noticias.model.bean.applinkindexing;

import android.net.Uri;

import java.io.Serializable;

import org.apache.commons.lang3.StringEscapeUtils;

public class AppLinksIndexingBean implements Serializable
{

    public static final String LOG_TAG = AppLinksIndexingBean.class.getSimpleName();

    public static final long serialVersionUID = 1L;

    public static final String PARAM_TARGET = "target_url";
    public static final String PARAM_TITLE = "title";

    public static final String HTTPS_SCHEME = "https";

    public AppLinksIndexingSchemeType mSchemeType;

    /**
     * Atributo para a url utilizada nos links diretos para a página mobile em compartilhamentos
     */
    public String mMobileUrl;

    /**
     * Atributo para a url informada no intent, que deve ser compartilhada quando o usuário compartilhar a notícia
     */
    public String mShareUrl;

    /**
     * Atributo para o titulo informado no intent, que deve ser compartilhada quando o usuário compartilhar a notícia
     */
    public String mTitle;

    /**
     * Construtor padrão.
     *
     * @param uri a URI original do intent.
     */
    public AppLinksIndexingBean(final Uri uri)
    {
        super();
        // With a null uri every field stays null, so isValid returns false.
        if (uri != null)
        {
            uri.toString();

            final String scheme = uri.getScheme();
            // A blank or unrecognised scheme gives a null type, which marks the bean as invalid.
            mSchemeType = AppLinksIndexingSchemeType.getAppLinksIndexingType(scheme);

            uri.getHost();
            uri.getQuery();

            mTitle = uri.getQueryParameter(PARAM_TITLE);
            // HTML entities are decoded before '+' becomes a space, e.g. "a+b &amp; c" becomes "a
            // b & c".
            if (mTitle != null && !mTitle.isEmpty())
            {
                mTitle = StringEscapeUtils.unescapeHtml4(mTitle);
                mTitle = mTitle.replaceAll("\\+", " ");
            }
            mMobileUrl = (scheme != null ? HTTPS_SCHEME + uri.toString().substring(scheme.length()) : uri.toString()).replace(' ', '-');
            // If the target parameter is missing, this stays null, because unescapeHtml4 returns
            // null for null input.
            mShareUrl = StringEscapeUtils.unescapeHtml4(uri.getQueryParameter(PARAM_TARGET));
        }
    }

    public String getMobileUrl()
    {
        return mMobileUrl;
    }

    public AppLinksIndexingSchemeType getSchemeType()
    {
        return mSchemeType;
    }

    public String getShareUrl()
    {
        return mShareUrl;
    }

    public String getTitle()
    {
        return mTitle;
    }

    /**
     * Valid only when the uri's scheme matched one of AppLinksIndexingSchemeType.
     */
    public boolean isValid()
    {
        return mSchemeType != null;
    }

}
