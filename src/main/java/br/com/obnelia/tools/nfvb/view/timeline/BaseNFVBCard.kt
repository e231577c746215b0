/*
 * Declares the fields the feed card classes share, so FeedViewHolder can bind title, header, date,
 * image and read-later state without knowing the concrete card class.
 */
package br.com.obnelia.tools.nfvb.view.timeline

import br.com.obnelia.tools.nfvb.model.bean.timeline.ExtraInfo
import br.com.obnelia.tools.timeline.viewmodel.card.TimelineCardData
import java.io.Serializable
import java.util.Date

abstract class BaseNFVBCard: TimelineCardData, Serializable {
    abstract val title: String
    abstract val subtitle: String?

    abstract val header: String?
    abstract val image: String?
    abstract val date: Date?
    abstract val hotNews: Boolean?

    abstract val category: String?
    abstract val section: String?

    abstract val extraInfo: ExtraInfo
    abstract var status: Int

    /**
     * Each card gets its own instance instead of receiving one through the constructor;
     * FeedViewHolder reads its editMode and selected flags.
     */
    val readLaterData = ReadLaterData()
    var showLiveHeader = false
}
