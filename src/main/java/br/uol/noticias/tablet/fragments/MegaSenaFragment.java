/*
 * Shows the latest Mega-Sena contest number, date and results. The fragment is its own
 * Transaction: refresh hides the content and starts this instance, whose execute fetches the data
 * into the field that updateView then displays. A saved MegaSena is shown again with no new load.
 */
package br.uol.noticias.tablet.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.uol.noticias.R;
import br.uol.noticias.UolService;
import br.uol.noticias.domain.MegaSena;
import br.uol.noticias.tablet.Transaction;
import br.uol.noticias.tablet.UolFragment;

public class MegaSenaFragment extends UolFragment implements Transaction {

	protected static final String TAG_FRAG="megaSenaFrag";

	private MegaSena megaSena;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.megasena_fragment, container, false);
		
		
		return view;
		
		
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// With no saved state, or a saved null, a new load is started.
		this.megaSena = savedInstanceState==null ? null : (MegaSena) savedInstanceState.getSerializable("megaSena");
		if(this.megaSena==null){
			refresh();
		}else{
			updateView();
		}
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("megaSena", this.megaSena);
	}

	@Override
	public void execute() throws Exception {
		// Writes the field directly, since this fragment is the transaction passed to startThread.
		this.megaSena = UolService.getMegaSena();
	}



	@Override
	public void updateView() {
		if(megaSena!=null){
			showView(R.id.layoutContent);
			setText(R.id.tMegaSenaContest,megaSena.contest);
			setText(R.id.tMegaSenaDate,megaSena.getReferenceDateStringParenteses());
			setText(R.id.tMegaSenaResults,megaSena.getResults());
		}
	}

	/**
	 * Nothing is redrawn on error, so the content hidden by refresh stays hidden.
	 */
	@Override
	public boolean onError(Throwable exception) {
		return false;
	}


	@Override
	public void refresh(boolean automatic) {
		super.refresh(automatic);
		// Hidden until a successful load brings it back in updateView.
		goneView(R.id.layoutContent);
		startThread(this);
	}

	@Override
	public boolean isInternetConnectionRequired() {
		return true;
	}
}
