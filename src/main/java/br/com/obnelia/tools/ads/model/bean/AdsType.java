package br.com.obnelia.tools.ads.model.bean;

/**
 * Formato do banner; o valor inteiro é o do atributo adsType do UOLAds nos layouts.
 */
public enum AdsType {
    BANNER(0, "banner"),
    LARGE_BANNER(1, "large-banner"),
    RECTANGLE(2, "rectangle"),
    MULTISIZED_RECTANGLE(3, "multisized-rectangle"),
    STAMP(4, "stamp");

    private final int mValue;
    private final String mText;

    AdsType(final int value, final String text) {
        mValue = value;
        mText = text;
    }

    public String getText() {
        return mText;
    }

    /**
     * @return o tipo do valor do atributo, ou null para um valor desconhecido (-1: atributo ausente).
     */
    public static AdsType fromInt(final int value) {
        for (final AdsType type : values()) {
            if (type.mValue == value) {
                return type;
            }
        }
        return null;
    }
}
