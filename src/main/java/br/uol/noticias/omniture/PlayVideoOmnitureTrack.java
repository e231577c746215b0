package br.uol.noticias.omniture;

/**
 * Views de reprodução de vídeo
 */
public class PlayVideoOmnitureTrack extends BaseCityOmnitureTrack {

    private static final long serialVersionUID = 1L;

    /**
     * Nome de rastreio
     */
    private static final String TRACK = "videos-interna";
    private static final String PARAM_TITLE = "titulo";

    /**
     * Cria uma nova instância da classe.
     * @param title  Título do vídeo
     * @param city   Cidade
     */
    public PlayVideoOmnitureTrack(String title, String city) {
        super(TRACK, city);
        // The title is the only parameter added beyond the city set by the base class.
        addParam(PARAM_TITLE, title);
    }
}
