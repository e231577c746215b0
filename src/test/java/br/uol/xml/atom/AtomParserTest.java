package br.uol.xml.atom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.TimeZone;

import br.veltaren.network.HttpHelper;
import stubs.contentserver.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class AtomParserTest {

    private ContentServer mServer;

    @Before
    public void startServer() throws Exception {
        mServer = ContentServer.start(0);
    }

    @After
    public void stopServer() {
        mServer.stop();
    }

    @Test
    public void feedFromTheServerGivesItsEntriesWithTheirImages() throws Exception {
        HttpHelper http = new HttpHelper();
        http.doGet(mServer.baseUrl() + "/legacy/feeds/destaques.xml", "UTF-8");
        AtomParser parser = new AtomParser();
        parser.setParseDates(true);

        AtomFeed feed = parser.parse(http.getString());

        assertEquals(2, feed.getEntries().size());
        AtomEntry headline = feed.getEntries().get(0);
        assertEquals("Chuva forte atinge São Paulo", headline.getTitle());
        assertEquals(mServer.baseUrl() + "/news/chuva-sao-paulo", headline.getUrl());
        assertEquals("Cotidiano", headline.getSubject());
        assertEquals(AtomEntry.Type.HEADLINE, headline.getType());
        assertEquals(mServer.baseUrl() + "/images/thumb-1.png", headline.getUolImage().getSrc());
        assertEquals("Agência", headline.getUolImage().getAuthor());
        assertNull(headline.getPhotoID());
        Calendar published = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        published.setTime(headline.getPublished());
        assertEquals(11, published.get(Calendar.HOUR_OF_DAY));

        AtomEntry album = feed.getEntries().get(1);
        assertEquals(Integer.valueOf(3), album.getPhotoID());
        assertEquals("A final", album.getAlbumTitle());
        assertTrue(album.hasSponsor());
        assertEquals(AtomEntry.Type.DEFAULT, album.getType());
        assertTrue(album.getUolImage().isImageAvailable());
        assertFalse(album.isExternal());
    }
}
