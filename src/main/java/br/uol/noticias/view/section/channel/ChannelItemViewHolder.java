/*
 * Binds one channel row: it sets the title, shows or hides a check mark from the section's saved
 * channel filters, and passes taps to a ViewHolderListener as an adapter position.
 */
package br.uol.noticias.view.section.channel;

import android.content.Context;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import br.com.obnelia.tools.nfvb.model.bean.config.SectionConfigBean;
import br.com.obnelia.tools.base.UOLSingleton;
import br.com.obnelia.tools.views.customtextview.view.CustomTextView;
import br.com.obnelia.tools.views.singleclick.SingleClickListener;
import br.uol.noticias.R;
import br.uol.noticias.model.bean.section.channel.ChannelBean;
import br.uol.noticias.model.business.section.channel.SectionChannelsBO;

public class ChannelItemViewHolder extends RecyclerView.ViewHolder {

    public CustomTextView mChannelTitle;
    public ImageView mCheckImage;
    public View mContainer;
    public ViewHolderListener mListener;

    public ChannelItemViewHolder(final View itemView) {
        super(itemView);
        setupUI(itemView);
    }

    private void setupUI(final View itemView) {
        mChannelTitle = (CustomTextView) itemView.findViewById(R.id.section_channel_item_title);
        mCheckImage = (ImageView) itemView.findViewById(R.id.section_channel_item_check);

        mContainer = itemView.findViewById(R.id.section_channel_item_container);
        // Taps go through SingleClickListener, so handling lives in onSingleClick rather than
        // onClick.
        mContainer.setOnClickListener(new ItemClickListener());
    }

    public void bindData(final ChannelBean channel) {
        if (channel != null) {
            mChannelTitle.setText(channel.getTitle());

            final Context context = UOLSingleton.getInstance().getApplicationContext();
            final SectionChannelsBO sectionChannelsBO = new SectionChannelsBO(context);

            final String channelId = channel.getId();
            final String allChannelsId = context.getResources().getString(R.string.channels_manager_all_channels_id);

            // The "all channels" row and ordinary rows use opposite rules. "All channels" is
            // checked only when no filter is applied in its section. Another row is checked only
            // when its own channel is filtered. With one filter on channel A, row A shows the
            // check and "all channels" does not.
            if (channelId.equals(allChannelsId)) {

                final SectionConfigBean section = channel.getSection();
                final boolean isChannelApplied = sectionChannelsBO.isAnyChannelFilterApplied(section);
                if (isChannelApplied) {
                    // INVISIBLE rather than GONE keeps the check's layout space, so row content
                    // stays in place whether or not it is shown.
                    mCheckImage.setVisibility(View.INVISIBLE);
                } else {
                    mCheckImage.setVisibility(View.VISIBLE);
                }
            } else {

                final boolean isChannelApplied = sectionChannelsBO.isChannelFiltered(channel);
                if (isChannelApplied) {
                    mCheckImage.setVisibility(View.VISIBLE);
                } else {
                    mCheckImage.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    public final void notifyItemClicked() {
        if (mListener != null) {
            // getAdapterPosition can return RecyclerView.NO_POSITION (-1) while the item is being
            // removed or layout is pending, and that value is passed on unchanged.
            final int position = getAdapterPosition();
            mListener.onItemClicked(position);
        }
    }

    public final void setListener(final ViewHolderListener listener) {
        mListener = listener;
    }

    public interface ViewHolderListener {
        void onItemClicked(int position);
    }

    public final class ItemClickListener extends SingleClickListener {

        @Override
        public void onSingleClick(final View view) {
            // The click animation starts before the listener is notified, loaded from the
            // application context each time.
            view.startAnimation(AnimationUtils.loadAnimation(UOLSingleton.getInstance().getApplicationContext(), R.anim.click_animation));
            notifyItemClicked();
        }
    }
}
