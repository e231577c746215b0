/*
 * Stand-in for QuickActionView by Alessandro Crugnola (it.sephiroth.android.quickactiondemo.widget, not served by any
 * registry): a popup grid of an adapter's views under an anchor view, for the phone's push settings button. A tap on
 * an item tells the click listener its position.
 */
package it.sephiroth.android.quickactiondemo.widget;

import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.PopupWindow;

public class QuickActionView implements DialogInterface {

    private final View anchor;
    private final PopupWindow window;
    private final GridView grid;
    private DialogInterface.OnClickListener onClickListener;

    private QuickActionView(View anchor) {
        this.anchor = anchor;
        grid = new GridView(anchor.getContext());
        window = new PopupWindow(grid, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        window.setOutsideTouchable(true);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (onClickListener != null) {
                    onClickListener.onClick(QuickActionView.this, position);
                }
            }
        });
    }

    public static QuickActionView Builder(View anchor) {
        return new QuickActionView(anchor);
    }

    public void setAdapter(ListAdapter adapter) {
        grid.setAdapter(adapter);
    }

    public void setNumColumns(int columns) {
        grid.setNumColumns(columns);
    }

    public void setOnClickListener(DialogInterface.OnClickListener listener) {
        this.onClickListener = listener;
    }

    public void show() {
        window.showAsDropDown(anchor);
    }

    @Override
    public void cancel() {
        dismiss();
    }

    @Override
    public void dismiss() {
        window.dismiss();
    }
}
