/*
 * Styles news feed cards. The blogger name is shown in a fixed color, and the header, date and
 * marker are set from the item's section config. When the NFVB config has an entry for the item's
 * section, the header shows the item's own header or else the section name, the date is hidden,
 * and colors come from the section's primary color, or red for hot news. Items of the app-home
 * section with no section entry show a formatted reference date instead of a header; any other
 * item hides both.
 */
package br.uol.noticias.view.home;

import android.graphics.Color;
import android.view.View;

import androidx.core.content.ContextCompat;

import br.com.obnelia.tools.base.UOLApplication;
import br.com.obnelia.tools.nfvb.NFVBSingleton;
import br.com.obnelia.tools.nfvb.model.bean.BlogPostItemBean;
import br.com.obnelia.tools.nfvb.model.bean.NFVBItemBaseBean;
import br.com.obnelia.tools.nfvb.model.bean.config.SectionConfigBean;
import br.com.obnelia.tools.nfvb.util.DateUtils;
import br.com.obnelia.tools.nfvb.view.viewholder.NFVBViewHolder;
import br.com.obnelia.tools.nfvb.view.viewholder.NFVBViewHolderInterface;
import br.uol.noticias.R;

import org.apache.commons.lang3.StringUtils;

public class HomeCardCustomizer implements NFVBViewHolderInterface {

    /**
     * Shows the blogger name on the card.
     *
     * @param holder           card view holder
     * @param blogPostItemBean blog post data
     */
    @Override
    public void setupBloggerName(NFVBViewHolder holder, BlogPostItemBean blogPostItemBean) {
        holder.getCardBloggerName().setVisibility(View.VISIBLE);
        holder.getCardBloggerName().setTextColor(ContextCompat.getColor(UOLApplication.getInstance().getApplicationContext(), R.color.card_without_photo_text_color));
    }

    /**
     * Sets up the card header, date and marker according to the item's section.
     *
     * @param holder           card view holder
     * @param nfvbItemBaseBean item data
     */
    @Override
    public void showHeader(NFVBViewHolder holder, NFVBItemBaseBean nfvbItemBaseBean) {
        // A card counts as having an image only if the holder has an image view and the thumb is
        // not blank.
        boolean hasImage = (holder.getCardImage() != null && !StringUtils.isBlank(nfvbItemBaseBean.getThumb()));
        // Blog posts in the FEED category count as passages cards; they keep the text-only header
        // style even when they have an image.
        boolean isPassagesCard = (
                (nfvbItemBaseBean instanceof BlogPostItemBean) && nfvbItemBaseBean.getCategory() == NFVBItemBaseBean.CategoryEnum.FEED);
        SectionConfigBean sectionConfigBean = null;

        // sectionConfigBean stays null when no NFVB config is loaded, which sends the item to the
        // app-home or hide-all branch.
        if (NFVBSingleton.getInstance().getNFVBConfigBean() != null) {
            sectionConfigBean = NFVBSingleton.getInstance().getNFVBConfigBean().getSection(nfvbItemBaseBean.getSection());
        }

        if (sectionConfigBean != null) {
            if (holder.getCardHeader() != null) {
                if (StringUtils.isNotEmpty(nfvbItemBaseBean.getHeader())) {
                    holder.getCardHeader().setText(nfvbItemBaseBean.getHeader());
                } else {
                    holder.getCardHeader().setText(sectionConfigBean.getName());
                }
                holder.getCardHeader().setVisibility(View.VISIBLE);
                holder.getCardHeader().requestLayout();

                // Because && binds tighter than ||, the filled style applies to image cards that
                // are not passages cards, HEADLINE and SUPERPHOTO items, and hot HIGHLIGHT items.
                // Example: a FEED blog post with a thumb that is not hot matches none of these and
                // gets colored text on a cleared background.
                if (hasImage && !isPassagesCard
                        || nfvbItemBaseBean.getCategory() == NFVBItemBaseBean.CategoryEnum.HEADLINE
                        || nfvbItemBaseBean.getCategory() == NFVBItemBaseBean.CategoryEnum.SUPERPHOTO
                        || (nfvbItemBaseBean.getCategory() == NFVBItemBaseBean.CategoryEnum.HIGHLIGHT && nfvbItemBaseBean.isHotNews())) {
                    if (nfvbItemBaseBean.isHotNews()) {
                        holder.getCardHeader().setBackgroundColor(ContextCompat.getColor(UOLApplication.getInstance().getApplicationContext(), R.color.red));
                    } else {
                        // Color.parseColor throws IllegalArgumentException if the section's
                        // primary color string is not a valid color.
                        holder.getCardHeader().setBackgroundColor(Color.parseColor(sectionConfigBean.getColors().getPrimary()));
                    }
                    holder.getCardHeader().setTextColor(ContextCompat.getColor(UOLApplication.getInstance().getApplicationContext(), R.color.card_textColor));
                } else {
                    if (nfvbItemBaseBean.isHotNews()) {
                        holder.getCardHeader().setTextColor(ContextCompat.getColor(UOLApplication.getInstance().getApplicationContext(), R.color.red));
                    } else {
                        holder.getCardHeader().setTextColor(Color.parseColor(sectionConfigBean.getColors().getPrimary()));
                    }
                    // Zero is fully transparent, which clears a filled background left from an
                    // earlier binding of a recycled holder.
                    holder.getCardHeader().setBackgroundColor(0);
                }
            }

            if (holder.getCardDateTime() != null) {
                // Cards with a section entry never show the date.
                holder.getCardDateTime().setVisibility(View.GONE);
            }

            if (holder.getCardMarker() != null) {
                if (nfvbItemBaseBean.isHotNews()) {
                    holder.getCardMarker().setTextColor(ContextCompat.getColor(UOLApplication.getInstance().getApplicationContext(), R.color.red));
                } else {
                    holder.getCardMarker().setTextColor(Color.parseColor(sectionConfigBean.getColors().getPrimary()));
                }
            }
        } else if (nfvbItemBaseBean.getSection().equalsIgnoreCase("app-home")) {
            String contentDate = DateUtils.formatDateFeedCardFormat(nfvbItemBaseBean.getReferenceDate());
            if (holder.getCardHeader() != null) {
                holder.getCardHeader().setVisibility(View.GONE);
            }
            if (holder.getCardDateTime() != null) {
                holder.getCardDateTime().setText(contentDate);
                holder.getCardDateTime().setVisibility(View.VISIBLE);
            }
        } else {
            if (holder.getCardHeader() != null) {
                holder.getCardHeader().setVisibility(View.GONE);
            }
            if (holder.getCardDateTime() != null) {
                holder.getCardDateTime().setVisibility(View.GONE);
            }
        }
    }
}
