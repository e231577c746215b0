/*
 * Builds the timeline modules for news, album, video, blog, live, related and newsletter cards,
 * and for section and special header and footer cards. Each module is built with the module DSL:
 * the data block links bean classes to type names and adds item validators, and the view block
 * links card types to the view holders that render them. The customLayout passed to each builder
 * is captured by every factory lambda, so all holders made by one module share that one instance.
 */
package br.com.obnelia.tools.nfvb.view.timeline

import br.com.obnelia.tools.nfvb.model.bean.timeline.AlbumBean
import br.com.obnelia.tools.nfvb.model.bean.timeline.BlogBean
import br.com.obnelia.tools.nfvb.model.bean.timeline.NFVBModulesEnum
import br.com.obnelia.tools.nfvb.model.bean.timeline.NewsBean
import br.com.obnelia.tools.nfvb.model.bean.timeline.NewsletterBean
import br.com.obnelia.tools.nfvb.model.bean.timeline.NewsletterDataBean
import br.com.obnelia.tools.nfvb.model.bean.timeline.SectionFooterBean
import br.com.obnelia.tools.nfvb.model.bean.timeline.SectionHeaderBean
import br.com.obnelia.tools.nfvb.model.bean.timeline.SpecialFooterBean
import br.com.obnelia.tools.nfvb.model.bean.timeline.SpecialHeaderBean
import br.com.obnelia.tools.nfvb.model.bean.timeline.VideoBean
import br.com.obnelia.tools.nfvb.model.business.newsletter.NewsletterBO
import br.com.obnelia.tools.nfvb.view.timeline.section.SectionCardType
import br.com.obnelia.tools.nfvb.view.timeline.section.SectionFooterViewHolder
import br.com.obnelia.tools.nfvb.view.timeline.section.SectionHeaderCustomLayout
import br.com.obnelia.tools.nfvb.view.timeline.section.SectionHeaderViewHolder
import br.com.obnelia.tools.nfvb.view.timeline.section.SpecialFooterViewHolder
import br.com.obnelia.tools.nfvb.view.timeline.section.SpecialHeaderViewHolder
import br.com.obnelia.tools.nfvb.view.viewholder.NewsletterViewHolder
import br.com.obnelia.tools.timeline.model.module.TimelineModule
import br.com.obnelia.tools.timeline.model.module.factory
import br.com.obnelia.tools.timeline.model.module.module
import br.com.obnelia.tools.timeline.model.module.onClick
import br.com.obnelia.tools.timeline.model.module.registerNamedType
import br.com.obnelia.tools.timeline.model.module.validator

/**
 * Every view holder this module creates gets the same customLayout, either set after construction
 * or left as DEFAULT when the caller passes none.
 */
fun nfvbModules(customLayout: NFVBCustomLayout = NFVBCustomLayout.DEFAULT): TimelineModule = module {
    // Each registerNamedType call links a bean class to the string value of its enum entry, so the
    // timeline data can name an item's type and map it to that class.
    data {
        registerNamedType(NewsBean::class.java, ModulesNFVBEnum.NEWS.value)
        registerNamedType(AlbumBean::class.java, ModulesNFVBEnum.ALBUM.value)
        registerNamedType(VideoBean::class.java, ModulesNFVBEnum.VIDEO.value)
        registerNamedType(BlogBean::class.java, ModulesNFVBEnum.BLOG.value)
        registerNamedType(NewsletterBean::class.java, ModulesNFVBEnum.NEWSLETTER.value)
        // Newsletter items are checked with NewsletterBO.isValidNewsletterIdentifier; the cast
        // throws ClassCastException if an item registered under this name is not a
        // NewsletterDataBean.
        validator(ModulesNFVBEnum.NEWSLETTER.value) { item ->
            NewsletterBO.isValidNewsletterIdentifier(item as NewsletterDataBean)
        }
    }
    view {
        // viewType is converted back with NFVBCardType.valueOf, which throws
        // IllegalArgumentException for a name that is not an enum constant; one holder class
        // serves both the photo and NO_PHOTO variants and receives the exact type to pick between
        // them.
        factory(
                NFVBCardType.NEWS_FEED, NFVBCardType.NEWS_FEED_NO_PHOTO,
                NFVBCardType.ALBUM_FEED, NFVBCardType.ALBUM_FEED_NO_PHOTO,
                NFVBCardType.VIDEO_FEED, NFVBCardType.VIDEO_FEED_NO_PHOTO,
                NFVBCardType.BLOG_FEED, NFVBCardType.BLOG_FEED_NO_PHOTO
        ) { viewType, parent -> FeedViewHolder(parent, NFVBCardType.valueOf(viewType)).apply { this.customLayout = customLayout } }
        factory(
                NFVBCardType.NEWS_HIGHLIGHT, NFVBCardType.NEWS_HIGHLIGHT_NO_PHOTO,
                NFVBCardType.ALBUM_HIGHLIGHT, NFVBCardType.ALBUM_HIGHLIGHT_NO_PHOTO,
                NFVBCardType.VIDEO_HIGHLIGHT, NFVBCardType.VIDEO_HIGHLIGHT_NO_PHOTO,
                NFVBCardType.BLOG_HIGHLIGHT, NFVBCardType.BLOG_HIGHLIGHT_NO_PHOTO
        ) { viewType, parent -> HighlightViewHolder(parent, NFVBCardType.valueOf(viewType)).apply { this.customLayout = customLayout } }
        factory(
                NFVBCardType.NEWS_HEADLINE, NFVBCardType.NEWS_HEADLINE_NO_PHOTO,
                NFVBCardType.ALBUM_HEADLINE, NFVBCardType.ALBUM_HEADLINE_NO_PHOTO,
                NFVBCardType.VIDEO_HEADLINE, NFVBCardType.VIDEO_HEADLINE_NO_PHOTO,
                NFVBCardType.BLOG_HEADLINE, NFVBCardType.BLOG_HEADLINE_NO_PHOTO
        ) { viewType, parent -> HeadlineViewHolder(parent, NFVBCardType.valueOf(viewType)).apply { this.customLayout = customLayout } }
        // Super-photo cards have no NO_PHOTO variants, so only four types are mapped here.
        factory(
                NFVBCardType.NEWS_SUPER_PHOTO,
                NFVBCardType.ALBUM_SUPER_PHOTO,
                NFVBCardType.VIDEO_SUPER_PHOTO,
                NFVBCardType.BLOG_SUPER_PHOTO
        ) { viewType, parent -> SuperPhotoViewHolder(parent, NFVBCardType.valueOf(viewType)).apply { this.customLayout = customLayout } }
        // RELATED and RELATED_FEED produce the same holder, and viewType is not passed on, so both
        // types render the same way.
        factory(
                NFVBCardType.RELATED,
                NFVBCardType.RELATED_FEED
                ) { viewType, parent -> RelatedViewHolder(parent).apply { this.customLayout = customLayout } }
        factory(
                NFVBCardType.LIVE,
                NFVBCardType.LIVE_NO_PHOTO
                ) { viewType, parent -> LiveViewHolder(parent, NFVBCardType.valueOf(viewType)).apply { this.customLayout = customLayout } }
        // The live footer, like the newsletter card below, has a single type, so the holder is
        // built without the type.
        factory(
                NFVBCardType.LIVE_FOOTER
        ) { viewType, parent -> LiveFooterViewHolder(parent).apply { this.customLayout = customLayout } }
        factory(
                NFVBCardType.NEWSLETTER
        ) { viewType, parent -> NewsletterViewHolder(parent).apply { this.customLayout = customLayout } }
        // When a newsletter card is clicked, its identifier is stored through
        // NewsletterBO.setLastNewsletterIdentifier; the cast throws ClassCastException if the
        // clicked data is not a NewsletterCard.
        onClick(NFVBCardType.NEWSLETTER) { timelineCardData, position ->
            NewsletterBO.setLastNewsletterIdentifier(timelineCardData as NewsletterCard)
        }
    }
}

/**
 * Only the section header holder receives customLayout, through its constructor; the footer and
 * special holders are built from the parent alone.
 */
fun sectionModules(customLayout: SectionHeaderCustomLayout = SectionHeaderCustomLayout.DEFAULT): TimelineModule = module {
    view {
        factory(SectionCardType.SECTION_HEADER) { viewType, parent ->
            SectionHeaderViewHolder(parent, customLayout)
        }
        factory(SectionCardType.SECTION_FOOTER) { viewType, parent ->
            SectionFooterViewHolder(parent)
        }
        factory(SectionCardType.SPECIAL_HEADER) { viewType, parent ->
            SpecialHeaderViewHolder(parent)
        }
        factory(SectionCardType.SPECIAL_FOOTER) { viewType, parent ->
            SpecialFooterViewHolder(parent)
        }
    }
    // These type names come from NFVBModulesEnum, which supplies the names for all four section
    // and special bean types.
    data {
        registerNamedType(SectionHeaderBean::class.java, NFVBModulesEnum.SECTION_HEADER.value)
        registerNamedType(SectionFooterBean::class.java, NFVBModulesEnum.SECTION_FOOTER.value)
        registerNamedType(SpecialHeaderBean::class.java, NFVBModulesEnum.SPECIAL_HEADER.value)
        registerNamedType(SpecialFooterBean::class.java, NFVBModulesEnum.SPECIAL_FOOTER.value)
    }
}
