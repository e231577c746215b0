package br.uol.noticias.omniture;

/**
 * Views de previsão do tempo
 */
public class WeatherForecastOmnitureTrack extends BaseCityOmnitureTrack {

    private static final long serialVersionUID = 1L;

    /**
     * Nome de rastreio
     */
    private static final String TRACK = "previsao-tempo";

    /**
     * Cria uma nova instância da classe.
     * @param city  Cidade
     */
    public WeatherForecastOmnitureTrack(String city) {
        // Sends only the track name and the city. This screen adds no parameters of its own.
        super(TRACK, city);
    }

}
