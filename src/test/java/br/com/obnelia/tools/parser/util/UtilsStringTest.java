package br.com.obnelia.tools.parser.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UtilsStringTest {

    /** The browsers load web URLs and hand anything else (app links, blank pages) to other apps. */
    @Test
    public void onlyHttpAndHttpsUrlsAreValid() {
        assertTrue(UtilsString.isUrlValid("https://noticias.uol.com.br/politica/2024/01/15/materia.htm?cmpid=app#topo"));
        assertTrue(UtilsString.isUrlValid("http://www.uol.com.br"));
        assertFalse(UtilsString.isUrlValid("uolnoticias://home"));
        assertFalse(UtilsString.isUrlValid("about:blank"));
        assertFalse(UtilsString.isUrlValid("www.uol.com.br"));
        assertFalse(UtilsString.isUrlValid(" "));
        assertFalse(UtilsString.isUrlValid(null));
    }

    /** CityBO builds the city key of the forecast URL from this, then drops the spaces. */
    @Test
    public void removeSpecialCharsLeavesLowercaseLettersDigitsAndSpaces() {
        assertEquals("sao paulo", UtilsString.removeSpecialChars("São Paulo"));
        assertEquals("embuguacu 2", UtilsString.removeSpecialChars("Embu-Guaçu (2)"));
    }
}
