package br.uol.noticias.omniture;

/**
 * Views de detalhamento de foto
 */
public class AlbumPictureOmnitureTrack extends BaseCityOmnitureTrack {

    private static final long serialVersionUID = 1L;

    /**
     * Nome de rastreio
     */
    private static final String TRACK = "fotos-interna";
    private static final String PARAM_TITLE = "titulo";
    private static final String PARAM_N = "n";

    /**
     * Cria uma nova instância da classe.
     * @param title Título do álbum
     * @param n     Número da foto dentro do álbum
     * @param city  Cidade
     */
    public AlbumPictureOmnitureTrack(String title, int n, String city) {
        // The base constructor adds the city parameter first, then this constructor adds the title
        // and the photo number.
        super(TRACK, city);
        addParam(PARAM_TITLE, title);
        // The photo number is sent as decimal text, so n = 3 becomes "3". The number is not
        // range-checked.
        addParam(PARAM_N, String.valueOf(n));
    }
}
