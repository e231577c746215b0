package br.uol.noticias.omniture;

/**
 * Views da home de itens salvos para ler depois.
 */
public class ReadLaterHomeOmnitureTrack extends BaseCityOmnitureTrack {

    private static final long serialVersionUID = 1L;

    /**
     * Nome de rastreio
     */
    private static final String TRACK = "ler-depois-home";

    /**
     * Cria uma nova instância da classe.
     * @param city  Cidade
     */
    public ReadLaterHomeOmnitureTrack(String city) {
        // Sends only the track name and the city. This screen adds no parameters of its own.
        super(TRACK, city);
    }
}
