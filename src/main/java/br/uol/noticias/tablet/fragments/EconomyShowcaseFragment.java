/*
 * Shows the dollar and Bovespa quotes held in one EconomyShowcase object. The fragment keeps that
 * object in a field across its lifecycle. onActivityCreated takes it from the saved Bundle or,
 * when it is absent, calls refresh. refresh hides the content and hands the fragment to
 * startThread as the Transaction whose execute fetches the data and whose updateView draws it.
 * onSaveInstanceState writes the field back under the same key, so a recreated fragment redraws
 * without fetching again.
 */
package br.uol.noticias.tablet.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import br.veltaren.utils.ColorUtils;
import br.uol.noticias.R;
import br.uol.noticias.UolService;
import br.uol.noticias.domain.EconomyShowcase;
import br.uol.noticias.tablet.Transaction;
import br.uol.noticias.tablet.UolFragment;

public class EconomyShowcaseFragment extends UolFragment implements Transaction{

	protected static final String TAG_FRAG = "EconomyShowcaseFrag";

	private EconomyShowcase economyShowcase;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View view = inflater.inflate(R.layout.economy_showcase_fragment, container, false);
		
		// Evento de clique do botão de download da cotação
		View btDownload = view.findViewById(R.id.btDownload);
		// The layout may lack the download button, so the listener is set only when findViewById
		// finds it.
		if(btDownload != null) 
			btDownload.setOnClickListener(onClickDownload());
		
		return view;
	}
	
	/**
	 * Botão de click para download da página de cotação.
	 * @return
	 */
	private View.OnClickListener onClickDownload() {
		return new View.OnClickListener() {

			public void onClick(View v) {
				
				downloadUolCotacoes();
			}
		};
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// The key must match the one written in onSaveInstanceState. A null Bundle on first
		// creation, or a missing key, leaves the field null and forces a fetch.
		this.economyShowcase = (EconomyShowcase)(savedInstanceState == null ? null : savedInstanceState.getSerializable("EconomyShowcase"));
		if(economyShowcase==null){
			// Sem dados salvos: busca novamente no serviço
			refresh();
		}
		else {
			updateView();
		}
	}
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("EconomyShowcase", this.economyShowcase);
	}
	
	@Override
	public void execute() throws Exception {
		
		// Only stores the result and touches no views; drawing is left to updateView.
		this.economyShowcase = UolService.getEconomyShowcase();
	}
	
	@Override
	public void updateView() {
		
		// When the field is still null after a fetch, nothing is drawn and layoutContent stays
		// hidden, as refresh left it.
		if(this.economyShowcase!=null) {
		
			showView(R.id.layoutContent);
			
			ImageView img;
			// Atualiza os dados do dólar
			if(economyShowcase.dolar!=null) {
				
				setText(R.id.tCotacaoDolar, economyShowcase.dolar.getName());
				setText(R.id.tCotacaoDolarDate, economyShowcase.dolar.getReferenceDateString());
				setText(R.id.tCotacaoDolarVariation, economyShowcase.dolar.getVariationPerc());
				setText(R.id.tCotacaoDolarValue, economyShowcase.dolar.getValueReais(4));
				img = (ImageView)getView().findViewById(R.id.imgCotacaoDolarVariation);
				// A negative variation gets the down arrow and red text; every other case gets the
				// up arrow and green text.
				if(economyShowcase.dolar.isVariationNegative()) {
					img.setImageResource(R.drawable.arrow_variation_down);
					setTextColor(R.id.tCotacaoDolarVariation, ColorUtils.getColor(getActivity(), R.color.cotacoes_red));
				}
				else {
					img.setImageResource(R.drawable.arrow_variation_up);
					setTextColor(R.id.tCotacaoDolarVariation, ColorUtils.getColor(getActivity(), R.color.cotacoes_green));
				}
			}
			
			// Atualiza os dados da Bovespa
			if(economyShowcase.bovespa!=null) {
				
				setText(R.id.tCotacaoBovespa, economyShowcase.bovespa.getName());
				setText(R.id.tCotacaoBovespaDate, economyShowcase.bovespa.getReferenceDateString());
				setText(R.id.tCotacaoBovespaVariation, economyShowcase.bovespa.getVariationPerc());
				setText(R.id.tCotacaoBovespaValue, economyShowcase.bovespa.getValuePts());
				img = (ImageView)getView().findViewById(R.id.imgCotacaoBovespaVariation);
				if(economyShowcase.bovespa.isVariationNegative()) {
					img.setImageResource(R.drawable.arrow_variation_down);
					setTextColor(R.id.tCotacaoBovespaVariation, ColorUtils.getColor(getActivity(), R.color.cotacoes_red));
				}
				else {
					img.setImageResource(R.drawable.arrow_variation_up);
					setTextColor(R.id.tCotacaoBovespaVariation, ColorUtils.getColor(getActivity(), R.color.cotacoes_green));
				}
			}
			
		}
	}

	@Override
	public boolean onError(Throwable exception) {
		return false;
	}
	
	@Override
	public void refresh(boolean force) {
		super.refresh(force);
		// The content is hidden before the fetch starts, so old quotes are not left on screen
		// while the fragment is being reloaded.
		goneView(R.id.layoutContent);
		startThread(this);
	}
	
	@Override
	public boolean isInternetConnectionRequired() {
		return true;
	}

}
