/*
 * Lists card layout variants; most have a matching no-photo form.
 */
package br.com.obnelia.tools.nfvb.view.timeline

enum class NFVBCardSubType {
    DEFAULT,
    NO_PHOTO,
    HIGHLIGHT,
    HIGHLIGHT_NO_PHOTO,
    HEADLINE,
    HEADLINE_NO_PHOTO,
    SUPER_PHOTO
}
