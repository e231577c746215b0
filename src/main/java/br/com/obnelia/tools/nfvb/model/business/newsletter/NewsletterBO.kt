/*
 * Remembers, per newsletter category, the URL of the last newsletter card recorded, so an incoming
 * newsletter can be checked against it. isValidNewsletterIdentifier reads a category's stored URL
 * and setLastNewsletterIdentifier writes a card's URL to the same slot. Both go through one
 * replaceable persistence, which tests can swap and clear.
 */
package br.com.obnelia.tools.nfvb.model.business.newsletter

import androidx.annotation.VisibleForTesting
import br.com.obnelia.tools.nfvb.model.bean.timeline.NewsletterDataBean
import br.com.obnelia.tools.nfvb.model.persistence.newsletter.DefaultPersistence
import br.com.obnelia.tools.nfvb.model.persistence.newsletter.NewsletterPersistence
import br.com.obnelia.tools.nfvb.view.timeline.NewsletterCard
import br.com.obnelia.tools.nfvb.view.timeline.NewsletterCategoryType
import kotlin.jvm.JvmStatic

object NewsletterBO {

    private val LOG_TAG: String = NewsletterBO::class.java.simpleName

    /**
     * This one instance is shared by every caller of the object. setPersistence replaces it
     * process-wide, and the replacement stays until it is set again.
     */
    private var persistence: NewsletterPersistence = DefaultPersistence()

    @JvmStatic
    fun isValidNewsletterIdentifier(newsletterDataBean: NewsletterDataBean): Boolean {
        // A category outside the four known values maps to null, so it is compared against nothing
        // stored.
        val lastIdentifier: String? = when (newsletterDataBean.category) {
            NewsletterCategoryType.MORNING_EDITION.value -> {
                persistence.morningEditionIdentifier
            }
            NewsletterCategoryType.NIGHT_EDITION.value -> {
                persistence.nightEditionIdentifier
            }
            NewsletterCategoryType.WATCHES_TV.value -> {
                persistence.watchesTvIdentifier
            }
            NewsletterCategoryType.INVESTMENTS.value -> {
                persistence.investmentsIdentifier
            }
            else -> {
                null
            }
        }

        // A differing URL counts as new. For example, stored "a" against incoming "b" gives true,
        // and stored null against "b" also gives true. An equal URL gives false.
        return lastIdentifier != newsletterDataBean.extra.url
    }

    @JvmStatic
    fun setLastNewsletterIdentifier(newsletterCard: NewsletterCard) {
        // Unknown categories fall to the empty else branch, so nothing is stored for them.
        when (newsletterCard.category) {
            NewsletterCategoryType.MORNING_EDITION.value -> {
                persistence.morningEditionIdentifier = newsletterCard.extraInfo.url
            }
            NewsletterCategoryType.NIGHT_EDITION.value -> {
                persistence.nightEditionIdentifier = newsletterCard.extraInfo.url
            }
            NewsletterCategoryType.WATCHES_TV.value -> {
                persistence.watchesTvIdentifier = newsletterCard.extraInfo.url
            }
            NewsletterCategoryType.INVESTMENTS.value -> {
                persistence.investmentsIdentifier = newsletterCard.extraInfo.url
            }
            else -> {
            }
        }
    }

    @VisibleForTesting
    fun removeAllIdentifiers() {
        with(persistence) {
            // Clearing every slot makes the next check for each category compare against null.
            persistence.morningEditionIdentifier = null
            persistence.nightEditionIdentifier = null
            persistence.watchesTvIdentifier = null
            persistence.investmentsIdentifier = null
        }
    }

    @VisibleForTesting
    fun setPersistence(persistence: NewsletterPersistence) {
        this.persistence = persistence
    }

}
