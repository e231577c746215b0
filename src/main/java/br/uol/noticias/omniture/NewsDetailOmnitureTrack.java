package br.uol.noticias.omniture;

/**
 * Views de detalhamento de notícia
 */
public class NewsDetailOmnitureTrack extends BaseCityOmnitureTrack {

    private static final long serialVersionUID = 1L;

    /**
     * Nome de rastreio
     */
    private static final String TRACK = "noticias-interna";
    private static final String PARAM_CHANNEL = "canal";
    private static final String PARAM_TITLE = "titulo";

    /**
     * Cria uma nova instância da classe.
     * @param channel          Canal sendo visibilizado
     * @param title            Título da notícia
     * @param city             Cidade
     */
    public NewsDetailOmnitureTrack(String channel, String title, String city) {
        super(TRACK, city);
        // Both constructors use this helper, so every news track carries the same parameters:
        // channel first, then title.
        addParams(channel, title);
    }

    /**
     * Cria uma nova instância da classe.
     * @param track     Track customizado
     * @param channel   Canal sendo visibilizado
     * @param title     Título da manchete
     * @param city      Cidade
     */
    public NewsDetailOmnitureTrack(String track, String channel, String title, String city) {
        // Lets callers send the same channel and title parameters under a track name other than
        // "noticias-interna".
        super(track, city);
        addParams(channel, title);
    }

    /**
     * Adiciona os parâmetros do rastreamento
     * @param channel Nome do canal
     * @param title   Título do conteúdo
     */
    private void addParams(String channel, String title) {
        addParam(PARAM_CHANNEL, channel);
        addParam(PARAM_TITLE, title);
    }
}
