/*
 * Opens an album card in the gallery screen when OpenNFVB.open picks neither the native nor the
 * external browser. It builds a GalleryAlbumDataBean from the card's extra info, title and
 * resolved section name, then passes it to GalleryStarter with the mosaic config when an NFVB
 * config is loaded.
 */
package br.com.obnelia.tools.nfvb.controller.timeline

import br.com.obnelia.tools.base.view.AbstractUOLActivity
import br.com.obnelia.tools.gallery.controller.GalleryStarter
import br.com.obnelia.tools.gallery.model.bean.GalleryAlbumDataBean
import br.com.obnelia.tools.nfvb.NFVBSingleton
import br.com.obnelia.tools.nfvb.R
import br.com.obnelia.tools.nfvb.controller.NFVBOpenHelper
import br.com.obnelia.tools.nfvb.view.timeline.BaseNFVBCard
import br.com.obnelia.tools.timeline.viewmodel.card.TimelineCard

class OpenAlbum(item: TimelineCard, openData: NFVBOpenHelper.OpenData) : OpenNFVB(item, openData) {

    override fun openInternal(activity: AbstractUOLActivity) {
        // The cast throws ClassCastException if the card data is not a BaseNFVBCard.
        val card = item.cardData as BaseNFVBCard
        val dataBean = GalleryAlbumDataBean().apply {
            albumUrl = card.extraInfo.url
            // The header falls back from the open data's section, to the configured section, to
            // the default toolbar title.
            headerText = getSectionName(card.section, openData.sectionBean)
            shareUrl = card.extraInfo.shareUrl
            shareTitle = card.title
            featuredImage = card.extraInfo.featuredImage
            schema = activity.getString(R.string.photo_schema)
        }

        // When no NFVB config is loaded, the gallery receives null instead of a mosaic config.
        GalleryStarter.openGallery(dataBean,
                if (NFVBSingleton.getInstance().nfvbConfigBean != null) NFVBSingleton.getInstance().nfvbConfigBean.mosaicConfig else null,
                activity,
                openData.parentActivity)

    }
}
