package br.com.obnelia.tools.appreview

/**
 * What the menu needs of the app review.
 */
interface AppReviewModelContract {

    /**
     * Whether the "app-review" config turns the review on, so the menu offers rating the app.
     */
    fun isEnabled(): Boolean
}
