package br.uol.noticias.omniture;

/**
 * Views de home de álbuns de fotos
 */
public class PicturesHomeOmnitureTrack extends BaseCityOmnitureTrack {

    private static final long serialVersionUID = 1L;

    /**
     * Nome de rastreio
     */
    private static final String TRACK = "fotos-home";

    /**
     * Cria uma nova instância da classe.
     * @param city  Cidade
     */
    public PicturesHomeOmnitureTrack(String city) {
        // Sends only the track name and the city. This screen adds no parameters of its own.
        super(TRACK, city);
    }
}
