/*
 * Lists the module types with the string each maps to in JSON. Because getName carries @JsonValue,
 * Jackson writes and matches each constant by that string rather than by its constant name.
 */
package br.uol.noticias.model.bean.modules;

import com.fasterxml.jackson.annotation.JsonValue;

public enum ModulesEnum {
    FORECAST_CURRENCY("x-module-forecast-and-stocks"),
    BANNER_STICK("ad-sticky"),
    BANNER_RECTANGLE("ad-rectangle"),
    BANNER_MULTISIZED_RECTANGLE("ad-multisized-rectangle"),
    HIGHLIGHT_NATIVE_ADS("ad-nfvb-native"),
    FEED_NATIVE_ADS("ad-nfvb-native-feed"),
    LAST_NEWS("x-module-last-news"),
    HEADER_SECTION("section-header"),
    HEADER_SPECIAL("special-header"),
    FOOTER_SPECIAL("special-footer"),
    POLL("x-module-poll"),
    SECTION_BUTTON("");

    /**
     * Set once by the constructor.
     */
    public String mName;

    ModulesEnum(final String name) {
        mName = name;
    }

    @JsonValue
    public String getName() {
        return mName;
    }
}
