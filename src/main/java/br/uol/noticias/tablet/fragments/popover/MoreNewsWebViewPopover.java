/*
 * Popover list shown with the more-news layout. It keeps the base class's handling of actions, but
 * getItemView returns -1 and addItemView is empty, so this class fills in no per-item views. It
 * also shifts the position passed to showAtLocation.
 */
package br.uol.noticias.tablet.fragments.popover;

import android.content.Context;
import android.view.View;

import br.uol.noticias.R;

import net.londatiga.android.ActionItem;
import net.londatiga.android.QuickActionList;

public class MoreNewsWebViewPopover extends QuickActionList {

    
    public MoreNewsWebViewPopover(Context context) {
        super(context);
    }

    public MoreNewsWebViewPopover(Context context, int orientation) {
        super(context, orientation);
    }

    protected int getView() {
        return R.layout.popover_more_news;
    }
    
    protected int getItemView() {
        return -1;
    }
    
    protected void addItemView(View convertView, ActionItem action, int i) {
        //do nothing
    }
    
    public void addActionItem(ActionItem action) {
        super.addActionItem(action);
    }
    
    public void showAtLocation(View windowAnchor, int gravity, int xOffset, int yOffset) {
        // Adds 1 to the x offset and subtracts 20 from the y offset before delegating.
        super.showAtLocation(windowAnchor, gravity, xOffset + 1, yOffset - 20);
    };
    
    protected void showArrow(int whichArrow, int requestedX) {
        super.showArrow(whichArrow, requestedX);
    }
    
}
