/*
 * Lists the module kinds, each paired with a string value.
 */
package br.com.obnelia.tools.nfvb.model.bean.timeline

/**
 * Modules that compose the NFVB
 */
enum class NFVBModulesEnum(val value: String) {
    NEWS("news"),
    ALBUM("album"),
    VIDEO("video"),
    /**
     * The value here is "post", not "blog".
     */
    BLOG("post"),
    SPECIAL_HEADER("special-header"),
    SPECIAL_FOOTER("special-footer"),
    SECTION_HEADER("section-header"),
    SECTION_FOOTER("section-footer")
}
