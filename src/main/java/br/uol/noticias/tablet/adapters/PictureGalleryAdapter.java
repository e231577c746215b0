package br.uol.noticias.tablet.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;

import br.veltaren.utils.AndroidUtils;
import br.veltaren.utils.DimenUtils;
import br.veltaren.utils.ImageDownloaderTask;
import br.veltaren.view.PageControl;
import br.uol.noticias.R;
import br.uol.noticias.Uol;
import br.uol.noticias.UolApplication;
import br.uol.noticias.domain.PicturesWrapper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Adapter over a picture list that keeps one inflated view per position and downloads images only
 * near the starting or current page.
 */
public class PictureGalleryAdapter extends BaseAdapter {

	private final static String TAG = PictureGalleryAdapter.class.getSimpleName();
	/**
	 * With no selected photo (photoId 0), only positions 0 to 4 download when their view is first
	 * built.
	 */
	private final static int QTDE_INITIAL_LOADING = 5;
	/**
	 * Radius of the download window: with photoId 7, positions 5 through 9 download. downloadNext
	 * also preloads this many pages ahead and behind.
	 */
	private final static int OFF_SET_LOADING = 2;
	private List<PicturesWrapper.Picture> pictures;
	private LayoutInflater inflater;
	private final int photoId;
	private Map<Integer, View> viewCache;
	private ImageDownloaderTask imageDownloader;
	private ImageView.ScaleType customScaleType;
	
	public PictureGalleryAdapter(Context ctx, List<PicturesWrapper.Picture> pictures, int photoId) {
		this.photoId = photoId;
		this.inflater = LayoutInflater.from(ctx);
		this.pictures = pictures;
		// Para armazenar na memória
		viewCache = new HashMap<Integer, View>(pictures.size());
		// Baixa as imagens em background
		imageDownloader = UolApplication.getInstance().getImageDownloader();
		ImageDownloaderTask.LOG_ON = true;
	}

	public int getCount() {
		return pictures.size();
	}

	public PicturesWrapper.Picture getItem(int idx) {
		return pictures.get(idx);
	}

	public long getItemId(int idx) {
		return idx;
	}

	/**
	 * convertView is ignored. Each position is inflated once and then served from viewCache for
	 * the adapter's lifetime, so every visited view stays referenced by the map.
	 */
	public View getView(int pos, View convertView, ViewGroup parent) {
		// Usa o cache para otimizar a exibição
		View view = null;
		// Se a View já existir no cache
		if (viewCache.containsKey(pos)) {
			view = viewCache.get(pos);
		} else {
			view = inflater.inflate(R.layout.picture_gallery_item, null);
			ImageView imgView = (ImageView) view.findViewById(R.id.picture);
			if (customScaleType != null) {
				imgView.setScaleType(customScaleType);
			}

			PicturesWrapper.Picture p = getItem(pos);
			view.setTag(p);
			viewCache.put(pos, view);

			// Downloads start only on first inflation. A cached view returned later gets no new
			// download here.
			if (photoId == 0) {
				// Faz o download das primeiras fotos
				if (pos < QTDE_INITIAL_LOADING) {
					download(view, p);	
				}
			} else {
				// Baixa as fotos próximas a foto selecionada
				if (pos == photoId || (pos >= photoId - OFF_SET_LOADING  && pos <= photoId + OFF_SET_LOADING)) {
					download(view, p);	
				}
			}
		}
		return view;
	}

	public void download(View view, PicturesWrapper.Picture p) {
		download(view, p, false);
	}

	public void download(View view, PicturesWrapper.Picture p, boolean newThread) {
		// A null view, for example from getChildAt past the pager's children, is ignored.
		if (view != null) {
			ImageView imgView = (ImageView) view.findViewById(R.id.picture);
			ProgressBar progressView = (ProgressBar) view.findViewById(R.id.progress);
			// Layouts may use either progress id. Only the fallback one is forced visible here.
			if (progressView == null) {
				progressView = (ProgressBar) view.findViewById(R.id.progressImg);
				progressView.setVisibility(View.VISIBLE);
			}

			ImageDownloaderTask.DownloadInfo downloadInfo = imageDownloader.getDefaultDownloadInfo();
			// Images are cached on the SD card only, not in memory.
			downloadInfo.cacheMemoryOn = false;
			downloadInfo.cacheSdCardOn = true;
			
			// On Android 3 tablets the bitmap is requested at the page-control dimensions. Other
			// devices get scaleSize 2 instead.
			if (AndroidUtils.isAndroid3Tablet(view.getContext())) {
				// deixa a imagem do tamanho do pagecontrol
				downloadInfo.requiredImgWidth = (int) DimenUtils.getDimen(view.getContext(), R.dimen.picture_pagecontrol_img_width);
				downloadInfo.requiredImgHeight = (int) DimenUtils.getDimen(view.getContext(), R.dimen.picture_pagecontrol_img_height);
			} else {
				downloadInfo.scaleSize = 2;
			}
			imageDownloader.download(p.photo, imgView, progressView, downloadInfo);
			// imgLoaded is set as soon as the download is requested, not when it finishes.
			p.imgLoaded = true;
		}
	}
	
	/**
	 * Baixa a imagem pelo position
	 * @param pagerControl
	 * @param currentPage
	 */
	public void downloadCurrent(PageControl pagerControl, int currentPage) {
		// currentPage must be non-negative. Values at or past the end are ignored.
		int size = getCount();
        if (currentPage < size) {
    	  	// Atualiza a imagem atual em background com progress bar
 	       	PicturesWrapper.Picture p = pictures.get(currentPage);
        	View view = pagerControl.getChildAt(currentPage);
        	download(view, p, false);	
        }
	}

	/**
	 * Baixa proximas imagens da galeria
	 * @param pagerControl
	 * @param currentPage
	 */
	public void downloadNext(PageControl pagerControl, int currentPage) {
		int size = getCount();
		// Example with currentPage 5: downloads 6 and 7, clears the view at 8, then downloads 4
		// and 3 and clears the view at 2. Indexes at or past the end are skipped.
		int preLoading = currentPage + OFF_SET_LOADING;
		// Se não passou do tamanho pré carrega as N próximas imagens
        for (int i = currentPage + 1; i < preLoading + 1; i++) {
        	if (i < size) {
        		PicturesWrapper.Picture p = pictures.get(i);
        		View view = pagerControl.getChildAt(i);
        		download(view, p);
        		Uol.log(TAG, "> Current ["+currentPage+"] - download ["+i+"]");
        	}
        }
        
        // Limpa a memória das fotos antigas
        clear(pagerControl, preLoading + 1);

        // Pega P imagens trás a partir do currentPos
        if (currentPage > OFF_SET_LOADING) {
        	int preLoadingBack = currentPage - OFF_SET_LOADING;
        	// Se não estiver nos primeiros
        	for (int i = currentPage - 1; i > preLoadingBack - 1; i--) {
        		// Index 0 is never preloaded by this backward loop.
        		if (i > 0) {
        			PicturesWrapper.Picture p = pictures.get(i);
        			View view = pagerControl.getChildAt(i);
        			download(view, p);
        			Uol.log(TAG, "< Current ["+currentPage+"] - download ["+i+"]");
        		}
        	}
        	// Limpa a memória das fotos antigas
        	clear(pagerControl, preLoadingBack - 1);
        }        
	}
	
	/**
	 * Releases the background and bitmap of one child. Negative indexes and missing children are
	 * ignored. The view stays in viewCache, so getView can return it without an image.
	 */
	private void clear(PageControl pagerControl, int i) {
		if (i < 0) {
			return;
		}
		
		View view = pagerControl.getChildAt(i);
		if (view != null) {
			// Remove o background
			view.setBackgroundDrawable(null);
			ImageView imgView = (ImageView) view.findViewById(R.id.picture);
			if (imgView != null) {
				// Libera a memória da imagem
				imgView.setImageBitmap(null);
			} 
			Uol.log(TAG, "clear memory img: " + i);
		}
	}
	
	public List<PicturesWrapper.Picture> getPictures() {
		return pictures;
	}
	
	public void setCustomScaleType(ImageView.ScaleType scaleType) {
		this.customScaleType = scaleType;
	}
	
}
