/*
 * Shows the cinema menu tile with the first movie's thumbnail. On start it restores the Cinema
 * from saved state. If there is none, it hides the content and passes itself to startThread as a
 * Transaction: execute fetches the data from UolService, and updateView shows or hides the image.
 * Tapping the tile opens CinemaPagerFragment with the same Cinema in its arguments.
 */
package br.uol.noticias.tablet.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import br.veltaren.utils.ImageDownloaderTask;
import br.uol.noticias.R;
import br.uol.noticias.UolApplication;
import br.uol.noticias.UolService;
import br.uol.noticias.domain.Cinema;
import br.uol.noticias.tablet.Transaction;
import br.uol.noticias.tablet.UolFragment;

/**
 * Fragment para exibir o menu de Cinema.
 * Exibe a imagem do primeiro filme.
 *
 */
public class CinemaFragment extends UolFragment implements Transaction {

	/**
	 * Null until loaded or restored. It is saved under the "cinema" key so that a rotation does
	 * not fetch the data again.
	 */
	private Cinema cinema;
	public static final String TAG_FRAG = "cinemaFrag";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.cinema_fragment, container, false);
		View clickableArea = view.findViewById(R.id.clickableArea);
		clickableArea.setOnClickListener(onClickMore());
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Restaura
		cinema = savedInstanceState == null ? null : (Cinema) savedInstanceState.getSerializable("cinema");
		// A saved Cinema skips the network and only redraws; without saved state the data is
		// downloaded anew.
		if (cinema == null) {
			// Refresh
			refresh();
		} else {
			// Atualiza o UI
			updateView();
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Stores null when nothing has loaded yet, which sends the next creation back to refresh.
		outState.putSerializable("cinema", cinema);
	}

	@Override
	public void execute() throws Exception {
		// Only stores the result; all view work happens in updateView.
		this.cinema = UolService.getCinema();
	}

	@Override
	public void updateView() {
		// With no cinema or no first movie, the content area is hidden instead of showing an empty
		// image.
		Cinema.Movie m = (cinema != null) ? cinema.getFirstMovie() : null;
		if (m != null) {
			// Exibe a imagem
			showView(R.id.layoutContent);
			ImageView img = (ImageView) getView().findViewById(R.id.img);
			ProgressBar progress = (ProgressBar) getView().findViewById(R.id.progressImg);
			// Faz o download da imagem
			ImageDownloaderTask imageDownloader = UolApplication.getInstance().getImageDownloader();
			// The downloader gets the progress bar together with the image view, so progress is
			// shown while the thumbnail loads.
			imageDownloader.download(m.thumb, img, progress);
		} else {
			// Não tem imagem configurada
			goneView(R.id.layoutContent);
		}
	}

	@Override
	public boolean onError(Throwable t) {
		return false;
	}

	private View.OnClickListener onClickMore() {
		return new View.OnClickListener() {
			// Taps made before the data has arrived do nothing.
			public void onClick(View v) {
				// Exibe o Fragment do Cinema (Slide)
				if (cinema != null) {
					// Cria o Fragment
					CinemaPagerFragment frag = new CinemaPagerFragment();
					Bundle args = new Bundle();
					args.putSerializable("cinema", cinema);
					frag.setArguments(args);
					// Usa o FragAnimUtil
					FragAnimUtil.show(getActivity(), frag, CinemaPagerFragment.TAG_FRAG);
				}
			}
		};
	}

	@Override
	public void refresh(boolean automatic) {
		super.refresh(automatic);
		// Esconde a view enquanto carrega
		goneView(R.id.layoutContent);
		// Faz o download
		startThread(this);
	}

	@Override
	public boolean isInternetConnectionRequired() {
		// The tile's data comes only from the service, so it declares that it needs a connection.
		return true;
	}

}
