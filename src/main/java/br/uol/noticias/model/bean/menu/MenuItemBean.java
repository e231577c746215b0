package br.uol.noticias.model.bean.menu;

import android.graphics.drawable.Drawable;

/**
 * An item of the expandable menu: a main item (with its icon) or a sub header. The id is the
 * item's resource id, or the hash code of the name for a section item.
 */
public class MenuItemBean {

    private final int mId;
    private final MenuItemType mType;
    private final String mText;
    private final Drawable mIcon;

    public MenuItemBean(final int id, final MenuItemType type, final String text, final Drawable icon) {
        mId = id;
        mType = type;
        mText = text;
        mIcon = icon;
    }

    public int getId() {
        return mId;
    }

    public MenuItemType getType() {
        return mType;
    }

    public String getText() {
        return mText;
    }

    public Drawable getIcon() {
        return mIcon;
    }
}
