package br.com.obnelia.tools.schemaapplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import br.com.obnelia.tools.parser.util.UtilsString;
import br.com.obnelia.tools.schemaapplier.model.bean.SchemaApplierResponseBean;

import com.fasterxml.jackson.databind.JsonNode;
import com.github.fge.jackson.JsonLoader;

import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UOLSchemaApplierTest {

    private static final String SECTION_APPLIER = "{\"type\": \"object\", \"required\": [\"section\", \"title\"],"
            + " \"properties\": {\"section\": {\"enum\": \"${ValidSections}\"}, \"title\": {\"type\": \"string\", \"minLength\": 1}}}";

    private static final Map<String, String> SECTIONS = Collections.singletonMap("ValidSections",
            UtilsString.generateEnumFromStringList(Arrays.asList("esporte", "app-home")));

    @Test
    public void acceptsADocumentThatFollowsTheApplierAndReturnsIt() throws Exception {
        final JsonNode json = JsonLoader.fromString("{\"section\": \"esporte\", \"title\": \"Gol\"}");

        final SchemaApplierResponseBean result = UOLSchemaApplier.applySchema("section.applier", SECTION_APPLIER, json, SECTIONS);

        assertTrue(result.isValid());
        assertEquals(json, result.getJson());
    }

    /** The substitution map (BaseBO's ValidSections) limits the sections to the configured ones. */
    @Test
    public void rejectsASectionOutsideTheSubstitutedEnumAndAMissingField() throws Exception {
        assertFalse(UOLSchemaApplier.applySchema("section.applier", SECTION_APPLIER,
                JsonLoader.fromString("{\"section\": \"economia\", \"title\": \"Dólar\"}"), SECTIONS).isValid());
        assertFalse(UOLSchemaApplier.applySchema("section.applier", SECTION_APPLIER,
                JsonLoader.fromString("{\"section\": \"esporte\"}"), SECTIONS).isValid());
    }
}
