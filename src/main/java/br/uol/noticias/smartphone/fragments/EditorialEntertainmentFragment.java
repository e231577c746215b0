/*
 * Defines the entertainment editorial section. Its background load fetches the week's cinema
 * listing and then the entertainment feed. Below the entries it adds a cinema panel with a link
 * covering the week's date range. Touching that panel opens an overlay that lists the movies
 * through an inner adapter, and each movie row opens a detail view for that movie. onFinish
 * extends the base read-later handling so the download button in the open cinema overlay reflects
 * the result when the movie shown is the one downloaded.
 */
package br.uol.noticias.smartphone.fragments;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import br.com.obnelia.tools.omniture.UOLOmnitureManager;
import br.veltaren.utils.ImageDownloaderTask;
import br.veltaren.utils.StringUtils;
import br.uol.noticias.R;
import br.uol.noticias.UolApplication;
import br.uol.noticias.UolService;
import br.uol.noticias.domain.Cinema;
import br.uol.noticias.domain.WeatherCity;
import br.uol.noticias.omniture.NewsDetailOmnitureTrack;
import br.uol.noticias.services.readlater.ReadLaterTransaction;
import br.uol.noticias.smartphone.domain.MovieEntry;
import br.uol.noticias.tablet.UolTask;
import br.uol.noticias.utils.LayoutTouchListener;
import br.uol.noticias.utils.MovieReadLaterItem;
import br.uol.xml.atom.AtomFeed;

import java.util.List;

public class EditorialEntertainmentFragment extends EditorialFragment {
	/**
	 * Shared application downloader; the adapter uses it to fetch movie thumbnails into each row.
	 */
	private final ImageDownloaderTask imageDownloader = UolApplication.getInstance().getImageDownloader();
	
	/**
	 * Filled by loadFeeds and read by the panel, the detail view and the adapter, all of which
	 * assume a load has already completed.
	 */
	private Cinema cinema;
	
	@Override
	protected String getEditorialName() {
		return getString(R.string.entretenimento);
	}
	
	@Override
	public AtomFeed loadFeeds() throws Exception {
		this.cinema = UolService.getCinema();
		return UolService.getNoticiasEntretenimento();
	}
	
	@Override
	protected View getAdditionalView() {
		View view = LayoutInflater.from(getContext()).inflate(R.layout.module_cinema, null);

		TextView labelLink = (TextView) view.findViewById(R.id.labelLink);
		String link = getContext().getString(R.string.cinema_veja_estreias_completo, 
				this.cinema.getFormattedDateStartWeek(), this.cinema.getFormattedDateEndWeek());
		// The string resource holds HTML markup, so it is parsed before display instead of being
		// shown as raw tags.
		labelLink.setText(Html.fromHtml(link));
		
		// The listener reacts to touches on the layoutContainer child and then opens the detail
		// overlay with a logo-only action bar; the overlay's reload callback sends the same cinema
		// tracking event as getDetailView.
		view.setOnTouchListener(new LayoutTouchListener() {
			@Override
			public int getTargetChildViewId() {
				return R.id.layoutContainer;
			}

			@Override
			protected void perform(View v) {
            	activity.showOverlay(getDetailView(), ActionBarFragment.Mode.LOGO_ONLY, true, false, null, new TabsFragment.OverlayListener() {
					@Override
					public void reload() {
						WeatherCity city = WeatherCity.getPrefs(getActivity());
						
						NewsDetailOmnitureTrack track = new NewsDetailOmnitureTrack(
								getEditorialName(), 
								getString(R.string.cinema_omniture_channel), 
								city.name);
						UOLOmnitureManager.getInstance().sendTrack(track);
					}
				});
			}
		});
		
		return view;
	}
	
	/**
	 * Builds a fresh detail view on every call, showing the period and the movie list. It also
	 * sends a cinema-channel tracking event using the city saved in preferences.
	 */
	private View getDetailView() {
		FrameLayout view = (FrameLayout) LayoutInflater.from(getContext()).inflate(R.layout.module_cinema_detail, null);
		
		TextView cinemaDetailPeriod = (TextView) view.findViewById(R.id.cinemaDetailPeriod);
		String period = getContext().getString(R.string.cinema_periodo, 
				cinema.getFormattedDateStartWeek(), cinema.getFormattedDateEndWeek());
		cinemaDetailPeriod.setText(period);
		
		ListView cinemaDetailEntries = (ListView) view.findViewById(R.id.cinemaDetailEntries);
		cinemaDetailEntries.setAdapter(new EstreiaListViewAdapter());
		
		WeatherCity city = WeatherCity.getPrefs(getActivity());
		
		NewsDetailOmnitureTrack track = new NewsDetailOmnitureTrack(
				getEditorialName(), 
				getString(R.string.cinema_omniture_channel), 
				city.name);
		UOLOmnitureManager.getInstance().sendTrack(track);
		
		return view;
	}
	
	@Override
	public void onFinish(UolTask task, final boolean success) {
		// The base handler runs first and covers the news-detail overlay; this override only adds
		// the same check for the cinema overlay.
		super.onFinish(task, success);
		if (task.getTransaction() instanceof ReadLaterTransaction) {
			final ReadLaterTransaction tx = (ReadLaterTransaction) task.getTransaction();
			if (this.activity != null) {
				this.activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Verifica qual é o clipping atualmente sendo mostrado
						ViewGroup overlay = (ViewGroup) activity.retrieveCurrentOverlay(R.id.overlayCinemaDetail);
						if (overlay != null) {
							// The last child is the topmost view in the overlay, which is the one
							// currently on screen.
							View newsDetailView = overlay.getChildAt(overlay.getChildCount() - 1);
							if (newsDetailView.getTag() instanceof Cinema.Movie) {
								Cinema.Movie entryBeingShown = (Cinema.Movie) newsDetailView.getTag();
								
								// Only a read-later transaction carrying a movie item can match
								// the movie being shown.
								MovieReadLaterItem readLaterItem = tx.getItem() instanceof MovieReadLaterItem
										? (MovieReadLaterItem) tx.getItem() : null;
								
								// Verifica se a notícia atualmente sendo mostrada é a mesma que foi salva para download
								if (readLaterItem != null && entryBeingShown.equals(readLaterItem.getMovie())) {
									// Então atualiza o botão conforme o resultado do download
									ImageButton buttonReadLater = (ImageButton) overlay.findViewById(R.id.buttonReadLater);
									// Shows the downloaded icon on success and the plain download
									// icon otherwise.
									buttonReadLater.setImageResource(success ? R.drawable.btn_baixado : R.drawable.btn_baixar);
								}
							}
						}
					}
				});
			}
		}
	}
	
	/**
	 * Adapts the cinema's movie list to the detail list view. The list reference is taken once at
	 * construction, so assigning a new cinema later does not change an adapter that is already
	 * set.
	 */
	private class EstreiaListViewAdapter extends BaseAdapter {
		private List<Cinema.Movie> movies;
		
		public EstreiaListViewAdapter() {
			this.movies = cinema.movies;
		}
		
		@Override
		public int getCount() {
			// A null movie list counts as empty, so the overlay shows no rows instead of failing.
			return this.movies == null ? 0 : this.movies.size();
		}

		@Override
		public Cinema.Movie getItem(int position) {
			return this.movies.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final Cinema.Movie movie = getItem(position);
			
			View view = LayoutInflater.from(getContext()).inflate(R.layout.module_cinema_estreia, null);
			view.setOnTouchListener(new LayoutTouchListener() {
				@Override
				protected void perform(View v) {
					// Wraps the movie in a MovieEntry so the shared showNewsDetail path can
					// display it like a news entry.
					showNewsDetail(new MovieEntry(movie), null);
				}
			});
			
			// Rows without a thumbnail hide the whole picture holder. Otherwise the image and its
			// progress bar are handed to the shared downloader.
			if (StringUtils.isEmpty(movie.thumb)) {
				view.findViewById(R.id.entryPictureHolder).setVisibility(View.GONE);
			} else {
				ImageView pictureView = (ImageView) view.findViewById(R.id.entryPicture);
				ProgressBar progress = (ProgressBar) view.findViewById(R.id.entryPictureProgress);
				imageDownloader.download(movie.thumb, pictureView, progress);
			}
			
			TextView movieTitle = (TextView) view.findViewById(R.id.entryTitle);
			movieTitle.setText(movie.title);
			
			TextView movieDescription = (TextView) view.findViewById(R.id.entryDescription);
			movieDescription.setText(movie.description);
			
			return view;
		}
	}
}
