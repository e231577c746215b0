/*
 * Maps each content module to its string key; BLOG's key is post.
 */
package br.com.obnelia.tools.nfvb.view.timeline

enum class ModulesNFVBEnum(val value: String) {
    NEWS("news"),
    ALBUM("album"),
    VIDEO("video"),
    BLOG("post"),
    NEWSLETTER("newsletter")
}
