/*
 * Shows an album full screen, with the picture list and starting index taken from the intent
 * extras that MainSmartphone sets. Each page change loads the current and next pictures and
 * updates the pagination label. When the device returns to portrait, the shown page index is sent
 * back with RESULT_OK and the activity finishes. Both onStop and onBackPressed clear
 * MainSmartphone.pictureActivityEnable so that a later rotation can open the gallery again.
 */
package br.uol.noticias.smartphone;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import br.veltaren.view.PageControl;
import br.uol.noticias.R;
import br.uol.noticias.Uol;
import br.uol.noticias.activities.TrackingActivity;
import br.uol.noticias.domain.PicturesWrapper;
import br.uol.noticias.tablet.adapters.PictureGalleryAdapter;

import java.util.List;

public class PictureActivity extends TrackingActivity{
	
	public static final String TABS_FRAGMENT = "tabsFragment";
	/**
	 * MainSmartphone starts this activity with this code and matches it in onActivityResult.
	 */
	public static final int REQUEST_CODE = 100;
	public static final String KEY_ALBUM = "album";
	public static final String KEY_SELECTED_PICTURE = "selectedPicture";
	
	private TextView paginationTextView;
	private PageControl albumGallery;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Uol.log("albumfullscreen", "PictureActivity.onCreate()");
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.picture_detail);

		List<PicturesWrapper.Picture> album = (List<PicturesWrapper.Picture>) getIntent().getSerializableExtra(KEY_ALBUM);
		// Without the extra, the gallery opens at the first picture.
		int selectedPicture = getIntent().getIntExtra(KEY_SELECTED_PICTURE, 0);
		final PictureGalleryAdapter adapter = new PictureGalleryAdapter(this, album, selectedPicture);
		adapter.setCustomScaleType(ImageView.ScaleType.FIT_CENTER);

		paginationTextView = (TextView) findViewById(R.id.pagination);

		albumGallery = (PageControl) findViewById(R.id.albumGallery);
		albumGallery.setAdapter(adapter);
		albumGallery.setOnPageChangeListener( new PageControl.OnPageChangeListener() {

			@Override
			public void onPageChanged(int page) {
				adapter.downloadCurrent(albumGallery, page);
				adapter.downloadNext(albumGallery, page);

				updateCurrentPage();
			}
		});
		
		// Sets the selected picture even if the user spins the device.
		albumGallery.setPage(selectedPicture, false, true);
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// Only the change to portrait ends the activity; it hands back the current page so the
		// overlay gallery can show the same picture.
		if(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT){
			Intent intent = new Intent();
			intent.putExtra(KEY_SELECTED_PICTURE, albumGallery.getPage());
			setResult(RESULT_OK, intent);

			finish();
		}
	}
	@Override
	public void onStop() {
		Uol.log("albumfullscreen", "PictureActivity.onStop()");
		MainSmartphone.pictureActivityEnable = false;
		super.onStop();
	}
	
	@Override
	public void onBackPressed() {
		Uol.log("albumfullscreen", "PictureActivity.onBackPressed");
		MainSmartphone.pictureActivityEnable = false;
		super.onBackPressed();
		finish();
	}

	private void updateCurrentPage() {
		// Pages are zero-based, so page 0 of 5 reads "1 de 5".
		String pagination = String.format("%d de %d", (albumGallery.getPage() + 1), albumGallery.getPageSize());
		paginationTextView.setText(pagination);
	}
	
}
