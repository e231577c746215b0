package br.uol.noticias.view.notifications;

import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import br.com.obnelia.tools.nfvb.enums.NotificationsFeedStatusEnum;
import br.com.obnelia.tools.nfvb.model.bean.AdapterItemBaseBean;
import br.com.obnelia.tools.nfvb.model.bean.NFVBItemBaseBean;
import br.com.obnelia.tools.nfvb.model.bean.viewmodel.LayoutCustomBean;
import br.com.obnelia.tools.nfvb.util.DateUtils;
import br.com.obnelia.tools.nfvb.view.viewholder.NFVBViewHolder;
import br.com.obnelia.tools.nfvb.view.viewholder.NFVBViewHolderInterface;
import br.uol.noticias.R;

/**
 * A notification in the notifications feed (older list pipeline): title, photo, date, the unread
 * mark and the options button, whose click reaches the adapter's internal listener.
 */
public class NotificationsFeedViewHolder extends NFVBViewHolder {

    public final View mVerticalLine;
    public final View mDivider;

    public NotificationsFeedViewHolder(View itemView, NFVBViewHolderInterface viewHolderInterface) {
        super(itemView, viewHolderInterface);
        mVerticalLine = itemView.findViewById(R.id.notifications_feed_card_vertical_line);
        mDivider = itemView.findViewById(R.id.notifications_feed_card_divider);
        itemView.findViewById(R.id.notifications_feed_card_options).setOnClickListener(new ItemInternalClickListener());
    }

    @Override
    public void bindData(AdapterItemBaseBean data) {
        super.bindData(data);
        if (!(data instanceof NFVBItemBaseBean)) {
            return;
        }
        NFVBItemBaseBean item = (NFVBItemBaseBean) data;
        TextView dateTime = getCardDateTime();
        if (dateTime != null && item.getReferenceDate() != null) {
            dateTime.setText(DateUtils.formatDateFeedCardFormat(item.getReferenceDate()));
            dateTime.setVisibility(View.VISIBLE);
        }
        boolean read = item.getStatus() == NotificationsFeedStatusEnum.READ;
        if (dateTime != null) {
            dateTime.setTextColor(ContextCompat.getColor(itemView.getContext(), read
                    ? R.color.notifications_feed_card_date_time_textColor_read
                    : R.color.notifications_feed_card_date_time_textColor_not_read));
        }
        itemView.setBackgroundResource(read ? R.color.notifications_feed_card_default_background_read
                : R.color.notifications_feed_card_background_not_read);
        mVerticalLine.setVisibility(read ? View.INVISIBLE : View.VISIBLE);
    }

    public void adjustDivider(LayoutCustomBean.DividerType dividerType) {
        mDivider.setVisibility(dividerType == LayoutCustomBean.DividerType.HIDDEN ? View.GONE : View.VISIBLE);
    }
}
