package br.uol.noticias.domain;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * The market quotes the economy tab shows: the dollar and the Bovespa index.
 */
public class EconomyShowcase implements Serializable {

    private static final long serialVersionUID = 1L;
    private static final Locale PT_BR = new Locale("pt", "BR");

    public Cotacao dolar;
    public Cotacao bovespa;

    /**
     * A quote as the service gives it: its element name (dolar, bovespa), update time ("dd/MM/yyyy HH:mm"), variation
     * in percent and value, both with a dot for decimals.
     */
    public static class Cotacao implements Serializable {

        private static final long serialVersionUID = 1L;

        public String tagName;
        public String referenceDate;
        public String variation;
        public String value;

        public String getName() {
            return "dolar".equalsIgnoreCase(tagName) ? "Dólar" : "bovespa".equalsIgnoreCase(tagName) ? "Bovespa" : tagName;
        }

        /**
         * The update time, "HH'h'mm" (the time part of the reference date); the date as given when it has none.
         */
        public String getReferenceDateString() {
            if (referenceDate == null) {
                return "";
            }
            String[] parts = referenceDate.trim().split(" ");
            return parts.length > 1 ? parts[1].replace(":", "h") : referenceDate;
        }

        private double variationValue() {
            try {
                return Double.parseDouble(variation.trim());
            } catch (RuntimeException e) {
                return 0;
            }
        }

        public boolean isVariationNegative() {
            return variationValue() < 0;
        }

        public boolean isZeroVariation() {
            return variationValue() == 0;
        }

        /**
         * The variation with its sign, two decimals and "%", e.g. "-0,52%".
         */
        public String getVariationPerc() {
            return format("+0.00;-0.00", variationValue()) + "%";
        }

        /**
         * The value in reais with the given decimals, e.g. "R$ 5,1234".
         */
        public String getValueReais(int decimals) {
            StringBuilder pattern = new StringBuilder("#,##0");
            for (int i = 0; i < decimals; i++) {
                pattern.append(i == 0 ? ".0" : "0");
            }
            return "R$ " + format(pattern.toString(), valueNumber());
        }

        /**
         * The points with thousands separators, e.g. "128.456".
         */
        public String getValuePts() {
            return format("#,##0", valueNumber());
        }

        /**
         * The points as the service wrote them.
         */
        public String getValuePtsWithoutFormat() {
            return value;
        }

        private double valueNumber() {
            try {
                return Double.parseDouble(value.trim());
            } catch (RuntimeException e) {
                return 0;
            }
        }

        private static String format(String pattern, double number) {
            return new DecimalFormat(pattern, DecimalFormatSymbols.getInstance(PT_BR)).format(number);
        }
    }
}
