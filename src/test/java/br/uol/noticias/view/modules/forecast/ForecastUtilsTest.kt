package br.uol.noticias.view.modules.forecast

import br.uol.noticias.R

import java.util.GregorianCalendar

import org.junit.Assert.assertEquals
import org.junit.Test

class ForecastUtilsTest {

    private fun at(hour: Int) = GregorianCalendar(2024, 0, 10, hour, 30).time

    @Test
    fun theIconFollowsTheForecastAcronymAndTheHourOfDay() {
        // 06:00 to 17:59 is day, any case of the acronym
        assertEquals(R.drawable.ic_temp_1, ForecastUtils.mountIconName("CC", at(6)))
        assertEquals(R.drawable.ic_temp_2, ForecastUtils.mountIconName("cc", at(18)))
        assertEquals(R.drawable.ic_temp_18, ForecastUtils.mountIconName("pn", at(17)))
        assertEquals(R.drawable.ic_temp_19, ForecastUtils.mountIconName("pn", at(5)))
        // rain has one icon for day and night; an unknown acronym gets the default
        assertEquals(R.drawable.ic_temp_3, ForecastUtils.mountIconName("ch", at(23)))
        assertEquals(R.drawable.ic_temp_default, ForecastUtils.mountIconName("xx", at(12)))
    }
}
