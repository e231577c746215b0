/*
 * Adapts a list of pictures for an AdapterView: each position inflates a picture_gallery_item view
 * and starts the application's shared image downloader to fill its image while its progress bar is
 * shown. An optional scale type, when set, overrides the one in the layout. isViewLoaded reports a
 * view as loaded only when it is a gallery item whose progress view is not VISIBLE. Every other
 * case, including null input, returns false and logs why.
 */
package br.uol.noticias.smartphone.fragments;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;

import br.veltaren.utils.ImageDownloaderTask;
import br.uol.noticias.R;
import br.uol.noticias.Uol;
import br.uol.noticias.UolApplication;
import br.uol.noticias.domain.PicturesWrapper;

import java.util.List;

public class PictureGalleryAdapter extends BaseAdapter {

	private static final String LOG_TAG = PictureGalleryAdapter.class
			.getSimpleName();

	private LayoutInflater inflater;
	private List<PicturesWrapper.Picture> pictures;
	private ImageDownloaderTask imageDownloader;
	private ImageView.ScaleType customScaleType;

	public PictureGalleryAdapter(Context context,
			List<PicturesWrapper.Picture> pictures) {
		inflater = LayoutInflater.from(context);
		this.pictures = pictures;
		imageDownloader = UolApplication.getInstance().getImageDownloader();
	}

	public List<PicturesWrapper.Picture> getPictures() {
		return pictures;
	}

	/**
	 * Takes effect only for views built after this call; views already shown keep their scale
	 * type.
	 */
	public void setCustomScaleType(ImageView.ScaleType scaleType) {
		this.customScaleType = scaleType;
	}

	@Override
	public int getCount() {
		return pictures.size();
	}

	@Override
	public PicturesWrapper.Picture getItem(int pos) {
		return pictures.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		// The position doubles as the id, so ids follow list order rather than the pictures
		// themselves.
		return pos;
	}

	@Override
	public View getView(int pos, View recyclableView, ViewGroup parent) {
		View v = inflater.inflate(R.layout.picture_gallery_item, null);

		ImageView imageView = (ImageView) v.findViewById(R.id.picture);
		if (customScaleType != null) {
			imageView.setScaleType(customScaleType);
		}

		ProgressBar progress = (ProgressBar) v.findViewById(R.id.progress);

		PicturesWrapper.Picture picture = getItem(pos);
		// Tagging the view with its picture lets a caller get back to the picture from a view it
		// receives.
		v.setTag(picture);

		ImageDownloaderTask.DownloadInfo downloadInfo = imageDownloader.getDefaultDownloadInfo();
		// The image view and progress bar both go to the downloader, with the default download
		// settings.
		imageDownloader.download(picture.photo, imageView, progress,
				downloadInfo);

		return v;
	}

	public boolean isViewLoaded(View view) {
		boolean loaded = false;

		if (view == null) {
			Uol.log(LOG_TAG, "isViewLoaded: Null view supplied");
			return loaded;
		}

		// Only views whose id is pictureGalleryItem are checked; any other view is reported as not
		// loaded.
		if (view.getId() != R.id.pictureGalleryItem) {
			Uol.log(LOG_TAG, "isViewLoaded: Unknown view supplied");
			return loaded;
		}

		View progress = view.findViewById(R.id.progress);

		if (progress == null) {
			Uol.log(LOG_TAG, "isViewLoaded: Could not find the progress view");
			return loaded;
		}

		// Both INVISIBLE and GONE count as loaded here.
		if (progress.getVisibility() != View.VISIBLE) {
			return true;
		}

		return loaded;
	}
}
