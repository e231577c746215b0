/*
 * Shows a section title, an expand or collapse arrow and a live indicator for feed sections,
 * styled from the section entry in the NFVB configuration. bindData sets the title, the primary
 * colour and the click handling only when both the configuration and the section are found.
 * updateArrow and showLiveText are public and are not called from bindData, so the arrow and the
 * live marker change only through explicit calls. The last-news subclass uses the text, colour and
 * live setters directly.
 */
package br.uol.noticias.view.modules;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import br.com.obnelia.tools.nfvb.NFVBSingleton;
import br.com.obnelia.tools.nfvb.model.bean.AdapterItemBaseBean;
import br.com.obnelia.tools.nfvb.model.bean.NFVBItemBaseBean;
import br.com.obnelia.tools.nfvb.model.bean.config.SectionConfigBean;
import br.com.obnelia.tools.nfvb.view.viewholder.BaseViewHolder;
import br.com.obnelia.tools.views.customtextview.view.CustomTextView;
import br.uol.noticias.R;
import br.uol.noticias.model.bean.modules.parser.SectionHeaderModuleBean;
import br.uol.noticias.model.business.home.HomeManager;

public class SectionHeaderViewHolder extends BaseViewHolder {

    public final RelativeLayout mHeaderClickContainer;
    public final CustomTextView mSection;
    public final ImageView mArrow;
    public final View mHeaderLiveItems;

    public SectionHeaderViewHolder(View itemView) {
        super(itemView);

        mSection = (CustomTextView)itemView.findViewById(R.id.section_header_text);
        mArrow = (ImageView)itemView.findViewById(R.id.section_header_arrow);
        mHeaderClickContainer = (RelativeLayout)itemView.findViewById(R.id.section_header_click_container);
        mHeaderLiveItems = itemView.findViewById(R.id.section_header_live_items);
    }

    /**
     * Scans HomeManager's live items and returns true at the first NFVB item whose section matches
     * exactly and that is not hot news. An empty list or no match gives false.
     */
    private boolean hasLiveItems(String section) {
        boolean result = false;
        for (AdapterItemBaseBean item : HomeManager.getInstance().getLiveItems()) {
            if (item instanceof NFVBItemBaseBean) {
                NFVBItemBaseBean nfvbItem = (NFVBItemBaseBean)item;
                if (nfvbItem.getSection().equals(section) && !nfvbItem.isHotNews()) {
                    result = true;
                    break;
                }
            }
        }

        return result;
    }

    /**
     * Called only from bindData after a section is found, so a header without configuration gets
     * no click listener from this holder.
     */
    private void setHeaderClickListener () {
        mHeaderClickContainer.setOnClickListener(new ItemClickListener());

        mHeaderClickContainer.setClickable(true);
    }

    public void setHeaderText(String text) {
        mSection.setText(text);
    }

    public void setHeaderColor(int color) {
        mSection.setTextColor(color);
    }

    /**
     * Picks the down arrow when collapsed and the up arrow when expanded, tints it with the
     * section's primary colour when that section is configured, and always makes it visible.
     * Color.parseColor throws IllegalArgumentException if the configured colour string cannot be
     * parsed.
     */
    public void updateArrow(String section, boolean collapsed) {
        if (collapsed) {
            mArrow.setImageResource(R.drawable.arrow_down_not_filled);
        } else {
            mArrow.setImageResource(R.drawable.arrow_up_not_filled);
        }

        NFVBSingleton singleton = NFVBSingleton.getInstance();
        if (singleton.getNFVBConfigBean() != null) {
            SectionConfigBean bean = singleton.getNFVBConfigBean().getSection(section);
            if (bean != null) {
                mArrow.setColorFilter(Color.parseColor(bean.getColors().getPrimary()));
            }
        }
        mArrow.setVisibility(View.VISIBLE);
    }

    public void showLiveText(String section, boolean show) {
        // Short-circuit: when show is false, the live item list is not scanned at all.
        if (show && hasLiveItems(section)) {
            mHeaderLiveItems.setVisibility(View.VISIBLE);
        } else {
            mHeaderLiveItems.setVisibility(View.GONE);
        }
    }

    @Override
    public void bindData(AdapterItemBaseBean data) {
        if (data instanceof SectionHeaderModuleBean) {
            SectionHeaderModuleBean header = (SectionHeaderModuleBean) data;
            NFVBSingleton nfvbSingleton = NFVBSingleton.getInstance();

            if (nfvbSingleton.getNFVBConfigBean() != null) {
                SectionConfigBean sectionBean = nfvbSingleton.getNFVBConfigBean().getSection(header.getSection());
                if (sectionBean != null) {
                    setHeaderText(sectionBean.getName());
                    setHeaderColor(Color.parseColor(sectionBean.getColors().getPrimary()));
                    setHeaderClickListener();
                }
            }
        }
    }
}
