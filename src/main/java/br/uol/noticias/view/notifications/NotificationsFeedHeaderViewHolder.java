package br.uol.noticias.view.notifications;

import android.view.View;

import br.com.obnelia.tools.base.util.constants.BaseConstants;
import br.com.obnelia.tools.nfvb.model.bean.AdapterItemBaseBean;
import br.com.obnelia.tools.nfvb.view.viewholder.NFVBViewHolder;
import br.com.obnelia.tools.nfvb.view.viewholder.NFVBViewHolderInterface;
import br.uol.noticias.enums.NotificationsFeedHeaderEnum;
import br.uol.noticias.model.bean.notifications.NotificationsFeedHeaderItemBean;

import java.util.Calendar;

/**
 * A date group's header in the notifications feed (older list pipeline): "recent", "still today"
 * or the day and month, e.g. 5 de março.
 */
public class NotificationsFeedHeaderViewHolder extends NFVBViewHolder {

    public NotificationsFeedHeaderViewHolder(View itemView, NFVBViewHolderInterface viewHolderInterface) {
        super(itemView, viewHolderInterface);
    }

    @Override
    public void bindData(AdapterItemBaseBean data) {
        if (!(data instanceof NotificationsFeedHeaderItemBean) || getCardText() == null) {
            return;
        }
        NotificationsFeedHeaderItemBean header = (NotificationsFeedHeaderItemBean) data;
        if (header.getHeaderType() == NotificationsFeedHeaderEnum.DATE && header.getReferenceDate() != null) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(header.getReferenceDate());
            getCardText().setText(String.format(BaseConstants.LOCALE_PT_BR,
                    itemView.getContext().getString(br.uol.noticias.R.string.notifications_feed_header_day_long_format),
                    calendar.get(Calendar.DAY_OF_MONTH),
                    calendar.getDisplayName(Calendar.MONTH, Calendar.LONG, BaseConstants.LOCALE_PT_BR)));
        } else if (header.getHeaderType() == NotificationsFeedHeaderEnum.STILL_TODAY) {
            getCardText().setText(br.uol.noticias.R.string.notifications_feed_header_still_today_text);
        } else {
            getCardText().setText(br.uol.noticias.R.string.notifications_feed_header_recent_text);
        }
    }
}
