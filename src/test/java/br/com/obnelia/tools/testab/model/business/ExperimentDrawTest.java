package br.com.obnelia.tools.testab.model.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import br.com.obnelia.tools.testab.model.bean.ExperimentsBean;
import br.com.obnelia.tools.testab.model.business.config.ExperimentsRemoteConfigParserHandler;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.Random;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ExperimentDrawTest {

    private static final String EXPERIMENT = "{\"id\": \"home\", \"round\": %d, \"enabled\": true, \"range-max\": 100,"
            + " \"custom-dimension-names\": [\"20\"], \"cases\": ["
            + "{\"id\": \"a\", \"range-start\": 1, \"range-end\": 50, \"items\": {}},"
            + "{\"id\": \"b\", \"range-start\": 51, \"range-end\": 100, \"items\": {}}]}";

    private static ExperimentsBean experiment(final int round) throws Exception {
        return new ExperimentsRemoteConfigParserHandler().parse(new ObjectMapper().readTree(String.format(EXPERIMENT, round)));
    }

    /** A draw whose number is {@code number} (the random gives number - 1 for 1..range-max). */
    private static ExperimentDraw drawing(final int number) {
        return new ExperimentDraw(RuntimeEnvironment.getApplication(), new Random() {
            @Override
            public int nextInt(final int bound) {
                return number - 1;
            }
        });
    }

    @Test
    public void picksTheCaseWhoseRangeHoldsTheNumberDrawn() throws Exception {
        final ExperimentDraw draw = drawing(51);

        assertTrue(draw.process(experiment(1)));
        assertEquals("b", draw.getCase());
        assertEquals("home_b", draw.getName() + draw.getMetricsCase());
    }

    @Test
    public void keepsTheDrawForTheSameExperimentAndRound() throws Exception {
        assertTrue(drawing(50).process(experiment(1)));

        final ExperimentDraw later = drawing(90);
        assertFalse(later.process(experiment(1)));
        assertEquals("a", later.getCase());
    }

    @Test
    public void drawsAgainInANewRound() throws Exception {
        drawing(10).process(experiment(1));

        final ExperimentDraw nextRound = drawing(90);
        assertTrue(nextRound.process(experiment(2)));
        assertEquals("b", nextRound.getCase());
    }
}
