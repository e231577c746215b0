/*
 * Builds the three-page tutorial definition handed to the tutorial library, in one of two variants
 * chosen by whether the first tutorial has already been shown. Both builders read their strings
 * through the application context of UOLSingleton and use the same background, page indicator
 * colours and skip button styling. Each page carries a metrics track that holds the page number as
 * text and VERSION. The variants differ only in the page-1 title and in the track class, start
 * versus update. Each read of tutorialDef builds a fresh bean, so the choice always follows the
 * current answer of TutorialManager.
 */
package br.uol.noticias.model.business.tutorial

import android.content.Context
import android.content.res.Resources

import br.com.obnelia.tools.base.UOLSingleton
import br.com.obnelia.tools.tutorial.TutorialManager
import br.com.obnelia.tools.tutorial.model.bean.TutorialBean
import br.com.obnelia.tools.tutorial.model.business.metrics.tracks.TutorialStartMetricsTrack
import br.com.obnelia.tools.tutorial.model.business.metrics.tracks.TutorialUpdateMetricsTrack
import br.uol.noticias.R

object TutorialBO {

    /**
     * Passed to every page track in both variants, so changing it changes the version reported by
     * all six tracks.
     */
    const val VERSION = "versao quatro"

    /**
     * Pages 1 and 2 share the default skip label and have no footer; only page 3 gets footer text
     * and its own skip label.
     */
    private fun createFirstTutorial(): TutorialBean {
        val context: Context = UOLSingleton.getInstance()
                .applicationContext
        val resources: Resources = context.resources

        // These styling arguments match the ones in createUpdateTutorial, so both variants look
        // the same; change them together.
        val tutorialBean = TutorialBean(
                R.drawable.tutorial_background,
                R.color.tutorial_page_indicator_deselected_page,
                R.color.tutorial_page_indicator_selected_page,
                R.color.default_button_textColor,
                R.drawable.tutorial_skip_button_background_selector)

        var title = resources.getString(R.string.tutorial_page1_title)
        var description = resources.getString(R.string.tutorial_page1_description)
        var skipText = resources.getString(R.string.tutorial_skip_button_default_text)
        // The page number is passed as text, for example 1 becomes "1", paired with VERSION for
        // the start metric.
        var track = TutorialStartMetricsTrack((1).toString(), VERSION)

        // The seventh argument is the footer slot, left null here and on page 2 and filled only on
        // the last page.
        tutorialBean.addPage(
                R.drawable.tutorial_page1_image,
                R.color.tutorial_page_default_background_color,
                null,
                title,
                null,
                description,
                null,
                skipText,
                track)

        title = resources.getString(R.string.tutorial_page2_title)
        description = resources.getString(R.string.tutorial_page2_description)
        skipText = resources.getString(R.string.tutorial_skip_button_default_text)
        track = TutorialStartMetricsTrack((2).toString(), VERSION)

        tutorialBean.addPage(
                R.drawable.tutorial_page2_image,
                R.color.tutorial_page_default_background_color,
                null,
                title,
                null,
                description,
                null,
                skipText,
                track)

        title = resources.getString(R.string.tutorial_page3_title)
        description = resources.getString(R.string.tutorial_page3_description)
        // Read only for the last page, which is the one page whose footer slot is set.
        val footerText = resources.getString(R.string.tutorial_last_page_footer_text)
        skipText = resources.getString(R.string.tutorial_last_page_skip_button_text)
        track = TutorialStartMetricsTrack((3).toString(), VERSION)

        tutorialBean.addPage(R.drawable.tutorial_page3_image,
                R.color.tutorial_page_default_background_color,
                null,
                title,
                null,
                description,
                footerText,
                skipText,
                track)

        return tutorialBean
    }

    /**
     * Same structure as createFirstTutorial, except that page 1 uses tutorial_update_page1_title
     * and every page reports through TutorialUpdateMetricsTrack. The page-1 description and all of
     * pages 2 and 3 reuse the first-run strings.
     */
    private fun createUpdateTutorial(): TutorialBean {
        val context: Context = UOLSingleton.getInstance()
                .applicationContext
        val resources: Resources = context.resources

        val tutorialBean = TutorialBean(
                R.drawable.tutorial_background,
                R.color.tutorial_page_indicator_deselected_page,
                R.color.tutorial_page_indicator_selected_page,
                R.color.default_button_textColor,
                R.drawable.tutorial_skip_button_background_selector)

        var title = resources.getString(R.string.tutorial_update_page1_title)
        var description = resources.getString(R.string.tutorial_page1_description)
        var skipText = resources.getString(R.string.tutorial_skip_button_default_text)
        // Same page numbering as the first-run tracks ("1", "2", "3"), but the update track class
        // lets the metrics tell the two variants apart.
        var track = TutorialUpdateMetricsTrack((1).toString(), VERSION)

        tutorialBean.addPage(
                R.drawable.tutorial_page1_image,
                R.color.tutorial_page_default_background_color,
                null,
                title,
                null,
                description,
                null,
                skipText,
                track)

        title = resources.getString(R.string.tutorial_page2_title)
        description = resources.getString(R.string.tutorial_page2_description)
        skipText = resources.getString(R.string.tutorial_skip_button_default_text)
        track = TutorialUpdateMetricsTrack((2).toString(), VERSION)

        tutorialBean.addPage(
                R.drawable.tutorial_page2_image,
                R.color.tutorial_page_default_background_color,
                null,
                title,
                null,
                description,
                null,
                skipText,
                track)

        title = resources.getString(R.string.tutorial_page3_title)
        description = resources.getString(R.string.tutorial_page3_description)
        val footerText = resources.getString(R.string.tutorial_last_page_footer_text)
        skipText = resources.getString(R.string.tutorial_last_page_skip_button_text)
        track = TutorialUpdateMetricsTrack((3).toString(), VERSION)

        tutorialBean.addPage(R.drawable.tutorial_page3_image,
                R.color.tutorial_page_default_background_color,
                null,
                title,
                null,
                description,
                footerText,
                skipText,
                track)

        return tutorialBean
    }

    // Once the first tutorial has been shown, the update tutorial is used instead
    @JvmStatic
    val tutorialDef: TutorialBean
        get() = if (TutorialManager.firstTutorialShown()) {
            createUpdateTutorial()
        } else {
            // No bean is cached, so every access builds a new one and rereads its strings from
            // resources.
            createFirstTutorial()
        }
}
