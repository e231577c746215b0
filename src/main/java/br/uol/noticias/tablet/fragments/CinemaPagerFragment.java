/*
 * Shows the cinema's movies as a paged grid with a page indicator. onCreateView reads the Cinema
 * from the fragment arguments. onActivityCreated then sizes the pages for the current orientation
 * and sets an adapter on the page control. Page changes move the indicator, and a tap on a movie
 * opens NewsOnlineActivity on that movie. The less button or any refresh hides the fragment.
 */
package br.uol.noticias.tablet.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.veltaren.utils.OrientationUtils;
import br.veltaren.view.PageControl;
import br.veltaren.view.PageView;
import br.uol.noticias.R;
import br.uol.noticias.domain.Cinema;
import br.uol.noticias.tablet.NewsOnlineActivity;
import br.uol.noticias.tablet.UolFragment;
import br.uol.noticias.tablet.adapters.CinemaPageControlAdapter;
import br.uol.xml.atom.AtomEntry;
import br.uol.xml.atom.AtomFeed;

import java.util.List;

/**
 * Fragment para exibir o pager control do cinema.
 * 
 */
public class CinemaPagerFragment extends UolFragment implements PageControl.OnPageChangeListener {

	public static final String TAG_FRAG = "cinemaPagerFrag";
	private Cinema cinema;
	private PageView pageView;
	/**
	 * Looked up by id and cast, so the layout's pagecontrol view must be a PageControlGallery.
	 */
	private PageControlGallery pageControl;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.cinema_pager_fragment, container, false);
		// Click no botão Menos
		View btnLess = view.findViewById(R.id.btnLess);
		btnLess.setOnClickListener(onClickLess());
		// The arguments must be set before the fragment is shown, as CinemaFragment does; with no
		// arguments this line throws.
		this.cinema = (Cinema) getArguments().getSerializable("cinema");
		pageControl = (PageControlGallery) view.findViewById(R.id.pagecontrol);
		pageControl.setOnPageChangeListener(this);
		// Usa o pageview para exibir indicação de página
		this.pageView = (PageView) view.findViewById(R.id.pageview);
		pageView.setImgOnOff(this.getActivity(), R.drawable.page_control_on, R.drawable.page_control_off);
		return view;
	}

	private View.OnClickListener onClickLess() {
		return new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Esconde o fragment
				FragAnimUtil.hide(getActivity());
			}
		};
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		createPageControl();
	}

	private void createPageControl() {
		// Without data no adapter is set, and the page control stays empty.
		if ((cinema == null) || (cinema.movies == null)) {
			return;
		}
		List<Cinema.Movie> movies = cinema.movies;
		int qtde = movies.size();
		// Em paisagem exibe 6 itens e em retrato 4 itens
		int pageLimit = OrientationUtils.isLandscape(getActivity()) ? 6 : 4;
		// Total de paginas
		int pageViewsSize = (int) Math.ceil((float) qtde / pageLimit);
		// The page count rounds up. For example, 10 movies give ceil(10/6) = 2 pages in landscape
		// and ceil(10/4) = 3 in portrait.
		pageView.setPageSize(pageViewsSize);
		pageControl.setPageLimit(pageLimit);
		// Cria o adapter e ataca no pagecontrol
		CinemaPageControlAdapter adapter = new CinemaPageControlAdapter(getActivity(), movies, pageLimit, qtde, onClickCinema());
		pageControl.setAdapter(adapter);
	}

	private CinemaPageControlAdapter.OnClickCinemaListener onClickCinema() {
		return new CinemaPageControlAdapter.OnClickCinemaListener() {

			@Override
			public void onClickCinema(View view, Cinema.Movie m, int pos) {
				if (cinema != null) {
					// Converte para um AtomFeed
					AtomFeed feed = cinema.getAtomFeed();
					// Seta o item selecionado
					AtomEntry selectedEntry = feed.setSelectedEntry(pos);
					// setSelectedEntry(pos) marks the tapped movie in the converted feed. The
					// feed, that entry and a true cinemaMode flag go to the news screen as extras.
					Intent intent = new Intent(getActivity(), NewsOnlineActivity.class);
					// Coloca no intent para ser recuperado na outra activity
					intent.putExtra("AtomEntry", selectedEntry);
					intent.putExtra("feed", feed);
					intent.putExtra("cinemaMode", true);
					// Chama a nova tela
					startActivity(intent);
				}
			}
		};
	}

	/**
	 * Keeps the indicator on whichever page the control reports.
	 */
	@Override
	public void onPageChanged(int page) {
		// Seleciona a paginação
		pageView.setPage(page);
	}

	@Override
	public void refresh(boolean automatic) {
		// Any refresh, automatic or not, closes the pager instead of reloading it, and the
		// superclass refresh is not called.
		FragAnimUtil.hide(this);
	}

}
