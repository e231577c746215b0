package br.com.obnelia.tools.metricstracker.model.bean;

/**
 * Ação de abertura de uma notificação: evento da tela "push" com o título da notificação por ação e
 * o rótulo dado; a dimensão personalizada 13 diz se a notificação trouxe imagem.
 */
public class PushActionMetricsSendTrackBaseBean extends ActionMetricsSendTrackBaseBean {

    private static final long serialVersionUID = 1L;

    public static final String SCREEN = "push";

    /**
     * @param pushTitle     Título da notificação.
     * @param label         Rótulo do evento.
     * @param pushWithPhoto Se a notificação trouxe imagem.
     */
    public PushActionMetricsSendTrackBaseBean(final String pushTitle, final String label, final boolean pushWithPhoto) {
        super(SCREEN, pushTitle);
        setLabel(label);
        setPushWithPhoto(pushWithPhoto);
    }
}
