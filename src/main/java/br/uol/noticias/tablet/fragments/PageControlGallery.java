/*
 * Lays out the views of a list adapter as pages of a page control, packing up to getPageLimit
 * items (five by default) into each LinearLayout page. getView(int) and getPageItem walk those
 * pages in order, counting items, to map a flat item index back to its view or its page, and
 * setPageItem uses that page to move the control. The limit and the gravity only affect pages
 * built after they are set, so they must be set before setAdapter.
 */
package br.uol.noticias.tablet.fragments;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import br.veltaren.view.PageControl;

public class PageControlGallery extends PageControl {
    private int maxItensByPage = 5;
    private int gravity = Gravity.LEFT;

    public PageControlGallery(Context context) {
        super(context);
    }

    public PageControlGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Example: 12 items with a limit of 5 give pages of 5, 5 and 2 items; with a limit of 0 or
     * less, count never matches and all items land on one page. Click listeners are attached only
     * if onClickListener is set before this call, and they report the item's index, not its page.
     */
    public void setAdapter(ListAdapter adapter) {
        LinearLayout l = null;
        final int size = adapter.getCount();
        int count = 0;
        for (int idx = 0; idx < size; idx++) {
            if (l == null) {
                l = getLinearLayout();
            }

            final int page = idx; // variavel q sera usada no click
            View view = getView(adapter, idx, l);
            if (onClickListener != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        onClickListener.onPageClicked(page);
                    }
                });
            }

            l.addView(view);

            // Atualiza o contador
            count++;

            if (count == getPageLimit()) {
                // reseta o contador
                count = 0;
                // adiciona a linha como pagina no pagecontrol
                addView(l);
                // prepara o prÃ³ximo layout
                l = null;
            }
        }
        // adiciona o ultimo layout (que possui menos itens que o limite da pagina)
        if (l != null) {
            addView(l);
        }
    }

    /**
     * Returns the idx-th item across all pages, or null when idx is past the last item; every
     * child must be a LinearLayout page.
     */
    public View getView(int idx) {
        int count = 0;
        int size = getChildCount();
        // Percorre o PageControl
        for (int i = 0; i < size; i++) {
            LinearLayout l = (LinearLayout) getChildAt(i);

            // Percorre cada LinearLayout
            int size2 = l.getChildCount();
            for (int j = 0; j < size2; j++) {
                if (count == idx) {
                    return l.getChildAt(j);
                }
                // Atualiza o contador
                count++;
            }
        }
        return null;
    }

    protected View getView(ListAdapter adapter, int idx, ViewGroup parent) {
        // No view is recycled: each item is built fresh with a null convertView.
        View view = adapter.getView(idx, null, parent);
        return view;
    }

    protected int getPageLimit() {
        return maxItensByPage;
    }

    public void setPageLimit(int pageLimit) {
        maxItensByPage = pageLimit;
    }

    protected LinearLayout getLinearLayout() {
        LinearLayout l = new LinearLayout(getContext());
        l.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        l.setPadding(0, 0, 0, 0);
        l.setGravity(getGravity());
        return l;
    }

    public int getGravity() {
        return gravity;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    /**
     * Jumps to the page holding the item and returns that page, which is -1 when the index is not
     * found.
     */
    public int setPageItem(int newsIdx, boolean animate) {
        int page = getPageItem(newsIdx);
        setPage(page, animate);
        return page;
    }

    /**
     * With a limit of 5, item 7 sits on page 1 (items 5 to 9); an index past the last item gives
     * -1.
     */
    public int getPageItem(int newsIdx) {
        int count = 0;
        int size = getChildCount();
        // Percorre o PageControl
        for (int i = 0; i < size; i++) {
            LinearLayout l = (LinearLayout) getChildAt(i);
            // Percorre cada LinearLayout
            int size2 = l.getChildCount();
            for (int j = 0; j < size2; j++) {
                if (count == newsIdx) {
                    return i;
                }
                // Atualiza o contador
                count++;
            }
        }
        return -1;
    }
}
