/*
 * Turns a parsed video item into a VideoCard. The card type comes from chooseByType or, failing
 * that, from mapping the result of chooseBySubtype to a VIDEO type. The other fields, including
 * length, come from the VideoDataBean created at construction.
 */
package br.com.obnelia.tools.nfvb.model.bean.timeline

import br.com.obnelia.tools.nfvb.view.timeline.NFVBCardSubType
import br.com.obnelia.tools.nfvb.view.timeline.NFVBCardType
import br.com.obnelia.tools.nfvb.view.timeline.VideoCard
import br.com.obnelia.tools.timeline.viewmodel.card.TimelineCardData

import com.fasterxml.jackson.annotation.JsonSetter

/**
 * Video bean for jackson
 */
internal class VideoBean : BaseNFVBBean<VideoDataBean>() {

    init {
        data = VideoDataBean()
    }

    override fun convertToCardData(): TimelineCardData? {
        var type: NFVBCardType? = chooseByType()

        // The subtype is consulted only when chooseByType gives null; for example HIGHLIGHT yields
        // VIDEO_HEADLINE, and a null or unlisted subtype yields VIDEO_FEED.
        if (type == null) {
            // Highlight subtypes use headline cards and headline subtypes use highlight cards
            type = when (chooseBySubtype()) {
                NFVBCardSubType.NO_PHOTO -> NFVBCardType.VIDEO_FEED_NO_PHOTO
                NFVBCardSubType.HIGHLIGHT -> NFVBCardType.VIDEO_HEADLINE
                NFVBCardSubType.HIGHLIGHT_NO_PHOTO -> NFVBCardType.VIDEO_HEADLINE_NO_PHOTO
                NFVBCardSubType.HEADLINE -> NFVBCardType.VIDEO_HIGHLIGHT
                NFVBCardSubType.HEADLINE_NO_PHOTO -> NFVBCardType.VIDEO_HIGHLIGHT_NO_PHOTO
                NFVBCardSubType.SUPER_PHOTO -> NFVBCardType.VIDEO_SUPER_PHOTO
                else -> NFVBCardType.VIDEO_FEED
            }
        }

        // Yields null only when data is null; length stays null unless setLength ran, and an unset
        // referenceDate skips toDate.
        return data?.run {
            return@run VideoCard(title,
                    subtitle,
                    header,
                    thumb,
                    referenceDate?.run { toDate(this) },
                    hotNews,
                    category,
                    section,
                    length,
                    extra,
                    type)
        }
    }

    @JsonSetter("length")
    fun setLength(length: Long) {
        data?.length = length
    }

    /**
     * The JSON key here is "video-url", yet it fills the same extra.url field that news items fill
     * from "webview-url".
     */
    @JsonSetter("video-url")
    fun setWebviewUrl(webviewUrl: String) {
        data?.extra?.url = webviewUrl
    }
}
