/*
 * Decides how each NFVB list item is shown. getItemViewType turns an item bean into the integer of
 * a ViewTypeEnum value, chosen from the item's category, related and hot-news flags, NFV type and
 * whether it has a thumbnail. createViewHolder maps that integer back, inflates the matching
 * layout through getView and wraps it in the matching holder class. bindData then applies divider,
 * margin, header and listener settings from a LayoutCustomBean. The integer links all three steps,
 * so every type getItemViewType can return needs a case in getView and createViewHolder, and
 * mViewHolderInterface is handed to most holders.
 */
package br.com.obnelia.tools.nfvb.controller;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.com.obnelia.tools.base.UOLSingleton;
import br.com.obnelia.tools.base.view.exception.ViewRuntimeException;
import br.com.obnelia.tools.nfvb.R;
import br.com.obnelia.tools.nfvb.enums.ViewTypeEnum;
import br.com.obnelia.tools.nfvb.model.bean.AdapterItemBaseBean;
import br.com.obnelia.tools.nfvb.model.bean.LiveFooterItemBean;
import br.com.obnelia.tools.nfvb.model.bean.NFVBItemBaseBean;
import br.com.obnelia.tools.nfvb.model.bean.viewmodel.LayoutCustomBean;
import br.com.obnelia.tools.nfvb.view.viewholder.BaseViewHolder;
import br.com.obnelia.tools.nfvb.view.viewholder.BlogViewHolder;
import br.com.obnelia.tools.nfvb.view.viewholder.FeedAlbumViewHolder;
import br.com.obnelia.tools.nfvb.view.viewholder.FeedRelatedViewHolder;
import br.com.obnelia.tools.nfvb.view.viewholder.FeedVideoViewHolder;
import br.com.obnelia.tools.nfvb.view.viewholder.FeedViewHolder;
import br.com.obnelia.tools.nfvb.view.viewholder.HeadlineAlbumViewHolder;
import br.com.obnelia.tools.nfvb.view.viewholder.HeadlineBlogViewHolder;
import br.com.obnelia.tools.nfvb.view.viewholder.HeadlineVideoViewHolder;
import br.com.obnelia.tools.nfvb.view.viewholder.HighlightAlbumViewHolder;
import br.com.obnelia.tools.nfvb.view.viewholder.HighlightBlogViewHolder;
import br.com.obnelia.tools.nfvb.view.viewholder.HighlightVideoViewHolder;
import br.com.obnelia.tools.nfvb.view.viewholder.HighlightViewHolder;
import br.com.obnelia.tools.nfvb.view.viewholder.LiveFooterViewHolder;
import br.com.obnelia.tools.nfvb.view.viewholder.LiveViewHolder;
import br.com.obnelia.tools.nfvb.view.viewholder.LoadingItemViewHolder;
import br.com.obnelia.tools.nfvb.view.viewholder.NFVBViewHolder;
import br.com.obnelia.tools.nfvb.view.viewholder.NFVBViewHolderInterface;
import br.com.obnelia.tools.nfvb.view.viewholder.RelatedViewHolder;
import br.com.obnelia.tools.nfvb.view.viewholder.SuperPhotoAlbumVideoViewHolder;
import br.com.obnelia.tools.nfvb.view.viewholder.SuperPhotoViewHolder;
import br.com.obnelia.tools.nfvb.view.viewholder.SuperphotoBlogViewHolder;

import org.apache.commons.lang3.StringUtils;

/**
 * Adapter extension whose int-based methods (createViewHolder, isHeadlineOrHighlight, bindData)
 * all decode the view type with getEnumValue, so integers outside ViewTypeEnum give null or false
 * results instead of throwing.
 */
public class NFVBItemsAdapterExtension implements NFVBAdapter.NFVBAdapterExtension {

    /**
     * Callback given to each holder built here except the live footer and loading ones; it is read
     * when a holder is created, so reassigning it later affects only holders built afterwards.
     */
    public NFVBViewHolderInterface mViewHolderInterface;

    /**
     * Leaves mViewHolderInterface null, so holders built before it is assigned receive a null
     * callback.
     */
    public NFVBItemsAdapterExtension() {}

    /**
     * Stores the callback that createViewHolder passes into the news, blog, video, album, live,
     * superphoto and related holders.
     */
    public NFVBItemsAdapterExtension(NFVBViewHolderInterface viewHolderInterface) {
        mViewHolderInterface = viewHolderInterface;
    }

    /**
     * Returns null for integers that ViewTypeEnum.contains rejects, letting every caller handle
     * unknown types with one null check.
     */
    private ViewTypeEnum getEnumValue(int value) {
        return ViewTypeEnum.contains(value) ? ViewTypeEnum.getViewTypeEnum(value) : null;
    }

    /**
     * Inflates the card layout for a view type, or returns null when the type is unknown or no
     * inflater is available. Several types share one layout and differ only in their holder class;
     * for example HEADLINE_BLOG_WITH_PHOTO and HEADLINE_NEWS_WITH_PHOTO both inflate
     * headline_card.
     */
    private View getView(int viewType, ViewGroup parent) {
        View view = null;

        ViewTypeEnum enumValue = getEnumValue(viewType);

        // The inflater is obtained from the application context kept by UOLSingleton, not from the
        // parent's context.
        LayoutInflater vi = (LayoutInflater)UOLSingleton.getInstance().getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // An unknown type or a missing inflater skips the switch and leaves view null instead of
        // failing.
        if (enumValue != null && vi != null) {
            switch (enumValue) {
                case HEADLINE_NEWS_WITH_PHOTO:
                case HEADLINE_BLOG_WITH_PHOTO:
                    // Passing parent with attachToRoot false gives the inflated root the parent's
                    // layout parameters without adding it to the parent.
                    view = vi.inflate(R.layout.headline_card, parent, false);
                    break;
                case HEADLINE_NEWS_WITHOUT_PHOTO:
                case HEADLINE_BLOG_WITHOUT_PHOTO:
                    view = vi.inflate(R.layout.headline_card_without_photo, parent, false);
                    break;
                case HEADLINE_VIDEO_WITH_PHOTO:
                    view = vi.inflate(R.layout.headline_card_video, parent, false);
                    break;
                case HEADLINE_VIDEO_WITHOUT_PHOTO:
                    view = vi.inflate(R.layout.headline_card_video_without_photo, parent, false);
                    break;
                case HEADLINE_ALBUM_WITH_PHOTO:
                    view = vi.inflate(R.layout.headline_card_album, parent, false);
                    break;
                case HEADLINE_ALBUM_WITHOUT_PHOTO:
                    view = vi.inflate(R.layout.headline_card_album_without_photo, parent, false);
                    break;
                case HIGHLIGHT_NEWS_WITH_PHOTO:
                case HIGHLIGHT_BLOG_WITH_PHOTO:
                    view = vi.inflate(R.layout.highlight_card, parent, false);
                    break;
                case HIGHLIGHT_NEWS_WITHOUT_PHOTO:
                case HIGHLIGHT_BLOG_WITHOUT_PHOTO:
                    view = vi.inflate(R.layout.highlight_card_without_photo, parent, false);
                    break;
                case HIGHLIGHT_ALBUM_WITH_PHOTO:
                    view = vi.inflate(R.layout.highlight_card_album, parent, false);
                    break;
                case HIGHLIGHT_ALBUM_WITHOUT_PHOTO:
                    view = vi.inflate(R.layout.highlight_card_album_without_photo, parent, false);
                    break;
                case HIGHLIGHT_VIDEO_WITH_PHOTO:
                    view = vi.inflate(R.layout.highlight_card_video, parent, false);
                    break;
                case HIGHLIGHT_VIDEO_WITHOUT_PHOTO:
                    view = vi.inflate(R.layout.highlight_card_video_without_photo, parent, false);
                    break;
                case FEED_NEWS_WITH_PHOTO:
                    view = vi.inflate(R.layout.feed_card, parent, false);
                    break;
                case FEED_NEWS_WITHOUT_PHOTO:
                    view = vi.inflate(R.layout.feed_card_without_photo, parent, false);
                    break;
                case FEED_VIDEO_WITH_PHOTO:
                    view = vi.inflate(R.layout.feed_card_video, parent, false);
                    break;
                case FEED_VIDEO_WITHOUT_PHOTO:
                    view = vi.inflate(R.layout.feed_card_video_without_photo, parent, false);
                    break;
                case FEED_ALBUM_WITH_PHOTO:
                    view = vi.inflate(R.layout.feed_card_album, parent, false);
                    break;
                case FEED_ALBUM_WITHOUT_PHOTO:
                    view = vi.inflate(R.layout.feed_card_album_without_photo, parent, false);
                    break;

                // Blog feed cards use one layout whether or not there is a thumbnail; the two
                // types differ only in their number.
                case FEED_BLOG_WITHOUT_PHOTO:
                case FEED_BLOG_WITH_PHOTO:
                    view = vi.inflate(R.layout.blog_feed_card, parent, false);
                    break;
                // All four related types share related_card; RELATED_FEED is the one that gets a
                // different holder class in createViewHolder.
                case RELATED_HEADLINE:
                case RELATED_HIGHLIGHT:
                case RELATED_SUPERPHOTO:
                case RELATED_FEED:
                    view = vi.inflate(R.layout.related_card, parent, false);
                    break;

                case LIVE_WITH_PHOTO:
                    view = vi.inflate(R.layout.live_card_with_photo, parent, false);
                    break;

                case LIVE_WITHOUT_PHOTO:
                    view = vi.inflate(R.layout.live_card, parent, false);
                    break;

                case LIVE_FOOTER:
                    view = vi.inflate(R.layout.live_card_footer, parent, false);
                    break;

                case SUPERPHOTO_ALBUM:
                case SUPERPHOTO_VIDEO:
                    view = vi.inflate(R.layout.superphoto_card_album_video, parent, false);
                    break;

                case SUPERPHOTO_BLOG:
                case SUPERPHOTO_NEWS:
                    view = vi.inflate(R.layout.superphoto_card, parent, false);
                    break;

                case NEXT_PAGE_LOADING:
                    view = vi.inflate(R.layout.loading_item, parent, false);
                    break;

                case NEWSLETTER:
                    view = vi.inflate(R.layout.newsletter_card, parent, false);
                    break;

                // Any ViewTypeEnum value not listed above throws here with the layout message;
                // since createViewHolder calls getView first, such a value never reaches the
                // holder switch.
                default:
                    throw new ViewRuntimeException("Definição de layout não implementado para o tipo do item " + enumValue);
            }
        }

        return view;
    }

    /**
     * isNotBlank is false for null, empty and whitespace-only strings, so a thumb of only spaces
     * counts as no photo and selects a WITHOUT_PHOTO type.
     */
    private boolean itemHasThumb(NFVBItemBaseBean item) {
        return StringUtils.isNotBlank(item.getThumb());
    }

    /**
     * Builds the holder for a view type; unknown integers give a null view and a null holder. Each
     * photo and no-photo pair shares one holder class, the two differing only in the layout
     * getView inflated, and for feed blog cards not even there.
     */
    @Override
    public BaseViewHolder createViewHolder(int viewType, ViewGroup parent) {

        BaseViewHolder viewHolder = null;

        ViewTypeEnum enumValue = getEnumValue(viewType);
        // getView runs before the switch, so an enum value missing from its switch throws there
        // first. For a valid type the view can still be null when no inflater was found, and that
        // null is passed into the holder constructor.
        View view = getView(viewType, parent);

        if (enumValue != null) {
            switch (enumValue) {

                case HEADLINE_BLOG_WITHOUT_PHOTO:
                case HEADLINE_BLOG_WITH_PHOTO:
                    viewHolder = new HeadlineBlogViewHolder(view, mViewHolderInterface);
                    break;

                case HIGHLIGHT_BLOG_WITH_PHOTO:
                case HIGHLIGHT_BLOG_WITHOUT_PHOTO:
                    viewHolder = new HighlightBlogViewHolder(view, mViewHolderInterface);
                    break;

                case FEED_BLOG_WITHOUT_PHOTO:
                case FEED_BLOG_WITH_PHOTO:
                    viewHolder = new BlogViewHolder(view, mViewHolderInterface);
                    break;

                case HEADLINE_NEWS_WITH_PHOTO:
                case HEADLINE_NEWS_WITHOUT_PHOTO:
                    viewHolder = new NFVBViewHolder(view, mViewHolderInterface);
                    break;

                case HEADLINE_VIDEO_WITH_PHOTO:
                case HEADLINE_VIDEO_WITHOUT_PHOTO:
                    viewHolder = new HeadlineVideoViewHolder(view, mViewHolderInterface);
                    break;

                case HEADLINE_ALBUM_WITH_PHOTO:
                case HEADLINE_ALBUM_WITHOUT_PHOTO:
                    viewHolder = new HeadlineAlbumViewHolder(view, mViewHolderInterface);
                    break;

                case HIGHLIGHT_NEWS_WITH_PHOTO:
                case HIGHLIGHT_NEWS_WITHOUT_PHOTO:
                    viewHolder = new HighlightViewHolder(view, mViewHolderInterface);
                    break;

                case HIGHLIGHT_ALBUM_WITH_PHOTO:
                case HIGHLIGHT_ALBUM_WITHOUT_PHOTO:
                    viewHolder = new HighlightAlbumViewHolder(view, mViewHolderInterface);
                    break;

                case HIGHLIGHT_VIDEO_WITH_PHOTO:
                case HIGHLIGHT_VIDEO_WITHOUT_PHOTO:
                    viewHolder = new HighlightVideoViewHolder(view, mViewHolderInterface);
                    break;

                case FEED_NEWS_WITH_PHOTO:
                case FEED_NEWS_WITHOUT_PHOTO:
                    viewHolder = new FeedViewHolder(view, mViewHolderInterface);
                    break;

                case FEED_VIDEO_WITH_PHOTO:
                case FEED_VIDEO_WITHOUT_PHOTO:
                    viewHolder = new FeedVideoViewHolder(view, mViewHolderInterface);
                    break;

                case FEED_ALBUM_WITH_PHOTO:
                case FEED_ALBUM_WITHOUT_PHOTO:
                    viewHolder = new FeedAlbumViewHolder(view, mViewHolderInterface);
                    break;

                case LIVE_WITH_PHOTO:
                case LIVE_WITHOUT_PHOTO:
                    viewHolder = new LiveViewHolder(view, mViewHolderInterface);
                    break;

                case SUPERPHOTO_NEWS:
                    viewHolder = new SuperPhotoViewHolder(view, mViewHolderInterface);
                    break;

                case SUPERPHOTO_BLOG:
                    viewHolder = new SuperphotoBlogViewHolder(view, mViewHolderInterface);
                    break;

                case SUPERPHOTO_ALBUM:
                case SUPERPHOTO_VIDEO:
                    viewHolder = new SuperPhotoAlbumVideoViewHolder(view, mViewHolderInterface);
                    break;

                // RELATED_FEED is kept apart and gets FeedRelatedViewHolder; getItemViewType
                // produces it for related FEED items and for related HIGHLIGHT items that are not
                // hot news.
                case RELATED_HIGHLIGHT:
                case RELATED_HEADLINE:
                case RELATED_SUPERPHOTO:
                    viewHolder = new RelatedViewHolder(view, mViewHolderInterface);
                    break;

                case RELATED_FEED:
                    viewHolder = new FeedRelatedViewHolder(view, mViewHolderInterface);
                    break;

                // The footer and loading holders are built without mViewHolderInterface; the
                // footer instead receives its listener in bindData.
                case LIVE_FOOTER:
                    viewHolder = new LiveFooterViewHolder(view);
                    break;

                case NEXT_PAGE_LOADING:
                    viewHolder = new LoadingItemViewHolder(view);
                    break;

                case NEWSLETTER:
                    break;

                default:
                    throw new ViewRuntimeException("Criação de view holder não implementada para o tipo do item " + enumValue);
            }
        }

        return viewHolder;
    }

    /**
     * Derives the view type integer from the bean: a NFVBItemBaseBean is classified first by
     * category and then, per category, by related flag, NFV type, hot-news flag and thumbnail.
     * Example: a FEED item, not related, NFV type VIDEOS, with a blank thumb gives the value of
     * FEED_VIDEO_WITHOUT_PHOTO.
     */
    @Override
    public int getItemViewType(AdapterItemBaseBean itemBean) {

        ViewTypeEnum returnValue = null;

        if (itemBean instanceof NFVBItemBaseBean) {

            NFVBItemBaseBean item = (NFVBItemBaseBean)itemBean;

            // A missing category is written back onto the item as FEED, so this call changes the
            // bean and later reads of getCategory see FEED too.
            if (item.getCategory() == null) {
                item.setCategory(NFVBItemBaseBean.CategoryEnum.FEED);
            }

            switch (item.getCategory()) {
                // Live items ignore the related flag and NFV type; only the thumbnail picks
                // between the two live types.
                case LIVE:
                    returnValue = itemHasThumb(item) ? ViewTypeEnum.LIVE_WITH_PHOTO : ViewTypeEnum.LIVE_WITHOUT_PHOTO;
                    break;
                // These four categories all map to the single NEWSLETTER type regardless of thumb,
                // related flag or NFV type.
                case NIGHT_EDITION:
                case MORNING_EDITION:
                case WATCHES_TV:
                case INVESTMENTS:
                    returnValue = ViewTypeEnum.NEWSLETTER;
                    break;
                case HEADLINE:

                    // Related is checked first, so a related headline always uses the related card
                    // whatever its NFV type or thumb.
                    if (item.isRelated()) {
                        returnValue = ViewTypeEnum.RELATED_HEADLINE;
                    } else {

                        // The default label sits first, but Java matches case labels regardless of
                        // position, so it covers only NFV types other than PHOTOS, VIDEOS and
                        // BLOG; a null NFV type would throw NullPointerException at the switch.
                        switch (item.getNFVType()) {
                            default:
                                returnValue = itemHasThumb(item) ? ViewTypeEnum.HEADLINE_NEWS_WITH_PHOTO : ViewTypeEnum.HEADLINE_NEWS_WITHOUT_PHOTO;
                                break;
                            case PHOTOS:
                                returnValue = itemHasThumb(item) ? ViewTypeEnum.HEADLINE_ALBUM_WITH_PHOTO : ViewTypeEnum.HEADLINE_ALBUM_WITHOUT_PHOTO;
                                break;
                            case VIDEOS:
                                returnValue = itemHasThumb(item) ? ViewTypeEnum.HEADLINE_VIDEO_WITH_PHOTO : ViewTypeEnum.HEADLINE_VIDEO_WITHOUT_PHOTO;
                                break;
                            case BLOG:
                                returnValue = itemHasThumb(item) ? ViewTypeEnum.HEADLINE_BLOG_WITH_PHOTO : ViewTypeEnum.HEADLINE_BLOG_WITHOUT_PHOTO;
                                break;
                        }
                    }
                    break;

                case HIGHLIGHT:

                    if (item.isRelated()) {
                        // For related highlights the hot-news flag picks the card: hot gives
                        // RELATED_HIGHLIGHT, otherwise RELATED_FEED, which createViewHolder pairs
                        // with FeedRelatedViewHolder.
                        returnValue = item.isHotNews() ? ViewTypeEnum.RELATED_HIGHLIGHT : ViewTypeEnum.RELATED_FEED;
                    } else {

                        //HOTNEWS
                        switch (item.getNFVType()) {
                            // Non-hot highlight items keep the highlight type when they have a
                            // thumbnail but fall back to a feed type without one: a non-hot VIDEOS
                            // item with a blank thumb gives FEED_VIDEO_WITHOUT_PHOTO, and with a
                            // thumb HIGHLIGHT_VIDEO_WITH_PHOTO.
                            default:
                                if (item.isHotNews()) {
                                    returnValue = itemHasThumb(item) ? ViewTypeEnum.HIGHLIGHT_NEWS_WITH_PHOTO : ViewTypeEnum.HIGHLIGHT_NEWS_WITHOUT_PHOTO;
                                } else {
                                    returnValue = itemHasThumb(item) ? ViewTypeEnum.HIGHLIGHT_NEWS_WITH_PHOTO : ViewTypeEnum.FEED_NEWS_WITHOUT_PHOTO;
                                }
                                break;
                            case PHOTOS:
                                if (item.isHotNews()) {
                                    returnValue = itemHasThumb(item) ? ViewTypeEnum.HIGHLIGHT_ALBUM_WITH_PHOTO : ViewTypeEnum.HIGHLIGHT_ALBUM_WITHOUT_PHOTO;
                                } else {
                                    returnValue = itemHasThumb(item) ? ViewTypeEnum.HIGHLIGHT_ALBUM_WITH_PHOTO : ViewTypeEnum.FEED_ALBUM_WITHOUT_PHOTO;
                                }
                                break;
                            case VIDEOS:
                                if (item.isHotNews()) {
                                    returnValue = itemHasThumb(item) ? ViewTypeEnum.HIGHLIGHT_VIDEO_WITH_PHOTO : ViewTypeEnum.HIGHLIGHT_VIDEO_WITHOUT_PHOTO;
                                } else {
                                    returnValue = itemHasThumb(item) ? ViewTypeEnum.HIGHLIGHT_VIDEO_WITH_PHOTO : ViewTypeEnum.FEED_VIDEO_WITHOUT_PHOTO;
                                }
                                break;
                            case BLOG:
                                if (item.isHotNews()) {
                                    returnValue = itemHasThumb(item) ? ViewTypeEnum.HIGHLIGHT_BLOG_WITH_PHOTO : ViewTypeEnum.HIGHLIGHT_BLOG_WITHOUT_PHOTO;
                                } else {
                                    returnValue = itemHasThumb(item) ? ViewTypeEnum.HIGHLIGHT_BLOG_WITH_PHOTO : ViewTypeEnum.FEED_BLOG_WITHOUT_PHOTO;
                                }
                                break;
                        }

                    }
                    break;

                // Related feed items always use RELATED_FEED; otherwise NFV type and thumbnail
                // select among the eight feed types.
                case FEED:

                    if (item.isRelated()) {
                        returnValue = ViewTypeEnum.RELATED_FEED;
                    } else {
                        switch (item.getNFVType()) {
                            default:
                                returnValue = itemHasThumb(item) ? ViewTypeEnum.FEED_NEWS_WITH_PHOTO : ViewTypeEnum.FEED_NEWS_WITHOUT_PHOTO;
                                break;
                            case PHOTOS:
                                returnValue = itemHasThumb(item) ? ViewTypeEnum.FEED_ALBUM_WITH_PHOTO : ViewTypeEnum.FEED_ALBUM_WITHOUT_PHOTO;
                                break;
                            case VIDEOS:
                                returnValue = itemHasThumb(item) ? ViewTypeEnum.FEED_VIDEO_WITH_PHOTO : ViewTypeEnum.FEED_VIDEO_WITHOUT_PHOTO;
                                break;
                            case BLOG:
                                returnValue = itemHasThumb(item) ? ViewTypeEnum.FEED_BLOG_WITH_PHOTO : ViewTypeEnum.FEED_BLOG_WITHOUT_PHOTO;
                                break;
                        }
                    }
                    break;

                case SUPERPHOTO:

                    // Superphoto types never depend on the thumbnail: related items get
                    // RELATED_SUPERPHOTO and the rest are chosen by NFV type alone, so there are
                    // no photo and no-photo variants here.
                    if (item.isRelated()) {

                        returnValue = ViewTypeEnum.RELATED_SUPERPHOTO;

                    } else {
                        switch (item.getNFVType()) {
                            default:
                                returnValue = ViewTypeEnum.SUPERPHOTO_NEWS;
                                break;
                            case PHOTOS:
                                returnValue = ViewTypeEnum.SUPERPHOTO_ALBUM;
                                break;
                            case VIDEOS:
                                returnValue = ViewTypeEnum.SUPERPHOTO_VIDEO;
                                break;
                            case BLOG:
                                returnValue = ViewTypeEnum.SUPERPHOTO_BLOG;
                                break;
                        }
                    }

                    break;

                // The loading placeholder category maps one to one onto its own view type.
                case NEXT_PAGE_LOADING:
                    returnValue = ViewTypeEnum.NEXT_PAGE_LOADING;
                    break;

                // Any other category throws, naming the category in the message.
                default:
                    throw new ViewRuntimeException("Item da home " + item.getCategory().name() + " não possui um tipo de view associado.");
            }
        } else if (itemBean instanceof LiveFooterItemBean) {
            returnValue = ViewTypeEnum.LIVE_FOOTER;
        }

        // A null result, which only beans of other classes produce, becomes -1 instead of an enum
        // value.
        return returnValue != null ? returnValue.getValue() : -1;
    }

    /**
     * Returns false for every view type, so no type asks to skip margins.
     */
    @Override
    public boolean avoidMargin(int viewType) {
        return false;
    }

    /**
     * True for all headline, highlight and superphoto types plus the related headline, highlight
     * and superphoto ones; feed, live, footer, loading, newsletter and RELATED_FEED types, like
     * unknown integers, give false. Example: a non-hot highlight without a thumb maps to
     * FEED_NEWS_WITHOUT_PHOTO and so counts as false here.
     */
    @Override
    public boolean isHeadlineOrHighlight(int viewType) {

        boolean returnValue = false;

        ViewTypeEnum enumValue = getEnumValue(viewType);

        if (enumValue != null) {
            switch (enumValue) {

                case RELATED_HIGHLIGHT:
                case RELATED_HEADLINE:
                case RELATED_SUPERPHOTO:
                case SUPERPHOTO_NEWS:
                case SUPERPHOTO_BLOG:
                case SUPERPHOTO_VIDEO:
                case SUPERPHOTO_ALBUM:
                case HEADLINE_NEWS_WITH_PHOTO:
                case HEADLINE_BLOG_WITH_PHOTO:
                case HEADLINE_NEWS_WITHOUT_PHOTO:
                case HEADLINE_BLOG_WITHOUT_PHOTO:
                case HEADLINE_VIDEO_WITH_PHOTO:
                case HEADLINE_VIDEO_WITHOUT_PHOTO:
                case HEADLINE_ALBUM_WITH_PHOTO:
                case HEADLINE_ALBUM_WITHOUT_PHOTO:
                case HIGHLIGHT_NEWS_WITH_PHOTO:
                case HIGHLIGHT_BLOG_WITH_PHOTO:
                case HIGHLIGHT_NEWS_WITHOUT_PHOTO:
                case HIGHLIGHT_BLOG_WITHOUT_PHOTO:
                case HIGHLIGHT_ALBUM_WITH_PHOTO:
                case HIGHLIGHT_ALBUM_WITHOUT_PHOTO:
                case HIGHLIGHT_VIDEO_WITH_PHOTO:
                case HIGHLIGHT_VIDEO_WITHOUT_PHOTO:
                    returnValue = true;
                    break;
            }
        }

        return returnValue;
    }

    /**
     * Applies per-position layout settings to an already built holder and returns true when the
     * view type is a known enum value with a case below, false for unknown integers or unlisted
     * values. Every case except the live footer checks the holder class and a non-null
     * layoutCustomBean before casting.
     */
    @Override
    public boolean bindData(BaseViewHolder viewHolder, int viewType, final LayoutCustomBean layoutCustomBean, final NFVBAdapter.InternalViewHolderListener internalViewHolderListener, AdapterItemBaseBean itemBean, final int position) {

        boolean returnValue = false;

        ViewTypeEnum type = getEnumValue(viewType);

        if (type != null) {

            returnValue = true;

            switch (type) {

                // Related cards only get their divider adjusted, and only when the holder is a
                // RelatedViewHolder; margins are left alone.
                case RELATED_HIGHLIGHT:
                case RELATED_HEADLINE:
                case RELATED_SUPERPHOTO:
                case RELATED_FEED:

                    if (viewHolder instanceof RelatedViewHolder && layoutCustomBean != null) {
                        ((RelatedViewHolder)viewHolder).adjustDivider(layoutCustomBean.getDividerType());
                    }

                    break;

                // The footer receives the adapter's internal listener with no class or null check,
                // so viewHolder must be non-null for this type.
                case LIVE_FOOTER:
                    viewHolder.setInternalListener(internalViewHolderListener);
                    break;

                // Superphoto cards get the top and bottom margin adjustment only when the holder
                // is an NFVBViewHolder and layout settings were given.
                case SUPERPHOTO_VIDEO:
                case SUPERPHOTO_ALBUM:
                case SUPERPHOTO_BLOG:
                case SUPERPHOTO_NEWS:

                    if (viewHolder instanceof NFVBViewHolder && layoutCustomBean != null) {
                        ((NFVBViewHolder)viewHolder).adjustTopMargin(layoutCustomBean.getAdjustMarginTopType());
                        ((NFVBViewHolder)viewHolder).adjustBottomMargin(layoutCustomBean.getAdjustMarginBottomType());
                    }

                    break;
                // Headline, highlight and feed cards receive the same margin adjustment as
                // superphoto cards; a holder of another class or a null layoutCustomBean leaves
                // the view as inflated while the method still returns true.
                case HEADLINE_NEWS_WITH_PHOTO:
                case HEADLINE_BLOG_WITH_PHOTO:
                case HEADLINE_NEWS_WITHOUT_PHOTO:
                case HEADLINE_BLOG_WITHOUT_PHOTO:
                case HEADLINE_VIDEO_WITH_PHOTO:
                case HEADLINE_VIDEO_WITHOUT_PHOTO:
                case HEADLINE_ALBUM_WITH_PHOTO:
                case HEADLINE_ALBUM_WITHOUT_PHOTO:
                case HIGHLIGHT_NEWS_WITH_PHOTO:
                case HIGHLIGHT_BLOG_WITH_PHOTO:
                case HIGHLIGHT_NEWS_WITHOUT_PHOTO:
                case HIGHLIGHT_BLOG_WITHOUT_PHOTO:
                case HIGHLIGHT_ALBUM_WITH_PHOTO:
                case HIGHLIGHT_ALBUM_WITHOUT_PHOTO:
                case HIGHLIGHT_VIDEO_WITH_PHOTO:
                case HIGHLIGHT_VIDEO_WITHOUT_PHOTO:
                case FEED_NEWS_WITH_PHOTO:
                case FEED_NEWS_WITHOUT_PHOTO:
                case FEED_BLOG_WITHOUT_PHOTO:
                case FEED_BLOG_WITH_PHOTO:
                case FEED_VIDEO_WITH_PHOTO:
                case FEED_VIDEO_WITHOUT_PHOTO:
                case FEED_ALBUM_WITH_PHOTO:
                case FEED_ALBUM_WITHOUT_PHOTO:

                    if (viewHolder instanceof NFVBViewHolder && layoutCustomBean != null) {
                        ((NFVBViewHolder)viewHolder).adjustTopMargin(layoutCustomBean.getAdjustMarginTopType());
                        ((NFVBViewHolder)viewHolder).adjustBottomMargin(layoutCustomBean.getAdjustMarginBottomType());
                    }
                    break;

                // Live cards also take the header visibility from the LayoutCustomBean, after the
                // two margin adjustments.
                case LIVE_WITH_PHOTO:
                case LIVE_WITHOUT_PHOTO:
                    if (viewHolder instanceof LiveViewHolder && layoutCustomBean != null) {
                        ((LiveViewHolder)viewHolder).adjustTopMargin(layoutCustomBean.getAdjustMarginTopType());
                        ((LiveViewHolder)viewHolder).adjustBottomMargin(layoutCustomBean.getAdjustMarginBottomType());
                        ((LiveViewHolder)viewHolder).adjustHeaderVisibility(layoutCustomBean.getVibilityType());
                    }
                    break;

                // NEWSLETTER needs no binding here but still counts as handled and returns true.
                case NEWSLETTER:
                    break;

                // Enum values with no case here report false, telling the caller this extension
                // did not bind them.
                default:
                    returnValue = false;
                    break;
            }
        }

        return returnValue;
    }
}
