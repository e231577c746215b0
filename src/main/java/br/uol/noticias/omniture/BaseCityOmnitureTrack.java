package br.uol.noticias.omniture;

import br.com.obnelia.tools.omniture.model.bean.UOLOmnitureBaseSendTrackBean;

/**
 * Classe base para rastreios omniture que usam a cidade nos seus parâmetros
 */
public class BaseCityOmnitureTrack extends UOLOmnitureBaseSendTrackBean {

    private static final long serialVersionUID = 1L;
    private static final String PARAM_CITY = "cidade";

    /**
     * Cria uma nova instância da classe.
     * @param track Nome do rastreamento omniture
     * @param city  Cidade
     */
    public BaseCityOmnitureTrack(String track, String city) {
        super(track);
        // Every subclass gets the city parameter here, before any parameters of its own are added.
        addParam(PARAM_CITY, city);
    }
}
