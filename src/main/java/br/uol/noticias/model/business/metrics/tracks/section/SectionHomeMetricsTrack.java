/*
 * Builds a metrics track bean for the inner page of one section. The track name is fixed, while
 * the section passed in supplies a parameter, part of the screen name and the title, so each
 * section is reported separately.
 */
package br.uol.noticias.model.business.metrics.tracks.section;

import br.com.obnelia.tools.metricstracker.enums.MetricsScreenType;
import br.com.obnelia.tools.metricstracker.model.bean.MetricsSendTrackBaseBean;

public class SectionHomeMetricsTrack extends MetricsSendTrackBaseBean {

    //============================================================================================//
    /* Constantes ____________________________________________________________________________*/
    //============================================================================================//

    public static final String TRACK = "secoes_interna",
            SCREEN = "secoes",
            PARAM_SECTION = "secao";

    //============================================================================================//
    /* Construtores __________________________________________________________________________*/
    //============================================================================================//

    public SectionHomeMetricsTrack(final String section) {
        super(TRACK);

        // The section is attached under PARAM_SECTION; apart from the screen name and title, it is
        // the only per-instance data this bean carries.
        addParam(PARAM_SECTION, section);
        setScreenType(MetricsScreenType.LIST);
        // The screen name is assembled from the fixed SCREEN snippet followed by the section, so
        // two sections never share a screen name.
        setScreenNameWithSnippets(SCREEN, section);
        setTitle(section);
    }

}
