/*
 * Picks the drawable resource for a weather forecast icon from a condition acronym and a
 * timestamp. The hour of the date decides between day and night, that period is joined to the
 * lowercased acronym to form a lookup key, and any key missing from the table falls back to a
 * default icon.
 */
package br.uol.noticias.view.modules.forecast

import br.uol.noticias.R

import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar

object ForecastUtils {

    /**
     * Keys are a lowercase acronym plus "_day" or "_night", and several acronyms map both periods
     * to the same drawable.
     */
    private val forecastIconMap: HashMap<String, Int> = hashMapOf(
            "cc_day" to R.drawable.ic_temp_1,
            "cc_night" to R.drawable.ic_temp_2,
            "ch_day" to R.drawable.ic_temp_3,
            "ch_night" to R.drawable.ic_temp_3,
            "cv_day" to R.drawable.ic_temp_6,
            "cv_night" to R.drawable.ic_temp_6,
            "en_day" to R.drawable.ic_temp_12,
            "en_night" to R.drawable.ic_temp_13,
            "ge_day" to R.drawable.ic_temp_8,
            "ge_night" to R.drawable.ic_temp_8,
            "nb_day" to R.drawable.ic_temp_7,
            "nb_night" to R.drawable.ic_temp_7,
            "nc_day" to R.drawable.ic_temp_14,
            "nc_night" to R.drawable.ic_temp_15,
            "ne_day" to R.drawable.ic_temp_9,
            "ne_night" to R.drawable.ic_temp_9,
            "nv_day" to R.drawable.ic_temp_10,
            "nv_night" to R.drawable.ic_temp_11,
            "pc_day" to R.drawable.ic_temp_16,
            "pc_night" to R.drawable.ic_temp_17,
            "pi_day" to R.drawable.ic_temp_4,
            "pi_night" to R.drawable.ic_temp_5,
            "pn_day" to R.drawable.ic_temp_18,
            "pn_night" to R.drawable.ic_temp_19
    )

    @JvmStatic
    fun mountIconName(iconAcronym: String, date: Date): Int {
        // The calendar uses the device's default time zone, so the hour is local time.
        val calendar = GregorianCalendar.getInstance()
        calendar.time = date
        val updateHour = calendar.get(Calendar.HOUR_OF_DAY)
        // Hours 6 through 17 inclusive count as day, so 17:59 gives "day" and 18:00 gives "night".
        val period = if (updateHour in 6..17) "day" else "night"
        // For example, "PC" at 14:00 becomes "pc_day", while "PC" at 03:00 becomes "pc_night".
        val key = iconAcronym.toLowerCase() + "_" + period
        return forecastIconMap[key] ?: R.drawable.ic_temp_default
    }
}
