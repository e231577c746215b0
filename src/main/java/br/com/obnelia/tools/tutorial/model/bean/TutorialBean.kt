/*
 * Holds the look of a whole tutorial (background image, page-indicator colors, skip button text
 * color and background) and an ordered list of its pages. Callers pick a constructor, then append
 * pages either as built TutorialPageBean objects or from raw fields, and a pager reads them back
 * by position through getCount and getPage. Indexes outside the list are tolerated: reads return
 * null and removals do nothing.
 */
package br.com.obnelia.tools.tutorial.model.bean

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes

import br.com.obnelia.tools.tutorial.model.business.metrics.tracks.TutorialBaseMetricsTrack

import java.io.Serializable

class TutorialBean : Serializable {

    @DrawableRes
    val backgroundImageResId: Int

    @ColorRes
    val pageIndicatorDeselectedColorResId: Int

    @ColorRes
    val pageIndicatorSelectedColorResId: Int

    @ColorRes
    val skipButtonTextColorResId: Int

    @DrawableRes
    val skipButtonBackgroundResId: Int

    private val pages: MutableList<TutorialPageBean>

    /**
     * Used when there is no background image; it passes 0 as backgroundImageResId.
     */
    constructor(@ColorRes pageIndicatorDeselectedColorResId: Int,
                @ColorRes pageIndicatorSelectedColorResId: Int,
                @ColorRes skipButtonTextColorResId: Int,
                @DrawableRes skipButtonBackgroundResId: Int) : this(0,
            pageIndicatorDeselectedColorResId,
            pageIndicatorSelectedColorResId,
            skipButtonTextColorResId,
            skipButtonBackgroundResId)

    constructor(@DrawableRes backgroundImageResId: Int,
                @ColorRes pageIndicatorDeselectedColorResId: Int,
                @ColorRes pageIndicatorSelectedColorResId: Int,
                @ColorRes skipButtonTextColorResId: Int,
                @DrawableRes skipButtonBackgroundResId: Int) {
        this.backgroundImageResId = backgroundImageResId
        this.pageIndicatorDeselectedColorResId = pageIndicatorDeselectedColorResId
        this.pageIndicatorSelectedColorResId = pageIndicatorSelectedColorResId
        this.skipButtonTextColorResId = skipButtonTextColorResId
        this.skipButtonBackgroundResId = skipButtonBackgroundResId
        // The list starts empty and is private, so pages change only through addPage and
        // removePage.
        pages = ArrayList()
    }

    fun addPage(page: TutorialPageBean) {
        pages.add(page)
    }

    fun getCount(): Int {
        return pages.size
    }

    /**
     * Returns null instead of throwing for any index outside 0 to getCount() minus 1; with 3
     * pages, getPage(3) gives null.
     */
    fun getPage(index: Int): TutorialPageBean? {
        return if (index >= 0 && index < pages.size) {
            pages[index]
        } else null
    }

    /**
     * Out-of-range indexes are ignored; a removal shifts later pages down, so the page at index 2
     * moves to index 1.
     */
    fun removePage(index: Int) {
        if (index >= 0 && index < pages.size) {
            pages.removeAt(index)
        }
    }

    /**
     * Builds the TutorialPageBean from these fields in the same order and appends it after the
     * existing pages.
     */
    fun addPage(
            @DrawableRes imageResId: Int,
            @ColorRes pageColorResId: Int,
            @ColorRes textColorResId: Int?,
            title: String,
            accessibilityTitle: String?,
            description: String,
            footer: String?,
            skipButtonText: String,
            track: TutorialBaseMetricsTrack
    ) {
        pages.add(TutorialPageBean(
                imageResId,
                pageColorResId,
                textColorResId,
                title,
                accessibilityTitle,
                description,
                footer,
                skipButtonText,
                track))
    }
}
