package br.uol.noticias.omniture;

import br.com.obnelia.tools.omniture.model.bean.UOLOmnitureBaseSendTrackBean;

/**
 * Ações do usuário
 */
public class UserActionsOmnitureTrack extends UOLOmnitureBaseSendTrackBean {

    private static final long serialVersionUID = 1L;

    /**
     * Nome de rastreio
     */
    private static final String TRACK = "acoes-usuario";
    private static final String PARAM_SCREEN = "tela";
    private static final String PARAM_STRING = "string";

    /**
     * Cria uma nova instância da classe.
     * @param screen Tela que a ação aconteceu
     * @param action Ação tomada
     */
    public UserActionsOmnitureTrack(String screen, String action) {
        // Extends the library bean directly, so unlike the other tracks no city parameter is sent.
        super(TRACK);
        addParam(PARAM_SCREEN, screen);
        // The action is sent under the parameter key "string".
        addParam(PARAM_STRING, action);
    }
}
