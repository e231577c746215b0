/*
 * Holds the app's remote configuration. Each @JsonSetter binds one hyphenated JSON key, such as
 * "section-feed-page-size", to one field, and plain getters expose the values. A field whose key
 * is absent keeps its Java default: the nested beans and the header field stay null, the page size
 * stays 0 and send-token stays false.
 */
package br.uol.noticias.model.bean.config;

import br.uol.noticias.model.bean.externalapps.MailFeaturedAppBean;
import br.uol.noticias.model.bean.modules.city.CityBean;

import com.fasterxml.jackson.annotation.JsonSetter;

import java.io.Serializable;

public class AppRemoteConfigBean implements Serializable
{

    public CityBean mDefaultCity;

    /**
     * Stays 0 when "section-feed-page-size" is absent, and no fallback size is applied here.
     */
    public int mSectionFeedPageSize;

    public PushTagsConfigBean mPushTags;

    /**
     * Starts as false rather than null, so isChannelsEnabled returns false when "channels-enabled"
     * is missing. The setter's primitive argument is autoboxed on assignment.
     */
    public Boolean mChannelsEnabled = false;

    /**
     * Bound through setIsSendTokenEnabled to the "send-token-enabled" key, and defaults to false.
     */
    public boolean isSendTokenEnabled;

    public HomeConfigBean mHomeConfigBean;

    public LocationConfigBean mLocation;

    public MailFeaturedAppBean mMailFeaturedApp;

    public String mServerDateHeaderField;

    /**
     * Retorna o bean da cidade padrão configuradas para ser utilizado em situações como caso
     * a localização não esteja disponível.
     *
     * @return o bean com a cidade padrão.
     */
    public CityBean getDefaultCity()
    {
        return mDefaultCity;
    }

    public HomeConfigBean getHomeConfigBean()
    {
        return mHomeConfigBean;
    }

    public LocationConfigBean getLocation()
    {
        return mLocation;
    }

    public MailFeaturedAppBean getMailFeaturedApp()
    {
        return mMailFeaturedApp;
    }

    /**
     * Retorna as configurações de push tags presentes no arquivo de configurações.
     *
     * @return as configurações de push tags.
     */
    public PushTagsConfigBean getPushTagsConfig()
    {
        return mPushTags;
    }

    public int getSectionFeedPageSize()
    {
        return mSectionFeedPageSize;
    }

    public String getServerDateHeaderField()
    {
        return mServerDateHeaderField;
    }

    /**
     * The default and the setter both store a non-null value, so unboxing this result can throw
     * NullPointerException only if the public field was assigned null directly.
     */
    public Boolean isChannelsEnabled()
    {
        return mChannelsEnabled;
    }

    public boolean isSendTokenEnabled()
    {
        return isSendTokenEnabled;
    }

    @JsonSetter("channels-enabled")
    public void setChannelsEnabled(boolean channelsEnabled)
    {
        mChannelsEnabled = channelsEnabled;
    }

    @JsonSetter("default-city")
    public void setDefaultCity(CityBean defaultCity)
    {
        mDefaultCity = defaultCity;
    }

    @JsonSetter("home")
    public void setHomeConfigBean(HomeConfigBean homeConfigBean)
    {
        mHomeConfigBean = homeConfigBean;
    }

    @JsonSetter("send-token-enabled")
    public void setIsSendTokenEnabled(boolean sendTokenEnabled)
    {
        isSendTokenEnabled = sendTokenEnabled;
    }

    @JsonSetter("location")
    public void setLocation(LocationConfigBean location)
    {
        mLocation = location;
    }

    /**
     * The JSON key "uol-mail-deep-link" differs from the field and getter names, so search for
     * this key when tracing where the value comes from.
     */
    @JsonSetter("uol-mail-deep-link")
    public void setMailFeaturedApp(MailFeaturedAppBean mailFeaturedApp)
    {
        mMailFeaturedApp = mailFeaturedApp;
    }

    /**
     * Define as configurações de push tags.
     *
     * @param pushTags as configurações de push tags.
     */
    @JsonSetter("push-tags")
    public void setPushTagsConfig(PushTagsConfigBean pushTags)
    {
        mPushTags = pushTags;
    }

    @JsonSetter("section-feed-page-size")
    public void setSectionFeedPageSize(int sectionFeedPageSize)
    {
        mSectionFeedPageSize = sectionFeedPageSize;
    }

    @JsonSetter("server-date-header-field")
    public void setServerDateHeaderField(String serverDateHeaderField) { mServerDateHeaderField = serverDateHeaderField; }
}
