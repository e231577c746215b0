/*
 * Stand-in for QuickAction by Lorensius Londa (net.londatiga.android, not served by any registry): an action of a
 * QuickActionList, for the tablet's popovers.
 */
package net.londatiga.android;

public class ActionItem {

    private final int actionId;
    private final String title;
    private boolean selected;

    public ActionItem(int actionId, String title) {
        this.actionId = actionId;
        this.title = title;
    }

    public int getActionId() {
        return actionId;
    }

    public String getTitle() {
        return title;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
