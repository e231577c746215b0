package br.com.obnelia.tools.metricstracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import br.com.obnelia.tools.config.ConfigTestUtils;
import br.com.obnelia.tools.metricstracker.model.business.config.MetricsRemoteConfigParserHandler;
import br.uol.noticias.model.business.metrics.tracks.home.HomePullToRefreshMetricsTrack;
import br.uol.noticias.model.business.metrics.tracks.section.SectionHomeMetricsTrack;

import com.google.android.gms.analytics.GoogleAnalytics;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UOLMetricsTrackerManagerTest {

    private static final String CONFIG = "{\"tracking\": {\"metrics\": [{\"enabled\": %s, \"tracking-code\": \"UA-1\","
            + " \"custom-dimensions-base\": {\"1\": \"noticias\"}}]}}";

    private List<Map<String, String>> mSentHits;

    @Before
    public void setUp() {
        UOLMetricsTrackerManager.sInstance = null;
        UOLMetricsTrackerManager.getInstance().init(RuntimeEnvironment.getApplication());
        mSentHits = GoogleAnalytics.getInstance(RuntimeEnvironment.getApplication()).getSentHits();
        mSentHits.clear();
    }

    private static void loadConfig(final boolean enabled) throws Exception {
        ConfigTestUtils.load(String.format(CONFIG, enabled), new MetricsRemoteConfigParserHandler());
    }

    /** Screen path (CD5-8), type (CD9) and title (CD11) from the track, base dimensions from the config. */
    @Test
    public void screenTrackReachesTheTrackerWithTheTrackAndConfigDimensions() throws Exception {
        loadConfig(true);

        UOLMetricsTrackerManager.getInstance().sendTrack(new SectionHomeMetricsTrack("Política"),
                () -> Arrays.asList("home", "secoes - Política"));

        assertEquals(1, mSentHits.size());
        final Map<String, String> hit = mSentHits.get(0);
        assertEquals("UA-1", hit.get("&tid"));
        assertEquals("screenview", hit.get("&t"));
        assertEquals("secoes - Política", hit.get("&cd"));
        assertEquals("home", hit.get("&cd5"));
        assertEquals("home_secoes - Politica", hit.get("&cd6"));
        assertEquals("lista", hit.get("&cd9"));
        assertEquals("Política", hit.get("&cd11"));
        assertEquals("noticias", hit.get("&cd1"));
    }

    /** An event of the track's screen and action, with the app's own dimensions too. */
    @Test
    public void actionTrackReachesTheTrackerAsAnEvent() throws Exception {
        loadConfig(true);
        UOLMetricsTrackerManager.getInstance().addCustomDimension("20", "experimento_a");

        UOLMetricsTrackerManager.getInstance().sendTrack(new HomePullToRefreshMetricsTrack());

        assertEquals(1, mSentHits.size());
        final Map<String, String> hit = mSentHits.get(0);
        assertEquals("event", hit.get("&t"));
        assertEquals("home", hit.get("&ec"));
        assertEquals("pull to refresh", hit.get("&ea"));
        assertEquals("home", hit.get("&cd5"));
        assertEquals("noticias", hit.get("&cd1"));
        assertEquals("experimento_a", hit.get("&cd20"));
    }

    @Test
    public void disabledTrackingSendsNothing() throws Exception {
        loadConfig(false);

        UOLMetricsTrackerManager.getInstance().sendTrack(new HomePullToRefreshMetricsTrack());

        assertTrue(mSentHits.isEmpty());
    }
}
