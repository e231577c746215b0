package br.com.obnelia.tools.parser.validation;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UOLValidationTest {

    private static final String CARS_SCHEMA = "{\"type\": \"array\", \"items\": {\"type\": \"string\"}}";

    /** A path names the top-level field whose value is validated instead of the whole document. */
    @Test
    public void validatesTheFieldNamedByThePath() throws Exception {
        assertTrue(UOLValidation.validateJsonWithSchema("cars", "{\"cars\": [\"fusca\", \"gol\"]}", CARS_SCHEMA));
        assertFalse(UOLValidation.validateJsonWithSchema("cars", "{\"cars\": [\"fusca\", 2]}", CARS_SCHEMA));
        assertFalse(UOLValidation.validateJsonWithSchema("trucks", "{\"cars\": [\"fusca\"]}", CARS_SCHEMA));
    }
}
