package br.com.obnelia.tools.share.model.bean.config;

import com.fasterxml.jackson.annotation.JsonAnySetter;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * The message formats of the share config, by name ("default", ...).
 */
public class FormatListConfigBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private final Map<String, FormatContentConfigBean> mFormatContentList = new HashMap<>();

    public Map<String, FormatContentConfigBean> getFormatContentList() {
        return mFormatContentList;
    }

    @JsonAnySetter
    public void putFormatContent(final String name, final FormatContentConfigBean formatContent) {
        mFormatContentList.put(name, formatContent);
    }
}
