package br.com.obnelia.tools.nfvb.controller;

import android.view.ViewGroup;

import androidx.annotation.NonNull;

import br.com.obnelia.tools.base.controller.AbstractRecyclerViewListAdapter;
import br.com.obnelia.tools.log.model.business.UOLLog;
import br.com.obnelia.tools.miner.MinerManager;
import br.com.obnelia.tools.nfvb.model.bean.EventDataBean;
import br.com.obnelia.tools.nfvb.model.bean.AdapterItemBaseBean;
import br.com.obnelia.tools.nfvb.model.bean.viewmodel.LayoutCustomBean;
import br.com.obnelia.tools.nfvb.view.viewholder.BaseViewHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * List adapter of the module screens. Its extensions, asked in the order they were added, turn
 * items into view types (the first type other than -1 wins), and the extension that gave a type
 * creates and binds its holders. Card clicks reach the {@link NFVBItemClickListener}s, clicks on a
 * view inside a card the {@link NFVBInternalItemClickListener}s.
 */
public class NFVBAdapter extends AbstractRecyclerViewListAdapter<AdapterItemBaseBean, BaseViewHolder> {

    private final List<NFVBAdapterExtension> mExtensions = new ArrayList<>();
    private final Map<Integer, NFVBAdapterExtension> mExtensionByViewType = new HashMap<>();
    private final List<NFVBItemClickListener> mListeners = new ArrayList<>();
    private final List<NFVBInternalItemClickListener> mInternalListeners = new ArrayList<>();
    private final BaseViewHolder.ViewHolderListener mViewHolderListener = new BaseViewHolder.ViewHolderListener() {
        @Override
        public void onItemClicked(int position) {
            AdapterItemBaseBean item = getItem(position);
            for (NFVBItemClickListener listener : new ArrayList<>(mListeners)) {
                listener.onNFVBItemClicked(getItemViewType(position), position, item);
            }
        }
    };
    private final InternalViewHolderListener mInternalViewHolderListener = new InternalViewHolderListener() {
        @Override
        public void onInternalItemClicked(int position, int internalItemId) {
            AdapterItemBaseBean item = getItem(position);
            for (NFVBInternalItemClickListener listener : new ArrayList<>(mInternalListeners)) {
                listener.onNFVBInternalItemClicked(getItemViewType(position), position, item, internalItemId);
            }
        }
    };

    private final String mEndEventName;
    private boolean mEndEventSent;
    private EventDataBean mNewsCountEvent;
    private int mNewsCountStart;
    private int mNewsCountStep;
    private int mLastCountedPosition = -1;

    public NFVBAdapter() {
        this(null);
    }

    /** @param endEventName metrics event sent once, when the last item is first shown. */
    public NFVBAdapter(String endEventName) {
        mEndEventName = endEventName;
    }

    /**
     * Counts the items shown from startPosition on: every step-th of them (a new deepest one)
     * sends the event with the count after its value, e.g. "item 10", "item 20".
     */
    public void setNewsCountEvent(EventDataBean eventData, int startPosition, int step) {
        mNewsCountEvent = eventData;
        mNewsCountStart = startPosition;
        mNewsCountStep = step;
    }

    private void sendEvents(int position) {
        int count = position - mNewsCountStart + 1;
        if (mNewsCountEvent != null && mNewsCountStep > 0 && count > 0 && count % mNewsCountStep == 0
                && position > mLastCountedPosition) {
            mLastCountedPosition = position;
            Map<String, String> attributes = Collections.singletonMap(mNewsCountEvent.getKey(), mNewsCountEvent.getValue() + count);
            UOLLog.customEvent(mNewsCountEvent.getName(), attributes);
            MinerManager.send(mNewsCountEvent.getName(), attributes);
        }
        if (mEndEventName != null && !mEndEventSent && position == getItemCount() - 1) {
            mEndEventSent = true;
            UOLLog.customEvent(mEndEventName);
            MinerManager.send(mEndEventName, null);
        }
    }

    public void addExtension(NFVBAdapterExtension extension) {
        mExtensions.add(extension);
    }

    public void addListener(NFVBItemClickListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeListener(NFVBItemClickListener listener) {
        mListeners.remove(listener);
    }

    public void addInternalListener(NFVBInternalItemClickListener listener) {
        if (listener != null && !mInternalListeners.contains(listener)) {
            mInternalListeners.add(listener);
        }
    }

    public void removeInternalListener(NFVBInternalItemClickListener listener) {
        mInternalListeners.remove(listener);
    }

    public void addItem(AdapterItemBaseBean item, int position) {
        List<AdapterItemBaseBean> items = new ArrayList<>(getItems());
        items.add(position, item);
        setItems(items);
    }

    public void removeItem(int position) {
        List<AdapterItemBaseBean> items = new ArrayList<>(getItems());
        items.remove(position);
        setItems(items);
    }

    public void removeItem(AdapterItemBaseBean item) {
        List<AdapterItemBaseBean> items = new ArrayList<>(getItems());
        items.remove(item);
        setItems(items);
    }

    public void appendItems(List<AdapterItemBaseBean> toAppend) {
        appendItemsAtPosition(getItemCount(), toAppend);
    }

    public void appendItemsAtPosition(int position, List<AdapterItemBaseBean> toAppend) {
        List<AdapterItemBaseBean> items = new ArrayList<>(getItems());
        items.addAll(position, toAppend);
        setItems(items);
    }

    public void replaceItem(AdapterItemBaseBean item, int position) {
        List<AdapterItemBaseBean> items = new ArrayList<>(getItems());
        items.set(position, item);
        setItems(items);
    }

    /** Removes count items from position on. */
    public void removeItems(int position, int count) {
        List<AdapterItemBaseBean> items = new ArrayList<>(getItems());
        items.subList(position, position + count).clear();
        setItems(items);
    }

    /** @return the position of the item's first occurrence, or -1. */
    public int getFirstItemPosition(AdapterItemBaseBean item) {
        return getItems().indexOf(item);
    }

    public void removeItems(List<AdapterItemBaseBean> toRemove) {
        List<AdapterItemBaseBean> items = new ArrayList<>(getItems());
        items.removeAll(toRemove);
        setItems(items);
    }

    @Override
    public long getItemId(int position) {
        AdapterItemBaseBean item = getItem(position);
        return item != null ? item.getId() : super.getItemId(position);
    }

    @Override
    public int getItemViewType(int position) {
        AdapterItemBaseBean item = getItem(position);
        if (item != null) {
            for (NFVBAdapterExtension extension : mExtensions) {
                int viewType = extension.getItemViewType(item);
                if (viewType != -1) {
                    mExtensionByViewType.put(viewType, extension);
                    return viewType;
                }
            }
        }
        return -1;
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        NFVBAdapterExtension extension = mExtensionByViewType.get(viewType);
        BaseViewHolder holder = extension != null ? extension.createViewHolder(viewType, parent) : null;
        if (holder == null) {
            throw new IllegalStateException("No view holder for the view type " + viewType);
        }
        holder.setListener(mViewHolderListener);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        AdapterItemBaseBean item = getItem(position);
        int viewType = getItemViewType(position);
        holder.bindData(item);
        sendEvents(position);
        NFVBAdapterExtension extension = mExtensionByViewType.get(viewType);
        if (extension != null) {
            extension.bindData(holder, viewType, getLayoutCustom(position, viewType), mInternalViewHolderListener, item, position);
        }
    }

    @Override
    public void onViewAttachedToWindow(@NonNull BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        holder.onViewAttached();
    }

    /**
     * The first card and a card after one that avoids margins lose their top margin; the last card
     * and a card before one that avoids margins lose their bottom margin. The divider is hidden on
     * the last card and above a headline or highlight. A card after one of its own type hides its
     * header (a run of live cards shows it once).
     */
    LayoutCustomBean getLayoutCustom(int position, int viewType) {
        int previousType = position > 0 ? getItemViewType(position - 1) : -1;
        boolean last = position == getItemCount() - 1;
        int nextType = last ? -1 : getItemViewType(position + 1);

        boolean noTop = position == 0 || avoidsMargin(previousType);
        boolean noBottom = last || avoidsMargin(nextType);
        boolean hideDivider = last || isHeadlineOrHighlight(nextType);
        boolean hideHeader = previousType == viewType;

        return new LayoutCustomBean(
                noTop ? LayoutCustomBean.MarginType.NONE : LayoutCustomBean.MarginType.DEFAULT,
                noBottom ? LayoutCustomBean.MarginType.NONE : LayoutCustomBean.MarginType.DEFAULT,
                hideDivider ? LayoutCustomBean.DividerType.HIDDEN : LayoutCustomBean.DividerType.VISIBLE,
                hideHeader ? LayoutCustomBean.VisibilityType.GONE : LayoutCustomBean.VisibilityType.VISIBLE);
    }

    private boolean avoidsMargin(int viewType) {
        NFVBAdapterExtension extension = mExtensionByViewType.get(viewType);
        return extension != null && extension.avoidMargin(viewType);
    }

    private boolean isHeadlineOrHighlight(int viewType) {
        NFVBAdapterExtension extension = mExtensionByViewType.get(viewType);
        return extension != null && extension.isHeadlineOrHighlight(viewType);
    }

    /** Turns items into view types, and view types into holders and per-bind adjustments. */
    public interface NFVBAdapterExtension {

        BaseViewHolder createViewHolder(int viewType, ViewGroup parent);

        /** @return the item's view type, or -1 when the item isn't this extension's. */
        int getItemViewType(AdapterItemBaseBean itemBean);

        boolean avoidMargin(int viewType);

        boolean isHeadlineOrHighlight(int viewType);

        boolean bindData(BaseViewHolder viewHolder, int viewType, LayoutCustomBean layoutCustomBean,
                         InternalViewHolderListener internalViewHolderListener, AdapterItemBaseBean itemBean, int position);
    }

    /** Clicks on a view inside a card: the card's position and the view's id. */
    public interface InternalViewHolderListener {
        void onInternalItemClicked(int position, int internalItemId);
    }

    public interface NFVBItemClickListener {
        void onNFVBItemClicked(int viewType, int position, AdapterItemBaseBean item);
    }

    public interface NFVBInternalItemClickListener {
        void onNFVBInternalItemClicked(int viewType, int position, AdapterItemBaseBean item, int internalItemId);
    }
}
