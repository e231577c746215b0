package br.com.obnelia.tools.gallery.model.business;

import android.util.Log;

import androidx.annotation.NonNull;

import br.com.obnelia.tools.base.business.manager.AbstractManager;
import br.com.obnelia.tools.base.model.bean.DefaultManagerMessageType;
import br.com.obnelia.tools.communication.request.RequestMethod;
import br.com.obnelia.tools.communication.request.UOLCommRequest;
import br.com.obnelia.tools.communication.request.exception.UOLCommRequestException;
import br.com.obnelia.tools.gallery.model.bean.GalleryAlbumBean;
import br.com.obnelia.tools.gallery.model.bean.GalleryHeaderItemBean;
import br.com.obnelia.tools.gallery.model.bean.GalleryItemBaseBean;
import br.com.obnelia.tools.gallery.model.bean.GalleryManagerMessage;
import br.com.obnelia.tools.request.model.business.BOJsonRequestListener;
import br.com.obnelia.tools.request.model.business.RequestBO;
import br.com.obnelia.tools.request.model.business.UIRequestListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.cookie.Cookie;

/**
 * Manager of the album the gallery shows: loads the album document of a url and keeps its items,
 * the header first, then the photos. Listeners get a {@link GalleryManagerMessage} when a load
 * starts, finishes or fails.
 * <p>
 * It holds one album at a time: loading another album drops the photos of the previous one at
 * once, so no screen shows them for the new one; reloading the album it holds keeps its photos
 * until the new ones arrive, and when that fails. Used from the main thread.
 */
public final class GalleryManager extends AbstractManager {

    public static final String LOG_TAG = "GalleryManager";

    /**
     * Tag of the album requests, the one that cancels them.
     */
    public static final String TAG = "GALLERY";

    /**
     * The applier that the album document follows.
     */
    public static final String JSON_SCHEMA_APPLIER = "gallery.album.applier";

    public static GalleryManager sInstance;

    public final RequestBO mBO = new RequestBO();

    /**
     * The items of the album of {@link #mAlbumUrl}: the header, then the photos.
     */
    public final List<GalleryItemBaseBean> mGalleryData = new ArrayList<>();

    /**
     * The album whose items are held, or null.
     */
    public String mAlbumUrl;

    /**
     * The album being loaded, or null.
     */
    public String mLoadingUrl;

    private GalleryManager() {
        super();
    }

    @NonNull
    public static synchronized GalleryManager getInstance() {
        if (sInstance == null) {
            sInstance = new GalleryManager();
        }
        return sInstance;
    }

    /**
     * Loads the album document of the url. A call for the album already being loaded does
     * nothing; a call for another album cancels that load.
     *
     * @param albumUrl The album document.
     */
    public void loadGallery(final String albumUrl) {
        if (albumUrl != null && albumUrl.equals(mLoadingUrl)) {
            return;
        }

        mBO.cancelRequest(TAG);
        mLoadingUrl = albumUrl;
        if (albumUrl == null || !albumUrl.equals(mAlbumUrl)) {
            clearData();
        }
        sendMessage(new GalleryManagerMessage(DefaultManagerMessageType.LOADING_STARTED));

        final AlbumRequestListener listener = new AlbumRequestListener(albumUrl);
        if (StringUtils.isBlank(albumUrl)) {
            listener.onError(-1, new UOLCommRequestException("Álbum sem url!"));
        } else {
            final UOLCommRequest request = mBO.createRequest(albumUrl, RequestMethod.GET, TAG);
            mBO.executeJsonRequest(request, listener, new AlbumItemsListener(), GalleryAlbumBean.class, JSON_SCHEMA_APPLIER);
        }
    }

    /**
     * @return true while the album of the url is being loaded.
     */
    public boolean isLoading(final String albumUrl) {
        return albumUrl != null && albumUrl.equals(mLoadingUrl);
    }

    /**
     * @return true when the items held are those of the album of the url.
     */
    public boolean isLoaded(final String albumUrl) {
        return albumUrl != null && albumUrl.equals(mAlbumUrl);
    }

    /**
     * @return A copy of the album's items: the header, then the photos; empty with no album.
     */
    @NonNull
    public List<GalleryItemBaseBean> getGalleryData() {
        return new ArrayList<>(mGalleryData);
    }

    /**
     * @return A copy of the album's photos, without the header.
     */
    @NonNull
    public List<GalleryItemBaseBean> getGalleryDataWithoutHeader() {
        final List<GalleryItemBaseBean> photos = getGalleryData();
        if (!photos.isEmpty()) {
            photos.remove(0);
        }
        return photos;
    }

    /**
     * @return The number of the album's items, the header included.
     */
    public int getGallerySize() {
        return mGalleryData.size();
    }

    @Override
    public void clearData() {
        mGalleryData.clear();
        mAlbumUrl = null;
    }

    /**
     * Cancels the load in progress, with no message.
     */
    @Override
    public void cancelRequest() {
        mBO.cancelRequest(TAG);
        mLoadingUrl = null;
    }

    /**
     * Turns the document into the items, off the main thread: the header first (an empty one when
     * the document has none), then the photos in their order.
     */
    public static class AlbumItemsListener extends BOJsonRequestListener<GalleryAlbumBean, List<GalleryItemBaseBean>> {

        @Override
        public List<GalleryItemBaseBean> doBackgroundProcessing(final GalleryAlbumBean response,
                                                                final List<Cookie> responseCookies,
                                                                final Map<String, String> responseHeaders) {
            final List<GalleryItemBaseBean> items = new ArrayList<>();
            items.add(response.getHeader() != null ? response.getHeader() : new GalleryHeaderItemBean());
            items.addAll(response.getPhotos());
            return items;
        }
    }

    /**
     * Keeps the items of its album, unless another load started since.
     */
    public class AlbumRequestListener implements UIRequestListener<List<GalleryItemBaseBean>> {

        public final String mUrl;

        private AlbumRequestListener(final String url) {
            mUrl = url;
        }

        @Override
        public void onSuccess(final List<GalleryItemBaseBean> result, final List<Cookie> responseCookies,
                              final Map<String, String> responseHeaders) {
            if (isCurrent()) {
                mLoadingUrl = null;
                mGalleryData.clear();
                mGalleryData.addAll(result);
                mAlbumUrl = mUrl;
                sendMessage(new GalleryManagerMessage(DefaultManagerMessageType.LOADING_FINISHED));
            }
        }

        @Override
        public void onError(final int responseCode, final UOLCommRequestException e) {
            Log.e(LOG_TAG, "Erro ao carregar o álbum " + mUrl + " (" + responseCode + ")", e);
            finishWithError();
        }

        @Override
        public void onTimeout() {
            Log.e(LOG_TAG, "Timeout ao carregar o álbum " + mUrl);
            finishWithError();
        }

        private void finishWithError() {
            if (isCurrent()) {
                mLoadingUrl = null;
                sendMessage(new GalleryManagerMessage(DefaultManagerMessageType.LOADING_ERROR));
            }
        }

        private boolean isCurrent() {
            return StringUtils.equals(mUrl, mLoadingUrl);
        }
    }
}
