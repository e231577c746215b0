/*
 * Opens video cards in VideoActivity with the card's url and the activity's screen list, attaching
 * a metrics track built from the section name and the card title.
 */
package br.com.obnelia.tools.nfvb.controller.timeline

import br.com.obnelia.tools.base.view.AbstractUOLActivity
import br.com.obnelia.tools.nfvb.controller.NFVBOpenHelper
import br.com.obnelia.tools.nfvb.model.business.metrics.tracks.VideoContentMetricsTrack
import br.com.obnelia.tools.nfvb.view.VideoActivity
import br.com.obnelia.tools.nfvb.view.timeline.BaseNFVBCard
import br.com.obnelia.tools.timeline.viewmodel.card.TimelineCard

class OpenVideo(item: TimelineCard, openData: NFVBOpenHelper.OpenData) : OpenNFVB(item, openData) {

    override fun openInternal(activity: AbstractUOLActivity) {
        val card = item.cardData as BaseNFVBCard
        // browserBean was already built in open(), so this reuses its resolved section title.
        val track = VideoContentMetricsTrack(browserBean.title, card.title)
        VideoActivity.openVideoActivity(activity, card.extraInfo.url, track, activity.screenList)
    }
}
