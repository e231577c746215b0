/*
 * Popover list for choosing a city, built from the city layout with one city-item layout per
 * action. Before the base class fills each item view, addItemView shows or hides the selection
 * mark according to the action's selected flag, and showAtLocation shifts the requested offsets
 * slightly.
 */
package br.uol.noticias.tablet.fragments.popover;

import android.content.Context;
import android.view.View;

import br.uol.noticias.R;

import net.londatiga.android.ActionItem;
import net.londatiga.android.QuickActionList;

public class WeatherCityPopover extends QuickActionList {

    
    public WeatherCityPopover(Context context) {
        super(context);
    }

    public WeatherCityPopover(Context context, int orientation) {
        super(context, orientation);
    }

    protected int getView() {
        return R.layout.popover_city;
    }
    
    protected int getItemView() {
        return R.layout.popover_city_item;
    }
    
    protected void addItemView(View convertView, ActionItem action, int i) {
        // The null check lets item layouts without an imgSelected view pass through untouched.
        View view = convertView.findViewById(R.id.imgSelected);
        if(view != null) {
            if(action.isSelected()) {
                view.setVisibility(View.VISIBLE);
            } else {
                // GONE rather than INVISIBLE, so unselected rows reserve no space for the mark.
                view.setVisibility(View.GONE);
            }
        }
        super.addItemView(convertView, action, i);
    }
    
    public void addActionItem(ActionItem action) {
        super.addActionItem(action);
    }
    
    public void showAtLocation(View windowAnchor, int gravity, int xOffset, int yOffset) {
        //ajuste na arrow do popover
        super.showAtLocation(windowAnchor, gravity, xOffset + 1, yOffset + 2);
    };
    
    protected void showArrow(int whichArrow, int requestedX) {
        super.showArrow(whichArrow, requestedX);
    }
}
