package br.uol.noticias.omniture;

/**
 * Views de home de vídeos
 */
public class VideosHomeOmnitureTrack extends BaseCityOmnitureTrack {

    private static final long serialVersionUID = 1L;

    /**
     * Nome de rastreio
     */
    private static final String TRACK = "videos-home";

    /**
     * Cria uma nova instância da classe.
     * @param city  Cidade
     */
    public VideosHomeOmnitureTrack(String city) {
        // Sends only the track name and the city.
        super(TRACK, city);
    }
}
