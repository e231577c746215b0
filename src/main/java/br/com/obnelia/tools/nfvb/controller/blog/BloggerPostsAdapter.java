/*
 * Feeds blog post beans to a RecyclerView, inflating one blogger_post_item view per row and
 * binding the bean at each position into it. All view holders share one inner ViewHolderListener,
 * which turns a holder's click position into a call on each registered BloggerPostClickListener
 * with that position and its bean. A separate lock object guards the listener list, so
 * registration and click dispatch never run at the same time.
 */
package br.com.obnelia.tools.nfvb.controller.blog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.com.obnelia.tools.base.controller.AbstractRecyclerViewListAdapter;
import br.com.obnelia.tools.nfvb.R;
import br.com.obnelia.tools.nfvb.model.bean.blog.BloggerPostItemBean;
import br.com.obnelia.tools.nfvb.view.viewholder.BaseViewHolder;
import br.com.obnelia.tools.nfvb.view.viewholder.BloggerPostsViewHolder;

import java.util.ArrayList;
import java.util.List;

public class BloggerPostsAdapter extends AbstractRecyclerViewListAdapter<BloggerPostItemBean, BaseViewHolder> {

    public final List<BloggerPostClickListener> mListeners;
    public final Object mListenersLock;
    public final ViewHolderListener mViewHolderListener;

    public BloggerPostsAdapter() {
        super();

        // Stable ids must be switched on before any observer registers, which is why this sits in
        // the constructor. It also obliges getItemId to give each bean a distinct, unchanging id.
        this.setHasStableIds(true);

        this.mListeners = new ArrayList<>();
        this.mListenersLock = new Object();
        this.mViewHolderListener = new ViewHolderListener();
    }

    /**
     * Uses the bean's own id, so ids follow the data rather than the row position.
     */
    @Override
    public long getItemId(int position) {
        BloggerPostItemBean item = this.getItem(position);

        return item.getId();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.blogger_post_item, parent, false);

        BaseViewHolder viewHolder = new BloggerPostsViewHolder(view);
        // The one listener instance is shared by every holder and keeps no per-row state; each
        // holder reports its own position.
        viewHolder.setListener(this.mViewHolderListener);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        BloggerPostItemBean item = this.getItem(position);

        holder.bindData(item);
    }

    /**
     * Null is ignored, and a listener already present by equals is not added twice.
     */
    public void addListener(BloggerPostClickListener listener) {
        if (listener != null) {
            synchronized (this.mListenersLock) {
                if (!this.mListeners.contains(listener)) {
                    this.mListeners.add(listener);
                }
            }
        }
    }

    public void removeListener(BloggerPostClickListener listener) {
        if (listener != null) {
            synchronized (this.mListenersLock) {
                this.mListeners.remove(listener);
            }
        }
    }

    /**
     * Looks up the bean before taking the lock, then calls the listeners in registration order
     * while holding it.
     */
    private void notifyListenersClick(int position) {
        BloggerPostItemBean item = this.getItem(position);

        synchronized (this.mListenersLock) {
            for (BloggerPostClickListener listener : this.mListeners) {
                listener.onPostClicked(position, item);
            }
        }
    }

    public interface BloggerPostClickListener {
        void onPostClicked(int position, BloggerPostItemBean item);
    }

    public class ViewHolderListener implements BaseViewHolder.ViewHolderListener {
        private ViewHolderListener() {
        }

        @Override
        public void onItemClicked(int position) {
            notifyListenersClick(position);
        }
    }
}
