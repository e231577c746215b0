/*
 * Holds four location settings, each bound from the JSON key named in its setter's @JsonSetter.
 */
package br.uol.noticias.model.bean.config;

import com.fasterxml.jackson.annotation.JsonSetter;

import java.io.Serializable;

public class LocationConfigBean implements Serializable
{

    /**
     * A boxed Boolean with no initial value, so isEnabled returns null until "enabled" is set, and
     * unboxing that null throws NullPointerException. This differs from channels-enabled in
     * AppRemoteConfigBean, which defaults to false.
     */
    public Boolean mEnabled;

    public String mHeader;

    public String mToken;

    public String mUrl;

    public String getHeader()
    {
        return mHeader;
    }

    public String getToken()
    {
        return mToken;
    }

    public String getUrl()
    {
        return mUrl;
    }

    public Boolean isEnabled()
    {
        return mEnabled;
    }

    @JsonSetter("enabled")
    public void setEnabled(boolean enabled)
    {
        mEnabled = enabled;
    }

    @JsonSetter("header")
    public void setHeader(String header)
    {
        mHeader = header;
    }

    @JsonSetter("token")
    public void setToken(String token)
    {
        mToken = token;
    }

    @JsonSetter("url")
    public void setUrl(String url)
    {
        mUrl = url;
    }

}
