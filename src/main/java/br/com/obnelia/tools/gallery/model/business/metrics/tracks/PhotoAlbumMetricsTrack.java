package br.com.obnelia.tools.gallery.model.business.metrics.tracks;

import br.com.obnelia.tools.metricstracker.enums.MetricsScreenType;
import br.com.obnelia.tools.metricstracker.model.bean.MetricsSendTrackBaseBean;

/**
 * Screen track of a photo album, in one of its formats: "fotos - mosaico - esporte - Título".
 */
public class PhotoAlbumMetricsTrack extends MetricsSendTrackBaseBean {

    private static final long serialVersionUID = 1L;

    public static final String TRACK = "fotos";

    /**
     * The format the album is shown in.
     */
    public enum AlbumFormat {
        MOSAIC("mosaico"),
        LIST("lista"),
        PHOTO("foto");

        private final String mValue;

        AlbumFormat(final String value) {
            mValue = value;
        }

        public String getValue() {
            return mValue;
        }
    }

    /**
     * @param format  The album's format on the screen.
     * @param section The section the album was opened from; may be null.
     * @param title   The album's title; may be null.
     */
    public PhotoAlbumMetricsTrack(final AlbumFormat format, final String section, final String title) {
        super(TRACK);
        addParam("formato", format.getValue());
        addParam("secao", section);
        addParam("titulo", title);
        setTitle(title);
        setScreenType(MetricsScreenType.NEWS);
        setScreenNameWithSnippets(TRACK, format.getValue(), section, title);
    }
}
