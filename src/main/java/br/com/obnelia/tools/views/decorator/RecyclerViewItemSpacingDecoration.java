package br.com.obnelia.tools.views.decorator;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A {@link RecyclerView} item decoration that adds spacing around grid items which adapts to each
 * item's view span size so that spacing is uniform for all items.
 *
 * For this decoration to work properly, it is a requirement that any item decorated:
 * <li> should be of the same size, with exception of items on the grid edges
 * <li> should not have a dependency to other items
 *
 * This decorations means to be practical only to grid layouts where items don't have to claim a size
 * in accordance with the remaining space of its row. This makes the items size predictable and dependent on
 * the number of span size of each item.
 */
public class RecyclerViewItemSpacingDecoration extends RecyclerView.ItemDecoration {

    public static final int NO_EDGE = 0x00;
    public static final int LEFT_EDGE = 0x01;
    public static final int TOP_EDGE = 0x02;

    public final boolean mHasHorizontalSpacing;
    public final boolean mHasVerticalSpacing;
    public final int mSpacing;

    public RecyclerViewItemSpacingDecoration(int spacing, boolean hasVerticalSpacing, boolean hasHorizontalSpacing) {
        this.mSpacing = spacing;
        this.mHasHorizontalSpacing = hasHorizontalSpacing;
        this.mHasVerticalSpacing = hasVerticalSpacing;
    }

    /**
     * Returns which edges should have spacing applied for a given a child at a specific {@code position}
     * given as a flag bitfield.
     *
     * @param parent The recycler view which holds the child items.
     * @param position The position of the child item to consider.
     * @return A bitfield with edges which should have spacing.
     */
    private int getEgdes(RecyclerView parent, int position){
        boolean isGridLayout = parent.getLayoutManager() instanceof GridLayoutManager;

        // Other layout managers get NO_EDGE, so only right and bottom spacing is applied.
        if(!isGridLayout){
            return NO_EDGE;
        }

        GridLayoutManager layoutManager = (GridLayoutManager) parent.getLayoutManager();
        GridLayoutManager.SpanSizeLookup spanSizeLookup = layoutManager.getSpanSizeLookup();

        int spanCount = layoutManager.getSpanCount(); // grid column count

        // Summing every earlier span size makes each call linear in position. With one column or
        // no lookup, each item counts as exactly one span.
        int accumulatedSpanSize = 0;

        // if span size is not the default size of 1 (i.e., the item is wider than a grid column),
        // each item takes `item span / row's span size` spaces, hence the accumulated space
        // size for this item must be taken into account.
        if(spanCount > 1 && spanSizeLookup != null)
            for (int i = 0; i < position; i++)
                accumulatedSpanSize += spanSizeLookup.getSpanSize(i);
        else
            accumulatedSpanSize = position; // `manually` override the default behavior

        // currentSpan counts full rows of spans before this item, and the offset is its column.
        // Example: spanCount 3 and every span 1, position 4 gives accumulated 4, currentSpan 1,
        // offset 1, so NO_EDGE; position 3 gives offset 0, so LEFT_EDGE only.
        int currentSpan = accumulatedSpanSize / spanCount;
        int currentSpanOffset = accumulatedSpanSize % spanCount;

        int edge = NO_EDGE;

        // edges are only relevant where there are items to be spaced
        if(currentSpan == 0) edge |= TOP_EDGE; // a zero span means that the child is on the first row

        // an offset equals to zero means that this is the first span on the row
        if(currentSpanOffset == 0) edge |= LEFT_EDGE;

        return edge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int child = parent.getChildPosition(view);

        int edge = getEgdes(parent, child);

        // Only left and top depend on the edge flags. Right and bottom always get mSpacing, so two
        // neighbours leave a single mSpacing gap between them. With a flag off, those sides of
        // outRect are not set here.
        if(mHasHorizontalSpacing){
            if((edge & LEFT_EDGE) != NO_EDGE){
                outRect.left = mSpacing;
            }else {
                outRect.left = 0;
            }

            outRect.right = mSpacing;
        }

        if(mHasVerticalSpacing){
            if((edge & TOP_EDGE) != NO_EDGE){
                outRect.top = mSpacing;
            }else {
                outRect.top = 0;
            }

            outRect.bottom = mSpacing;
        }
    }
}
