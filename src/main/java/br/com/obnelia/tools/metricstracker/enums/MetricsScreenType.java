package br.com.obnelia.tools.metricstracker.enums;

/**
 * Tipo da tela que envia a métrica, enviado na dimensão personalizada 9.
 */
public enum MetricsScreenType {

    HOME("home"),
    LIST("lista"),
    NEWS("noticia"),
    NEWSLETTER("newsletter"),
    NOTIFICATION("notificacoes"),
    TUTORIAL("tutorial"),
    LOGIN("login"),
    LOCATION_PERMISSION("permissao localizacao"),
    ABOUT("sobre");

    private final String mValue;

    MetricsScreenType(final String value) {
        mValue = value;
    }

    /**
     * @return O texto enviado para o Google Analytics.
     */
    public String getValue() {
        return mValue;
    }
}
