/*
 * Maps each newsletter category to the string value that identifies it.
 */
package br.com.obnelia.tools.nfvb.view.timeline

enum class NewsletterCategoryType(val value: String) {
    MORNING_EDITION("morning-edition"),
    NIGHT_EDITION("night-edition"),
    WATCHES_TV("uol-watches-tv"),
    INVESTMENTS("uol-investments")
}
