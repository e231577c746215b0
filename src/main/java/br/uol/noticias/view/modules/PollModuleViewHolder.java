/*
 * Binds a poll card with a title, text, action button, close icon and an icon loaded from a URL. A
 * bean marked removed collapses the item to zero height instead of being bound, and a later bind
 * of a visible bean restores the height saved earlier. The icon URL is kept so the image request
 * can be issued again whenever the view is reattached.
 */
package br.uol.noticias.view.modules;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import br.com.obnelia.tools.communication.UOLComm;
import br.com.obnelia.tools.nfvb.model.bean.AdapterItemBaseBean;
import br.com.obnelia.tools.nfvb.view.viewholder.BaseViewHolder;
import br.com.obnelia.tools.views.customtextview.view.CustomTextView;
import br.uol.noticias.R;
import br.uol.noticias.model.bean.modules.parser.PollModuleBean;

import com.android.volley.toolbox.NetworkImageView;

import org.apache.commons.lang3.StringUtils;

public class PollModuleViewHolder extends BaseViewHolder {
    public CustomTextView mTitle;
    public CustomTextView mText;
    public NetworkImageView mIcon;
    public Button mButton;
    public ImageView mCloseButton;

    public String mIconUrl;

    /**
     * Height from the layout params, captured once before the first collapse; null means this
     * holder has never collapsed its item.
     */
    private Integer mNormalHeight;

    public PollModuleViewHolder(View itemView) {
        super(itemView);
        setupUI(itemView);
    }
    private void setupUI(View view) {
        mTitle = (CustomTextView)view.findViewById(R.id.poll_card_title);
        mText = (CustomTextView)view.findViewById(R.id.poll_card_text);
        mIcon = (NetworkImageView)view.findViewById(R.id.poll_card_title_icon);
        mButton = (Button)view.findViewById(R.id.poll_card_button);
        mCloseButton = (ImageView)view.findViewById(R.id.poll_card_close_icon);
    }

    @Override
    public void bindData(AdapterItemBaseBean data) {
        if (data instanceof PollModuleBean) {
            PollModuleBean bean = (PollModuleBean)data;
            // The early return leaves the text and listeners from the previous bind in place; only
            // the height changes.
            if (bean.isRemoved()) {
                if (mNormalHeight == null) {
                    mNormalHeight = itemView.getLayoutParams().height;
                }
                itemView.getLayoutParams().height = 0;
                return;
            }
            // Restores the saved height, because holders are recycled and this one may have been
            // collapsed for an earlier item.
            if (mNormalHeight != null) {
                itemView.getLayoutParams().height = mNormalHeight;
            }

            itemView.setOnClickListener(new ItemClickListener());
            // The close icon reports through the internal click listener, separately from the
            // click on the whole card.
            mCloseButton.setOnClickListener(new ItemInternalClickListener());
            mTitle.setText(bean.getTitle());
            mText.setText(bean.getText());
            mButton.setText(bean.getButtonText());
            mIcon.setDefaultImageResId(R.drawable.ic_poll);
            if (StringUtils.isNotBlank(bean.getThumb())) {
                mIconUrl = bean.getThumb();
                mIcon.setErrorImageResId(R.drawable.ic_poll);
                UOLComm.getInstance().loadImage(mIconUrl, mIcon);
            } else {
                // Cleared so that onViewAttached does not reload an icon from an earlier bind.
                mIconUrl = null;
            }
        }
    }

    @Override
    public void onViewAttached() {
        super.onViewAttached();
        if (StringUtils.isNotBlank(mIconUrl)) {
            UOLComm.getInstance().loadImage(mIconUrl, mIcon);
        }
    }

}
