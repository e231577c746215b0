/*
 * Turns an album entry read from JSON into an AlbumCard for the timeline. The JSON setters here
 * and in BaseNFVBBean fill one AlbumDataBean. convertToCardData then reads that bean and picks the
 * card type from the live and related rules first, and from the category and thumb subtype second.
 */
package br.com.obnelia.tools.nfvb.model.bean.timeline

import br.com.obnelia.tools.nfvb.view.timeline.AlbumCard
import br.com.obnelia.tools.nfvb.view.timeline.NFVBCardSubType
import br.com.obnelia.tools.nfvb.view.timeline.NFVBCardType
import br.com.obnelia.tools.timeline.viewmodel.card.TimelineCardData
import com.fasterxml.jackson.annotation.JsonSetter

class AlbumBean : BaseNFVBBean<AlbumDataBean>() {
    /**
     * Data is created before parsing because every setter writes through data?; with a null data
     * each JSON value would be dropped.
     */
    init {
        data = AlbumDataBean()
    }

    @JsonSetter("featured-image")
    fun setFeaturedImage(featuredImage: Int) {
       data?.featuredImage = featuredImage
    }

    @JsonSetter("album-url")
    fun setWebviewUrl(webviewUrl: String) {
        data?.extra?.url = webviewUrl
    }

    override fun convertToCardData(): TimelineCardData? {
        // A non-null type from chooseByType wins. Otherwise the subtype maps to an album type: for
        // example, category headline with an empty thumb gives HEADLINE_NO_PHOTO, which becomes
        // ALBUM_HEADLINE_NO_PHOTO, and DEFAULT falls to ALBUM_FEED.
        val subtype = BaseNFVBBean.chooseByType(this) ?: when(BaseNFVBBean.chooseBySubtype(this)) {
            NFVBCardSubType.NO_PHOTO -> NFVBCardType.ALBUM_FEED_NO_PHOTO
            NFVBCardSubType.HIGHLIGHT -> NFVBCardType.ALBUM_HIGHLIGHT
            NFVBCardSubType.HIGHLIGHT_NO_PHOTO -> NFVBCardType.ALBUM_HIGHLIGHT_NO_PHOTO
            NFVBCardSubType.HEADLINE -> NFVBCardType.ALBUM_HEADLINE
            NFVBCardSubType.HEADLINE_NO_PHOTO -> NFVBCardType.ALBUM_HEADLINE_NO_PHOTO
            NFVBCardSubType.SUPER_PHOTO -> NFVBCardType.ALBUM_SUPER_PHOTO
            else -> NFVBCardType.ALBUM_FEED
        }

        return data?.let {
            // featured-image is stored on the data bean, so it is copied into extra here, at
            // conversion time, whatever order the setters ran in.
            it.extra.featuredImage = it.featuredImage
            AlbumCard(it.title,
                    data?.subtitle,
                    data?.header,
                    data?.thumb,
                    it.referenceDate?.let(BaseNFVBBean.Companion::toDate),
                    data?.hotNews,
                    data?.category,
                    data?.section,
                    it.extra,
                    subtype)
        }
    }
}
