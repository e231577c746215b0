package br.uol.noticias.omniture;

/**
 * Tracking bean that sends only the track name and the city set by the base class.
 */
public class ConfigurationsOmnitureTrack extends BaseCityOmnitureTrack {

    private static final long serialVersionUID = 1L;

    /**
     * Nome de rastreio
     */
    private static final String TRACK = "configuracoes";

    /**
     * Cria uma nova instância da classe.
     * @param city  Cidade
     */
    public ConfigurationsOmnitureTrack(String city) {
        super(TRACK, city);
    }
}
