package br.com.obnelia.tools.nfvb.view.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import br.com.obnelia.tools.nfvb.controller.NFVBAdapter;
import br.com.obnelia.tools.nfvb.model.bean.AdapterItemBaseBean;

/**
 * Base of the list pipeline's holders. Clicks on the card ({@link ItemClickListener}) go to the
 * holder's {@link ViewHolderListener}; clicks on a view inside the card
 * ({@link ItemInternalClickListener}) go to the adapter's internal listener with that view's id.
 */
public abstract class BaseViewHolder extends RecyclerView.ViewHolder {

    private ViewHolderListener mViewHolderListener;
    private NFVBAdapter.InternalViewHolderListener mInternalViewHolderListener;

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void bindData(AdapterItemBaseBean data);

    /** Called when the holder's view is attached to the window. */
    public void onViewAttached() {
    }

    public void setListener(ViewHolderListener listener) {
        mViewHolderListener = listener;
    }

    public void setInternalListener(NFVBAdapter.InternalViewHolderListener listener) {
        mInternalViewHolderListener = listener;
    }

    public interface ViewHolderListener {
        void onItemClicked(int position);
    }

    public class ItemClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            int position = getAdapterPosition();
            if (mViewHolderListener != null && position != RecyclerView.NO_POSITION) {
                mViewHolderListener.onItemClicked(position);
            }
        }
    }

    public class ItemInternalClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            int position = getAdapterPosition();
            if (mInternalViewHolderListener != null && position != RecyclerView.NO_POSITION) {
                mInternalViewHolderListener.onInternalItemClicked(position, view.getId());
            }
        }
    }
}
