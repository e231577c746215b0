package br.uol.noticias.omniture;

/**
 * Compartilhamentos feitos na home.
 */
public class HomeShareOmnitureTrack extends BaseCityOmnitureTrack {

    private static final long serialVersionUID = 1L;

    /**
     * Nome de rastreio
     */
    private static final String TRACK = "compartilhar-home";

    /**
     * Cria uma nova instância da classe.
     * @param city  Cidade
     */
    public HomeShareOmnitureTrack(String city) {
        // Sends only the track name and the city. Nothing about what was shared is included.
        super(TRACK, city);
    }
}
