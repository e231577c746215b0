package br.uol.noticias.model.business.notifications;

import br.com.obnelia.tools.base.UOLApplication;
import br.uol.noticias.enums.NotificationsFeedHeaderEnum;

import java.util.Date;

import org.apache.commons.lang3.time.DateUtils;

public final class NotificationsFeedHeaderBO
{
    /**
     * Picks the header group for an item's date. Say the app went to the background today at
     * 10:00. An item at 11:00 is RECENTS, one at 09:00 or exactly 10:00 is STILL_TODAY, and one
     * from yesterday is DATE. A null date makes DateUtils.isSameDay throw
     * IllegalArgumentException.
     */
    public static NotificationsFeedHeaderEnum getHeaderType(final Date referenceDate)
    {
        final Date inBackgroundDate = UOLApplication.getInstance().getAppInBackgroundDate();

        NotificationsFeedHeaderEnum headerType;

        // A data de referência é de hoje ou de um outro dia
        if(inBackgroundDate == null)
            headerType = DateUtils.isSameDay(new Date(), referenceDate) ? NotificationsFeedHeaderEnum.RECENTS
                                                                        : NotificationsFeedHeaderEnum.DATE;
        else // A data de referência representa algo que ocorreu antes ou depois do app ter sido enviado para o background
        {
            if(DateUtils.isSameDay(inBackgroundDate, referenceDate))
            {
                if(referenceDate.after(inBackgroundDate)) // Atividade ocorreu após app ter sido enviado para o background
                    headerType = NotificationsFeedHeaderEnum.RECENTS;
                else // Atividade ocorreu antes app ter sido enviado para o background
                    headerType = NotificationsFeedHeaderEnum.STILL_TODAY;
            }
            else // Atividade ocorreu em outro dia que não é o mesmo do envio para o background
                headerType = NotificationsFeedHeaderEnum.DATE;
        }
        return headerType;
    }
}
