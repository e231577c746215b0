/*
 * Stand-in for QuickAction by Lorensius Londa (net.londatiga.android, not served by any registry): a popup list of
 * actions under an anchor view, for the tablet's popovers. Subclasses name the popup's layout (getView) and a row's
 * layout (getItemView, -1 for none); the rows are added to the popup layout's root, the first text view of a row
 * showing the action's title. No arrow is drawn.
 */
package net.londatiga.android;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class QuickActionList {

    public interface OnActionItemClickListener {
        void onItemClick(QuickActionList source, int pos, int actionId);
    }

    public interface OnDismissListener {
        void onDismiss();
    }

    public static final int VERTICAL = 1;

    private final Context context;
    private final List<ActionItem> actions = new ArrayList<ActionItem>();
    private final PopupWindow window;
    private OnActionItemClickListener onActionItemClickListener;
    private OnDismissListener onDismissListener;

    public QuickActionList(Context context) {
        this(context, VERTICAL);
    }

    public QuickActionList(Context context, int orientation) {
        this.context = context;
        window = new PopupWindow(context);
        window.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setFocusable(true);
        window.setOutsideTouchable(true);
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (onDismissListener != null) {
                    onDismissListener.onDismiss();
                }
            }
        });
    }

    /** The popup's layout. */
    protected int getView() {
        return -1;
    }

    /** A row's layout, -1 for none. */
    protected int getItemView() {
        return -1;
    }

    public void addActionItem(ActionItem action) {
        actions.add(action);
    }

    public void setOnActionItemClickListener(OnActionItemClickListener listener) {
        this.onActionItemClickListener = listener;
    }

    public void setOnDismissListener(OnDismissListener listener) {
        this.onDismissListener = listener;
    }

    public void setAnimStyle(int animStyle) {
    }

    public void setCenterArrow(boolean centerArrow) {
    }

    /** Fills a row: its first text view shows the title, a tap runs the action and closes the popup. */
    protected void addItemView(View convertView, final ActionItem action, final int i) {
        TextView title = findText(convertView);
        if (title != null) {
            title.setText(action.getTitle());
        }
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onActionItemClickListener != null) {
                    onActionItemClickListener.onItemClick(QuickActionList.this, i, action.getActionId());
                }
                window.dismiss();
            }
        });
    }

    private static TextView findText(View view) {
        if (view instanceof TextView) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Shows the popup under the anchor. */
    public void show(View anchor) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View root = inflater.inflate(getView(), null);
        if (getItemView() != -1 && root instanceof ViewGroup) {
            for (int i = 0; i < actions.size(); i++) {
                View row = inflater.inflate(getItemView(), (ViewGroup) root, false);
                addItemView(row, actions.get(i), i);
                ((ViewGroup) root).addView(row);
            }
        }
        window.setContentView(root);
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        showArrow(VERTICAL, location[0] + anchor.getWidth() / 2);
        showAtLocation(anchor, Gravity.NO_GRAVITY, location[0], location[1] + anchor.getHeight());
    }

    public void showAtLocation(View windowAnchor, int gravity, int xOffset, int yOffset) {
        window.showAtLocation(windowAnchor, gravity, xOffset, yOffset);
    }

    /** Where the arrow would point; this stand-in draws none. */
    protected void showArrow(int whichArrow, int requestedX) {
    }
}
