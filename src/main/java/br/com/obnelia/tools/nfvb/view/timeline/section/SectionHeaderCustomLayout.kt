/*
 * Two layout variants for section headers, DEFAULT and NOT_COLLAPSE, with no behavior attached
 * here.
 */
package br.com.obnelia.tools.nfvb.view.timeline.section

enum class SectionHeaderCustomLayout {
    DEFAULT,
    NOT_COLLAPSE
}
