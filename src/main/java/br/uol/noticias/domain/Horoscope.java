package br.uol.noticias.domain;

import android.content.Context;

import br.uol.noticias.Pref;
import br.uol.noticias.R;
import br.veltaren.utils.DateUtils;

import java.io.Serializable;
import java.util.Date;

/**
 * The day's horoscope of a sign, as the horoscope service gives it.
 */
public class Horoscope implements Serializable {

    private static final long serialVersionUID = 1L;
    private static final String PREF_SIGN = "horoscope_sign";

    /**
     * The twelve signs: the service's code, the display name, the dates they cover and the month they start in
     * (unique, 1..12: the screens index their buttons by it).
     */
    public enum Sign {
        capricornio("capricornio", "Capricórnio", "22/12 a 20/01", 1),
        aquario("aquario", "Aquário", "21/01 a 19/02", 2),
        peixes("peixes", "Peixes", "20/02 a 20/03", 3),
        aries("aries", "Áries", "21/03 a 20/04", 4),
        touro("touro", "Touro", "21/04 a 20/05", 5),
        gemeos("gemeos", "Gêmeos", "21/05 a 20/06", 6),
        cancer("cancer", "Câncer", "21/06 a 21/07", 7),
        leao("leao", "Leão", "22/07 a 22/08", 8),
        virgem("virgem", "Virgem", "23/08 a 22/09", 9),
        libra("libra", "Libra", "23/09 a 22/10", 10),
        escorpiao("escorpiao", "Escorpião", "23/10 a 21/11", 11),
        sagitario("sagitario", "Sagitário", "22/11 a 21/12", 12);

        public final String sign;
        public final int month;
        public final int img = R.drawable.horoscope_sign;
        private final String name;
        private final String dataVigencia;

        Sign(String sign, String name, String dataVigencia, int month) {
            this.sign = sign;
            this.name = name;
            this.dataVigencia = dataVigencia;
            this.month = month;
        }

        public String getName() {
            return name;
        }

        public String getDataVigencia() {
            return dataVigencia;
        }
    }

    public Sign sign;
    public String signCode;
    public String referenceDate;
    public String desc;

    public static boolean containsPref(Context context) {
        return Pref.contains(context, PREF_SIGN);
    }

    /**
     * The stored sign, Aries when none is stored.
     */
    public static Sign getPrefs(Context context) {
        String code = Pref.getString(context, PREF_SIGN);
        for (Sign s : Sign.values()) {
            if (s.sign.equals(code)) {
                return s;
            }
        }
        return Sign.aries;
    }

    public static void setPrefs(Context context, Sign sign) {
        Pref.setString(context, PREF_SIGN, sign.sign);
    }

    /**
     * The reference date ("yyyy-MM-dd"), null when absent or unreadable.
     */
    public Date getReferenceDate() {
        return referenceDate == null ? null : DateUtils.toDate(referenceDate, "yyyy-MM-dd");
    }

    /**
     * The reference date as "dd/MM/yyyy", or the text as given when unreadable.
     */
    public String getReferenceDateString() {
        Date date = getReferenceDate();
        return date == null ? referenceDate : DateUtils.toString(date, "dd/MM/yyyy");
    }
}
