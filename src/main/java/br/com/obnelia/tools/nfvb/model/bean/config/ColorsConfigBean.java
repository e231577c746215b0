package br.com.obnelia.tools.nfvb.model.bean.config;

import com.fasterxml.jackson.annotation.JsonSetter;

import java.io.Serializable;

/**
 * Bean de configuração das cores.
 */
public class ColorsConfigBean implements Serializable {

    /**
     * cor principal
     */
    private String mPrimary;

    /**
     * cor de inicio do gradient utilizado
     */
    private String mGradientStart;

    /**
     * cor final do gradiente
     */
    private String mGradientEnd;

    /**
     *
     * @return cor principal
     */
    public String getPrimary() {
        return mPrimary;
    }

    /**
     * @param pPrimary
     *          cor principal
     */
    @JsonSetter("primary")
    public void setPrimary(final String pPrimary) {
        // Bound to the "primary" key; the value is stored as given, with no check that it is a
        // valid color.
        this.mPrimary = pPrimary;
    }

    /**
     *
     * @return cor de inicio do gradiente
     */
    public String getGradientStart() {
        return mGradientStart;
    }

    /**
     * @param pGradientStart
     *          cor de incio do gradiente
     */
    @JsonSetter("gradient-start")
    public void setGradientStart(final String pGradientStart) {
        // The JSON key is hyphenated, so @JsonSetter is needed to bind "gradient-start" to this
        // setter.
        this.mGradientStart = pGradientStart;
    }

    /**
     *
     * @return cor final da gradiente
     */
    public String getGradientEnd() {
        return mGradientEnd;
    }

    /**
     * @param pGradientEnd
     *          cor final da gradiente
     */
    @JsonSetter("gradient-end")
    public void setGradientEnd(final String pGradientEnd) {
        // Bound to "gradient-end"; it stays null when the key is absent.
        this.mGradientEnd = pGradientEnd;
    }

}
