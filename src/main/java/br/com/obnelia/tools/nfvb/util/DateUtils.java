package br.com.obnelia.tools.nfvb.util;

import br.com.obnelia.tools.base.util.UtilsDate;
import br.com.obnelia.tools.base.util.constants.BaseConstants;

import java.util.Date;

/**
 * Dates of the news cards.
 */
public final class DateUtils {

    public static final String FEED_CARD_FORMAT = "dd/MM/yyyy HH'h'mm";

    private DateUtils() {
    }

    /**
     * The date and time of a card in São Paulo, e.g. "14/03/2025 09h30".
     */
    public static String formatDateFeedCardFormat(final Date date) {
        return UtilsDate.formatDate(date, BaseConstants.LOCALE_PT_BR, FEED_CARD_FORMAT, BaseConstants.SP_TIMEZONE);
    }
}
