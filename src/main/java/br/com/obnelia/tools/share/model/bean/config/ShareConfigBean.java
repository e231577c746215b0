package br.com.obnelia.tools.share.model.bean.config;

import br.com.obnelia.tools.config.model.bean.UOLDictionary;

import com.fasterxml.jackson.annotation.JsonSetter;

import java.io.Serializable;

/**
 * Config of sharing:
 *
 * "share": {
 *     "app-info": { "app.name": "...", "app.url": "..." },
 *     "formats": { "default": { "title": "${message.title}", "content": "${message.title} ${message.url}" } }
 * }
 *
 * The app info fills the templates' placeholders together with the shared item's data.
 */
public class ShareConfigBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private UOLDictionary mAppInfoConfigBean = new UOLDictionary();
    private FormatListConfigBean mFormatListConfigBean = new FormatListConfigBean();

    public UOLDictionary getAppInfoConfigBean() {
        return mAppInfoConfigBean;
    }

    @JsonSetter("app-info")
    public void setAppInfoConfigBean(final UOLDictionary appInfoConfigBean) {
        mAppInfoConfigBean = appInfoConfigBean;
    }

    public FormatListConfigBean getFormatListConfigBean() {
        return mFormatListConfigBean;
    }

    @JsonSetter("formats")
    public void setFormatListConfigBean(final FormatListConfigBean formatListConfigBean) {
        mFormatListConfigBean = formatListConfigBean;
    }
}
