/*
 * Extends NFVBAdapter with the notifications feed's own rows: a header and cards with or without a
 * photo. getItemViewType picks the view type from the item, createViewHolder inflates the matching
 * layout through getView and wraps it in a header or card holder, and bindData then applies
 * margin, divider and listener settings from LayoutCustomBean. Types other than these three give
 * null, false or an exception, depending on the method.
 */
package br.uol.noticias.controller.notifications;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.com.obnelia.tools.base.UOLSingleton;
import br.com.obnelia.tools.base.view.exception.ViewRuntimeException;
import br.com.obnelia.tools.nfvb.controller.NFVBAdapter;
import br.com.obnelia.tools.nfvb.enums.ViewTypeEnum;
import br.com.obnelia.tools.nfvb.model.bean.AdapterItemBaseBean;
import br.com.obnelia.tools.nfvb.model.bean.NFVBItemBaseBean;
import br.com.obnelia.tools.nfvb.model.bean.viewmodel.LayoutCustomBean;
import br.com.obnelia.tools.nfvb.view.viewholder.BaseViewHolder;
import br.com.obnelia.tools.nfvb.view.viewholder.NFVBViewHolder;
import br.uol.noticias.R;
import br.uol.noticias.model.bean.notifications.NotificationsFeedHeaderItemBean;
import br.uol.noticias.view.notifications.NotificationsFeedHeaderViewHolder;
import br.uol.noticias.view.notifications.NotificationsFeedViewHolder;

import org.apache.commons.lang3.StringUtils;

public class NotificationsFeedItemsAdapterExtension implements NFVBAdapter.NFVBAdapterExtension{

    /**
     * Turns the raw int into a ViewTypeEnum, or null when the enum has no such value, so callers
     * only need a null check.
     */
    private ViewTypeEnum getEnumValue(final int viewType) {
        return ViewTypeEnum.contains(viewType) ? ViewTypeEnum.getViewTypeEnum(viewType) : null;
    }

    @SuppressLint("InflateParams")
    private View getView(final int viewType, final ViewGroup parent) {
        final ViewTypeEnum viewTypeEnum = getEnumValue(viewType);
        // The inflater comes from the application context, not from the parent's context.
        LayoutInflater layoutInflater = (LayoutInflater) UOLSingleton.getInstance().getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // With no known type or no inflater, no view is built and null is returned.
        if (viewTypeEnum == null || layoutInflater == null) {
            return null;
        } else {
            switch (viewTypeEnum) {
                case NOTIFICATION_WITH_PHOTO:
                    // Passing the parent with attachToRoot false lets its layout params apply
                    // while the view is only returned, not added to the parent.
                    return layoutInflater.inflate(R.layout.notifications_feed_card, parent, false);
                case NOTIFICATION_WITHOUT_PHOTO:
                    return layoutInflater.inflate(R.layout.notifications_feed_card_without_photo, parent, false);
                case NOTIFICATION_HEADER:
                    return layoutInflater.inflate(R.layout.notifications_feed_header, parent, false);
                // Reached for enum values other than the three notification types, which fail with
                // an exception instead of yielding a blank row.
                default:
                    String message = String.format("Definição de layout não implementado para o tipo do item %s", viewTypeEnum);
                    throw new ViewRuntimeException(message);
            }
        }
    }

    private boolean itemHasThumb(final NFVBItemBaseBean nfvbItemBaseBean){
        // A thumb that is null, empty or only whitespace, such as "  ", counts as no thumb.
        return StringUtils.isNotBlank(nfvbItemBaseBean.getThumb());
    }

    @Override
    public boolean avoidMargin(int viewType) {
        return false;
    }

    @Override
    public boolean bindData(BaseViewHolder holder, int viewType, LayoutCustomBean layoutCustomBean, NFVBAdapter.InternalViewHolderListener mInternalListener, AdapterItemBaseBean adapterItemBaseBean, int position) {
        // Returns true for the three notification types even when the holder has another class or
        // layoutCustomBean is null and nothing is applied; any other or unknown type returns
        // false.
        final ViewTypeEnum viewTypeEnum = getEnumValue(viewType);

        if (viewTypeEnum != null) {
            switch (viewTypeEnum) {
                case NOTIFICATION_HEADER:
                    // Header holders only take a top margin adjustment.
                    if(holder instanceof NotificationsFeedHeaderViewHolder && layoutCustomBean != null) {
                        ((NotificationsFeedHeaderViewHolder) holder).adjustTopMargin(layoutCustomBean.getAdjustMarginTopType());
                    }
                    break;
                case NOTIFICATION_WITH_PHOTO:
                case NOTIFICATION_WITHOUT_PHOTO:
                    // Cards get both margins, the divider and the internal listener; both card
                    // types share one holder class and differ only in layout.
                    if(holder instanceof NotificationsFeedViewHolder && layoutCustomBean != null){
                        ((NotificationsFeedViewHolder)holder).adjustTopMargin(layoutCustomBean.getAdjustMarginTopType());
                        ((NotificationsFeedViewHolder)holder).adjustBottomMargin(layoutCustomBean.getAdjustMarginBottomType());
                        ((NotificationsFeedViewHolder)holder).adjustDivider(layoutCustomBean.getDividerType());
                        ((NotificationsFeedViewHolder)holder).setInternalListener(mInternalListener);
                    }
                    break;
                default:
                    return false;
            }
        } else {
            return false;
        }
        return true;
    }

    @Override
    public boolean isHeadlineOrHighlight(int viewType) {
        return false;
    }

    @Override
    public BaseViewHolder createViewHolder(int viewType, ViewGroup parent) {
        final ViewTypeEnum viewTypeEnum = getEnumValue(viewType);
        final View itemView = getView(viewType, parent);
        // Stays null when the type is unknown, so null is returned for it.
        NFVBViewHolder viewHolder = null;

        if (viewTypeEnum != null) {
            switch (viewTypeEnum) {
                case NOTIFICATION_HEADER:
                    viewHolder = new NotificationsFeedHeaderViewHolder(itemView, null);
                    break;
                case NOTIFICATION_WITH_PHOTO:
                case NOTIFICATION_WITHOUT_PHOTO:
                    viewHolder = new NotificationsFeedViewHolder(itemView, null);
                    break;
                // Any other enum value fails with the same kind of exception as in getView.
                default:
                    String message = String.format("Criação de view holder não implementada para o tipo do item %s", viewTypeEnum);
                    throw new ViewRuntimeException(message);
            }
        }
        return viewHolder;
    }

    @Override
    public int getItemViewType(AdapterItemBaseBean adapterItemBaseBean) {
        ViewTypeEnum viewTypeEnum = null;
        // The NFVBItemBaseBean test runs first, so any such bean becomes a card, with or without a
        // thumb.
        if(adapterItemBaseBean instanceof NFVBItemBaseBean){
            // For example, an item with thumb "img.jpg" gets NOTIFICATION_WITH_PHOTO, and one with
            // an empty thumb gets NOTIFICATION_WITHOUT_PHOTO.
            if(itemHasThumb((NFVBItemBaseBean)adapterItemBaseBean)){
                viewTypeEnum = ViewTypeEnum.NOTIFICATION_WITH_PHOTO;
            } else {
                viewTypeEnum = ViewTypeEnum.NOTIFICATION_WITHOUT_PHOTO;
            }
        } else if(adapterItemBaseBean instanceof NotificationsFeedHeaderItemBean){
            viewTypeEnum = ViewTypeEnum.NOTIFICATION_HEADER;
        }

        // Items of any other class map to -1.
        return viewTypeEnum != null ? viewTypeEnum.getValue() : -1;
    }
}
