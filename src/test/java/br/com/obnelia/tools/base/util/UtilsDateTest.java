package br.com.obnelia.tools.base.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import br.com.obnelia.tools.base.util.constants.BaseConstants;

@RunWith(RobolectricTestRunner.class)
public class UtilsDateTest {

    /** 15 January 2024, 13:30 UTC: 10:30 in São Paulo (UTC-3). */
    private static final long INSTANT = 1705325400000L;

    @Test
    public void referenceDateRoundTripsInSaoPauloZone() {
        final Date date = UtilsDate.parseDate("20240115103000", BaseConstants.LOCALE_PT_BR, "yyyyMMddHHmmss", BaseConstants.SP_TIMEZONE);

        assertEquals(INSTANT, date.getTime());
        assertEquals("20240115103000", UtilsDate.formatDate(date, BaseConstants.LOCALE_PT_BR, "yyyyMMddHHmmss", BaseConstants.SP_TIMEZONE));
    }

    @Test
    public void httpDateHeaderUsesTheZoneWrittenInIt() {
        final Date date = UtilsDate.parseDate("Mon, 15 Jan 2024 13:30:00 GMT", BaseConstants.LOCALE_EN_US,
                "EEE, dd MMM yyyy HH:mm:ss zzz", BaseConstants.SP_TIMEZONE);

        assertEquals(INSTANT, date.getTime());
    }

    @Test
    public void textNotMatchingThePatternGivesNull() {
        assertNull(UtilsDate.parseDate("null", BaseConstants.LOCALE_PT_BR, "yyyyMMddHHmmss", BaseConstants.SP_TIMEZONE));
        assertNull(UtilsDate.parseDate(null, BaseConstants.LOCALE_PT_BR, "yyyyMMddHHmmss"));
    }
}
