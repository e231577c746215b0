package br.com.obnelia.tools.nfvb.model.bean.config;

import com.fasterxml.jackson.annotation.JsonSetter;

import java.io.Serializable;

/**
 * A section of the news: {"id": "economia", "name": "Economia", "colors": {"primary": "#2E7D32"}}.
 */
public class SectionConfigBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String mId;
    private String mName;
    private ColorsConfigBean mColors;

    public String getId() {
        return mId;
    }

    @JsonSetter("id")
    public void setId(final String id) {
        mId = id;
    }

    public String getName() {
        return mName;
    }

    @JsonSetter("name")
    public void setName(final String name) {
        mName = name;
    }

    public ColorsConfigBean getColors() {
        return mColors;
    }

    @JsonSetter("colors")
    public void setColors(final ColorsConfigBean colors) {
        mColors = colors;
    }
}
