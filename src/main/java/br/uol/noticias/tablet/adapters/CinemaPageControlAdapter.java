/*
 * Adapter over a movie list that builds each cell through ViewUtils.getMovieView. In landscape it
 * adds extra left margin to the first cell of every page, and it forwards clicks, with the movie
 * and its position, to an OnClickCinemaListener.
 */
package br.uol.noticias.tablet.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import br.veltaren.utils.MargingUtils;
import br.veltaren.utils.OrientationUtils;
import br.uol.noticias.R;
import br.uol.noticias.domain.Cinema;
import br.uol.noticias.utils.ViewUtils;

import java.util.List;

public class CinemaPageControlAdapter extends BaseAdapter {

	private final Context context;
	private final List<Cinema.Movie> movies;
	private final int pageLimit;
	/**
	 * Number of cells reported to the list; getView indexes movies directly, so it must not exceed
	 * movies.size().
	 */
	private int qtde;
	private OnClickCinemaListener onClickListener;

	public CinemaPageControlAdapter(Context context, List<Cinema.Movie> movies, int pageLimit, int qtde, OnClickCinemaListener onClickListener) {
		this.context = context;
		this.movies = movies;
		this.pageLimit = pageLimit;
		this.qtde = qtde;
		this.onClickListener = onClickListener;
	}

	public long getItemId(int pos) {
		return pos;
	}

	/**
	 * No item object is exposed; callers receive the movie through the click listener instead.
	 */
	public Object getItem(int arg0) {
		return null;
	}

	public int getCount() {
		return this.qtde;
	}

	@Override
	public View getView(final int pos, View cache, ViewGroup parent) {

		final Cinema.Movie m = movies.get(pos);
		final View view = ViewUtils.getMovieView(context, m, parent);

		// O primeiro item (pos == 0) ou os itens das paginas seguintes
		boolean isFirstItemNextPage = (pos == 0 || (pos % pageLimit == 0));
		if (isFirstItemNextPage) {
			// Tablet em modo horizontal?
			if (OrientationUtils.isLandscape(context)) {
				View v = view.findViewById(R.id.layoutMarging);
				// The base margin is read from the cell's own layout params, which may be null for
				// a freshly built view; the inner layoutMarging view then gets that margin plus
				// 20.
				ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
				if (layoutParams != null) {
					int left = layoutParams.leftMargin;
					// Adiciona um margin no padding disponível nos primeiros itens
					MargingUtils.setMarginLeft(v, left + 20);
				}
			}
		}

		if (onClickListener != null) {
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onClickListener.onClickCinema(view, m, pos);
				}
			});
		}
		return view;
	}

	public void setOnClickListener(OnClickCinemaListener onClickListener) {
		this.onClickListener = onClickListener;
	}

	public interface OnClickCinemaListener {
		void onClickCinema(View view, Cinema.Movie m,  int pos);
	}
}
