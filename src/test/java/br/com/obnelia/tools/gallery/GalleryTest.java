package br.com.obnelia.tools.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import br.com.obnelia.tools.base.TestUOLApplication;
import br.com.obnelia.tools.base.view.AbstractUOLActivity;
import br.com.obnelia.tools.communication.UOLComm;
import br.com.obnelia.tools.gallery.controller.GalleryStarter;
import br.com.obnelia.tools.gallery.model.bean.GalleryAlbumDataBean;
import br.com.obnelia.tools.gallery.model.bean.config.GalleryMosaicConfigBean;
import br.com.obnelia.tools.gallery.model.business.GalleryManager;
import br.com.obnelia.tools.gallery.view.GalleryActivity;
import br.com.obnelia.tools.gallery.view.ListGalleryFragment;
import br.com.obnelia.tools.gallery.view.PhotoViewPagerActivity;
import br.com.obnelia.tools.request.UOLRequestSingleton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubs.contentserver.ContentServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestUOLApplication.class)
public class GalleryTest {

    /** The screen an album is opened from. */
    public static class Screen extends AbstractUOLActivity {
    }

    private ContentServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = ContentServer.start(0);
        UOLComm.sInstance = null;
        UOLRequestSingleton.getInstance().initialize(RuntimeEnvironment.getApplication());
        GalleryManager.sInstance = null;
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    private static void idleUntilLoaded(final String albumUrl) {
        final long deadline = System.currentTimeMillis() + 10000;
        while (GalleryManager.getInstance().isLoading(albumUrl) && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(final View page, final int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void opensTheServedAlbumAndPagesThroughItsPhotos() {
        final String albumUrl = mServer.url("/albums/final-estadual.json");
        final GalleryAlbumDataBean album = new GalleryAlbumDataBean();
        album.setAlbumUrl(albumUrl);
        album.setHeaderText("Esporte");
        album.setShareTitle("Fotos: a final do campeonato estadual");
        album.setShareUrl(mServer.url("/news/album-final.html"));

        final Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        GalleryStarter.openGallery(album, null, screen, null);
        final Intent galleryIntent = shadowOf(screen).getNextStartedActivity();
        assertEquals(GalleryActivity.class.getName(), galleryIntent.getComponent().getClassName());

        final GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, galleryIntent).setup().get();
        idleUntilLoaded(albumUrl);

        // The list: the header, then the three photos.
        final RecyclerView items = gallery.findViewById(R.id.gallery_items);
        assertEquals(4, items.getAdapter().getItemCount());
        items.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        items.layout(0, 0, 1080, 4000);
        assertEquals("Fotos: a final do campeonato estadual",
                text(items.findViewHolderForAdapterPosition(0).itemView, R.id.gallery_header_item_title));
        assertEquals("O capitão levanta a taça diante da torcida",
                text(items.findViewHolderForAdapterPosition(2).itemView, R.id.gallery_photo_item_description));

        // A tap on the second photo opens it in full screen.
        items.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.gallery_photo_item_photo).performClick();
        final Intent photoIntent = shadowOf(gallery).getNextStartedActivity();
        assertEquals(PhotoViewPagerActivity.class.getName(), photoIntent.getComponent().getClassName());

        final PhotoViewPagerActivity photos = Robolectric.buildActivity(PhotoViewPagerActivity.class, photoIntent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        final ViewPager pager = photos.findViewById(R.id.photo_view_pager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        View page = pager.findViewWithTag(1);
        assertEquals("2 de 3", text(page, R.id.photo_view_item_photo_number));
        assertEquals("O capitão levanta a taça diante da torcida", text(page, R.id.photo_view_item_photo_caption));
        assertEquals("Crédito: Carlos Lima/Agência UOL", text(page, R.id.photo_view_item_photo_credit));

        // The next photo.
        pager.setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, pager.getCurrentItem());
        page = pager.findViewWithTag(2);
        assertTrue(page.isShown());
        assertEquals("3 de 3", text(page, R.id.photo_view_item_photo_number));
        assertEquals("A torcida comemora o título nas ruas da cidade", text(page, R.id.photo_view_item_photo_caption));
        assertEquals("Crédito: Ana Souza/Agência UOL", text(page, R.id.photo_view_item_photo_credit));
    }

    @Test
    public void anotherAlbumDropsThePhotosOfTheLastOneAtOnce() {
        final String albumUrl = mServer.url("/albums/final-estadual.json");
        final GalleryManager manager = GalleryManager.getInstance();
        manager.loadGallery(albumUrl);
        idleUntilLoaded(albumUrl);
        assertEquals(4, manager.getGallerySize());

        // While another album loads, and when it fails, no photo of the last one is left.
        final String missingUrl = mServer.url("/albums/sem-album.json");
        manager.loadGallery(missingUrl);
        assertEquals(0, manager.getGallerySize());
        assertFalse(manager.isLoaded(albumUrl));
        idleUntilLoaded(missingUrl);
        assertFalse(manager.isLoading(missingUrl));
        assertFalse(manager.isLoaded(missingUrl));
        assertEquals(0, manager.getGallerySize());
    }

    @Test
    public void aMosaicSlotPastTheLastPhotoOpensThePhotoItShows() {
        final String albumUrl = mServer.url("/albums/final-estadual.json");
        final GalleryAlbumDataBean album = new GalleryAlbumDataBean();
        album.setAlbumUrl(albumUrl);
        album.setFeaturedImage(1);
        final GalleryMosaicConfigBean mosaic = new GalleryMosaicConfigBean();
        mosaic.setEnabled(true);

        final Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        GalleryStarter.openGallery(album, mosaic, screen, null);
        final GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        idleUntilLoaded(albumUrl);

        // Five slots show the three photos from the featured one on, so the fourth shows the first
        // photo again; a tap on it opens the list at that photo, position 1 after the header.
        gallery.findViewById(R.id.mosaic_gallery_fragment_image_4).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(gallery.getSupportFragmentManager().findFragmentById(R.id.gallery_frame) instanceof ListGalleryFragment);
        assertEquals(1, gallery.getIntent().getIntExtra(GalleryActivity.EXTRA_GALLERY_FEATURED_IMAGE_KEY, -1));
    }
}
