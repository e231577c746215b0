/*
 * Lists three custom layout choices: the default and two header variants.
 */
package br.com.obnelia.tools.nfvb.view.timeline

enum class NFVBCustomLayout {
    DEFAULT,
    SPECIAL_HEADER,
    LIVE_HEADER_CONFIG
}
