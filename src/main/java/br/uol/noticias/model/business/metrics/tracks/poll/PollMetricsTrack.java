/*
 * Records joining a poll card on the home screen, appending the chosen option to a fixed action
 * label.
 */
package br.uol.noticias.model.business.metrics.tracks.poll;

import br.com.obnelia.tools.metricstracker.model.bean.ActionMetricsSendTrackBaseBean;

public class PollMetricsTrack extends ActionMetricsSendTrackBaseBean {

    public static final String SCREEN = "home";

    public static final String ACTION = "card pesquisa participar";

    public PollMetricsTrack(String option) {
        // Option "Sim" gives "card pesquisa participar Sim"; concat throws NullPointerException on
        // a null option.
        super(SCREEN, ACTION.concat(" ").concat(option));
    }

}
