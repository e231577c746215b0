/*
 * Holds the data for a video timeline card. Title and type are required and everything else is
 * optional. Status starts at NFVBStatus.NONE's value and stays mutable. Length is the only
 * property beyond the BaseNFVBCard members.
 */
package br.com.obnelia.tools.nfvb.view.timeline

import br.com.obnelia.tools.nfvb.model.bean.timeline.ExtraInfo
import br.com.obnelia.tools.nfvb.model.bean.timeline.entity.NFVBStatus

import java.util.Date

class VideoCard(
        override val title: String,
        override val subtitle: String? = null,
        override val header: String? = null,
        override val image: String? = null,
        override val date: Date? = null,
        override val hotNews: Boolean? = null,
        override val category: String? = null,
        override val section: String? = null,
        val length: Long? = null,
        override val extraInfo: ExtraInfo = ExtraInfo(),
        override val type: NFVBCardType,
        override var status: Int = NFVBStatus.NONE.value
) : BaseNFVBCard()
