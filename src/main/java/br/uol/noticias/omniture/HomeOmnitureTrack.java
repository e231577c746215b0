package br.uol.noticias.omniture;

/**
 * Views de home (com canais selecionados)
 */
public class HomeOmnitureTrack extends BaseCityOmnitureTrack {

    private static final long serialVersionUID = 1L;

    /**
     * Nome de rastreio
     */
    private static final String TRACK = "home";
    private static final String PARAM_CHANNEL = "canal";

    /**
     * Cria uma nova instância da classe.
     * @param channel   Canal sendo visibilizado
     * @param city      Cidade
     */
    public HomeOmnitureTrack(String channel, String city) {
        super(TRACK, city);
        // The channel is added after the city parameter, which the base constructor has already
        // set.
        addParam(PARAM_CHANNEL, channel);
    }
}
