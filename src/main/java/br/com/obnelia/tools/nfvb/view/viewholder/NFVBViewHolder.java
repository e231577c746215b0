package br.com.obnelia.tools.nfvb.view.viewholder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.obnelia.tools.communication.UOLComm;
import br.com.obnelia.tools.nfvb.R;
import br.com.obnelia.tools.nfvb.model.bean.AdapterItemBaseBean;
import br.com.obnelia.tools.nfvb.model.bean.BlogPostItemBean;
import br.com.obnelia.tools.nfvb.model.bean.NFVBItemBaseBean;
import br.com.obnelia.tools.nfvb.model.bean.viewmodel.LayoutCustomBean;
import br.com.obnelia.tools.nfvb.view.util.VideoAlbumLayoutUtils;

import com.android.volley.toolbox.NetworkImageView;

import org.apache.commons.lang3.StringUtils;

/**
 * Content card of the list pipeline (news, blog, album and video cards): title, image, header,
 * blogger's name and the read-later checkbox, each only where the card's layout has it.
 */
public class NFVBViewHolder extends BaseViewHolder {

    public final NFVBViewHolderInterface mViewHolderInterface;
    public final TextView mCardText;
    public final ImageView mCardImage;
    public final TextView mCardHeader;
    public final TextView mCardDateTime;
    public final TextView mCardMarker;
    public final TextView mCardBloggerName;
    public final CheckBox mCardCheckbox;
    private final int mDefaultTopMargin;
    private final int mDefaultBottomMargin;

    public NFVBViewHolder(View itemView, NFVBViewHolderInterface viewHolderInterface) {
        super(itemView);
        mViewHolderInterface = viewHolderInterface;
        mCardText = itemView.findViewById(R.id.card_text);
        mCardImage = itemView.findViewById(R.id.card_image);
        mCardHeader = itemView.findViewById(R.id.card_header);
        mCardDateTime = itemView.findViewById(R.id.card_date_time);
        mCardMarker = itemView.findViewById(R.id.card_marker);
        mCardBloggerName = itemView.findViewById(R.id.card_blogger_name);
        mCardCheckbox = itemView.findViewById(R.id.card_checkbox);
        ViewGroup.MarginLayoutParams params = marginParams();
        mDefaultTopMargin = params != null ? params.topMargin : 0;
        mDefaultBottomMargin = params != null ? params.bottomMargin : 0;
        itemView.setOnClickListener(new ItemClickListener());
    }

    @Override
    public void bindData(AdapterItemBaseBean data) {
        if (!(data instanceof NFVBItemBaseBean)) {
            return;
        }
        NFVBItemBaseBean item = (NFVBItemBaseBean) data;
        if (mCardText != null) {
            mCardText.setText(item.getTitle());
        }
        if (mCardImage instanceof NetworkImageView && StringUtils.isNotBlank(item.getThumb())) {
            UOLComm.getInstance().loadImage(item.getThumb(), (NetworkImageView) mCardImage);
        } else if (mCardImage instanceof NetworkImageView) {
            ((NetworkImageView) mCardImage).setImageUrl(null, null);
        }
        if (mViewHolderInterface != null) {
            mViewHolderInterface.showHeader(this, item);
        } else if (mCardHeader != null) {
            mCardHeader.setText(item.getHeader());
            mCardHeader.setVisibility(StringUtils.isNotBlank(item.getHeader()) ? View.VISIBLE : View.GONE);
        }
        if (item instanceof BlogPostItemBean && mCardBloggerName != null) {
            BlogPostItemBean blogPost = (BlogPostItemBean) item;
            if (mViewHolderInterface != null) {
                mViewHolderInterface.setupBloggerName(this, blogPost);
            } else if (blogPost.getBloggerItem() != null) {
                mCardBloggerName.setText(blogPost.getBloggerItem().getName());
                mCardBloggerName.setVisibility(View.VISIBLE);
            } else {
                mCardBloggerName.setText(null);
                mCardBloggerName.setVisibility(View.GONE);
            }
        }
    }

    /** The album mark over the image and the album label. */
    protected void bindAlbumMarks(NFVBItemBaseBean item) {
        bindContentType(item, R.drawable.ic_photo, R.string.card_album_content_type_text);
    }

    /** The video mark over the image and the video label. */
    protected void bindVideoMarks(NFVBItemBaseBean item) {
        bindContentType(item, R.drawable.ic_video, R.string.card_video_content_type_text);
    }

    private void bindContentType(NFVBItemBaseBean item, int iconRes, int textRes) {
        ImageView icon = itemView.findViewById(R.id.card_album_video_icon);
        View divider = itemView.findViewById(R.id.card_album_video_divider);
        if (icon != null && divider != null) {
            VideoAlbumLayoutUtils.INSTANCE.setupIconAndDivider(icon, divider, item.getThumb(), iconRes);
        }
        TextView label = itemView.findViewById(R.id.card_album_video_content_type);
        if (label != null) {
            VideoAlbumLayoutUtils.INSTANCE.setupContentTypeText(label, item.isHotNews(), item.getSection(), textRes);
        }
    }

    public void adjustTopMargin(LayoutCustomBean.MarginType type) {
        ViewGroup.MarginLayoutParams params = marginParams();
        if (params != null) {
            params.topMargin = type == LayoutCustomBean.MarginType.NONE ? 0 : mDefaultTopMargin;
            itemView.setLayoutParams(params);
        }
    }

    public void adjustBottomMargin(LayoutCustomBean.MarginType type) {
        ViewGroup.MarginLayoutParams params = marginParams();
        if (params != null) {
            params.bottomMargin = type == LayoutCustomBean.MarginType.NONE ? 0 : mDefaultBottomMargin;
            itemView.setLayoutParams(params);
        }
    }

    private ViewGroup.MarginLayoutParams marginParams() {
        ViewGroup.LayoutParams params = itemView.getLayoutParams();
        return params instanceof ViewGroup.MarginLayoutParams ? (ViewGroup.MarginLayoutParams) params : null;
    }

    public void toggleCheckboxVisibility(boolean visible) {
        if (mCardCheckbox != null) {
            mCardCheckbox.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void toggleCheckboxCheck(boolean checked) {
        if (mCardCheckbox != null) {
            mCardCheckbox.setChecked(checked);
        }
    }

    public TextView getCardText() {
        return mCardText;
    }

    public ImageView getCardImage() {
        return mCardImage;
    }

    public TextView getCardHeader() {
        return mCardHeader;
    }

    public TextView getCardDateTime() {
        return mCardDateTime;
    }

    public TextView getCardMarker() {
        return mCardMarker;
    }

    public TextView getCardBloggerName() {
        return mCardBloggerName;
    }
}
