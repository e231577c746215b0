package br.com.obnelia.tools.gallery.controller;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import br.com.obnelia.tools.base.controller.AbstractRecyclerViewListAdapter;
import br.com.obnelia.tools.communication.UOLComm;
import br.com.obnelia.tools.gallery.R;
import br.com.obnelia.tools.gallery.model.bean.GalleryHeaderItemBean;
import br.com.obnelia.tools.gallery.model.bean.GalleryItemBaseBean;
import br.com.obnelia.tools.gallery.model.bean.GalleryItemBean;

import com.android.volley.toolbox.NetworkImageView;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Adapter of the album's list: the header (its title), then each photo with its caption and
 * credit. Clicks on a photo are forwarded to every registered {@link GalleryItemClickListener}.
 */
public class GalleryAdapter extends AbstractRecyclerViewListAdapter<GalleryItemBaseBean, RecyclerView.ViewHolder> {

    public static final int VIEW_TYPE_HEADER = 0;
    public static final int VIEW_TYPE_PHOTO = 1;

    public final List<GalleryItemClickListener> mListeners = new ArrayList<>();
    public final Object mListenersLock = new Object();

    /**
     * Adds a listener of the clicks on the photos; one already added is not added again.
     */
    public void addListener(final GalleryItemClickListener listener) {
        if (listener != null) {
            synchronized (mListenersLock) {
                if (!mListeners.contains(listener)) {
                    mListeners.add(listener);
                }
            }
        }
    }

    public void removeListener(final GalleryItemClickListener listener) {
        if (listener != null) {
            synchronized (mListenersLock) {
                mListeners.remove(listener);
            }
        }
    }

    private void notifyListenersClick(final int position, final ImageView imageView) {
        final GalleryItemBaseBean item = getItem(position);
        if (item != null) {
            synchronized (mListenersLock) {
                for (final GalleryItemClickListener listener : mListeners) {
                    listener.onGalleryItemClicked(position, item, imageView);
                }
            }
        }
    }

    @Override
    public int getItemViewType(final int position) {
        return getItem(position) instanceof GalleryHeaderItemBean ? VIEW_TYPE_HEADER : VIEW_TYPE_PHOTO;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return viewType == VIEW_TYPE_HEADER
                ? new HeaderViewHolder(inflater.inflate(R.layout.gallery_header_item, parent, false))
                : new PhotoViewHolder(inflater.inflate(R.layout.gallery_photo_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        final GalleryItemBaseBean item = getItem(position);
        if (holder instanceof HeaderViewHolder) {
            ((HeaderViewHolder) holder).bindData((GalleryHeaderItemBean) item);
        } else {
            ((PhotoViewHolder) holder).bindData((GalleryItemBean) item);
        }
    }

    public interface GalleryItemClickListener {

        /**
         * @param itemPosition        The position of the item (the header at 0).
         * @param galleryItemBaseBean The item.
         * @param imageView           The view of its image.
         */
        void onGalleryItemClicked(int itemPosition, GalleryItemBaseBean galleryItemBaseBean, ImageView imageView);
    }

    public static class HeaderViewHolder extends RecyclerView.ViewHolder {

        public final TextView mTitle;

        public HeaderViewHolder(final View itemView) {
            super(itemView);
            mTitle = itemView.findViewById(R.id.gallery_header_item_title);
        }

        public void bindData(final GalleryHeaderItemBean header) {
            mTitle.setText(header.getTitle());
        }
    }

    public class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public final NetworkImageView mPhoto;
        public final TextView mDescription;
        public final TextView mCredit;

        public PhotoViewHolder(final View itemView) {
            super(itemView);
            mPhoto = itemView.findViewById(R.id.gallery_photo_item_photo);
            mDescription = itemView.findViewById(R.id.gallery_photo_item_description);
            mCredit = itemView.findViewById(R.id.gallery_photo_item_credit);
            mPhoto.setOnClickListener(this);
        }

        /**
         * The photo has no default image, so the view holds a drawable only once the photo is
         * loaded: the photo screen then starts with it.
         */
        public void bindData(final GalleryItemBean photo) {
            UOLComm.getInstance().loadImage(photo.getPhotoUrl(), mPhoto);
            mDescription.setText(photo.getDescription());
            mCredit.setText(StringUtils.isNotBlank(photo.getCredit())
                    ? itemView.getContext().getString(R.string.gallery_credit_label) + " " + photo.getCredit()
                    : "");
        }

        @Override
        public void onClick(final View view) {
            final int position = getBindingAdapterPosition();
            if (position != RecyclerView.NO_POSITION) {
                notifyListenersClick(position, mPhoto);
            }
        }
    }
}
