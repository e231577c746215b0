package br.com.obnelia.tools.nfvb.model.bean.viewmodel;

/**
 * Per-position layout adjustments the adapter hands to its extensions when binding: the card's
 * top and bottom margins, its divider and its header.
 */
public class LayoutCustomBean {

    public enum MarginType { DEFAULT, NONE }

    public enum DividerType { VISIBLE, HIDDEN }

    public enum VisibilityType { VISIBLE, GONE }

    public final MarginType mAdjustMarginTopType;
    public final MarginType mAdjustMarginBottomType;
    public final DividerType mDividerType;
    public final VisibilityType mVisibilityType;

    public LayoutCustomBean(MarginType top, MarginType bottom, DividerType divider, VisibilityType visibility) {
        mAdjustMarginTopType = top;
        mAdjustMarginBottomType = bottom;
        mDividerType = divider;
        mVisibilityType = visibility;
    }

    public MarginType getAdjustMarginTopType() {
        return mAdjustMarginTopType;
    }

    public MarginType getAdjustMarginBottomType() {
        return mAdjustMarginBottomType;
    }

    public DividerType getDividerType() {
        return mDividerType;
    }

    public VisibilityType getVibilityType() {
        return mVisibilityType;
    }
}
