/*
 * Defines the all-news editorial section. Its background load fetches the economy showcase and
 * then the all-news feed. The base refresh then appends one quotes panel below the entries. The
 * panel shows the dollar quote on the left and the Bovespa quote on the right, each with an arrow
 * icon and a text color chosen from its variation, plus a button that calls downloadUolCotacoes
 * and sends a tracking event. getAdditionalView reads the showcase stored by loadFeeds, and the
 * refresh transaction calls it only after loadFeeds has returned a non-empty feed.
 */
package br.uol.noticias.smartphone.fragments;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.obnelia.tools.omniture.UOLOmnitureManager;
import br.uol.noticias.R;
import br.uol.noticias.UolService;
import br.uol.noticias.domain.EconomyShowcase;
import br.uol.noticias.omniture.UserActionsOmnitureTrack;
import br.uol.xml.atom.AtomFeed;

public class EditorialAllNewsFragment extends EditorialFragment {
	/**
	 * Set by loadFeeds during the background load and read later by getAdditionalView; it stays
	 * null until a load has run.
	 */
	private EconomyShowcase economyShowcase;

	@Override
	protected String getEditorialName() {
		return getString(R.string.todas);
	}

	@Override
	public AtomFeed loadFeeds() throws Exception {
		// The showcase is fetched before the feed, so if this call throws, the feed is never
		// requested and the whole load fails.
		this.economyShowcase = UolService.getEconomyShowcase();
		return UolService.getNoticiasTodas();
	}
	
	@Override
	protected View getAdditionalView() {
		LayoutInflater inflater = LayoutInflater.from(getContext());
		View view = inflater.inflate(R.layout.module_quotes_download, null);
		
		ImageView imageVariationLeft = (ImageView) view.findViewById(R.id.imageVariationLeft);
		TextView labelQuotePercentageLeft = (TextView) view.findViewById(R.id.labelQuotePercentageLeft);
		TextView labelQuoteValueLeft = (TextView) view.findViewById(R.id.labelQuoteValueLeft);
		ImageView imageVariationRight = (ImageView) view.findViewById(R.id.imageVariationRight);
		TextView labelQuotePercentageRight = (TextView) view.findViewById(R.id.labelQuotePercentageRight);
		TextView labelQuoteValueRight = (TextView) view.findViewById(R.id.labelQuoteValueRight);
		ImageButton buttonDownload = (ImageButton) view.findViewById(R.id.buttonDownload);
		
		EconomyShowcase.Cotacao cotacaoDolar = this.economyShowcase.dolar;
		// Zero variation is tested first, so a zero quote gets the neutral icon before the
		// negative check is reached; otherwise a negative quote gets the down arrow and anything
		// else gets the up arrow.
		int iconLeft = cotacaoDolar.isZeroVariation() ? R.drawable.sem_variacao 
				: cotacaoDolar.isVariationNegative() ? R.drawable.seta_em_baixa : R.drawable.seta_em_alta;
		Drawable drawableLeft = getContext().getResources().getDrawable(iconLeft);
		imageVariationLeft.setImageDrawable(drawableLeft);
		int colorLeft = cotacaoDolar.isZeroVariation() ? R.color.variacao_zero 
				: cotacaoDolar.isVariationNegative() ? R.color.variacao_negativa : R.color.variacao_positiva;
		int colorLeftResource = getContext().getResources().getColor(colorLeft);
		labelQuotePercentageLeft.setTextColor(colorLeftResource);
		// The minus sign is stripped, so "-1.5" becomes "1.5", because the arrow and the color
		// already show the direction.
		labelQuotePercentageLeft.setText(cotacaoDolar.getVariationPerc().replace("-", ""));
		labelQuoteValueLeft.setText(cotacaoDolar.getValueReais(4));

		EconomyShowcase.Cotacao cotacaoBovespa = this.economyShowcase.bovespa;
		int iconRight = cotacaoBovespa.isZeroVariation() ? R.drawable.sem_variacao 
				: cotacaoBovespa.isVariationNegative() ? R.drawable.seta_em_baixa : R.drawable.seta_em_alta;
		Drawable drawableRight = getContext().getResources().getDrawable(iconRight);
		imageVariationRight.setImageDrawable(drawableRight);
		int colorRight = cotacaoBovespa.isZeroVariation() ? R.color.variacao_zero 
				: cotacaoBovespa.isVariationNegative() ? R.color.variacao_negativa : R.color.variacao_positiva;
		int colorRightResource = getContext().getResources().getColor(colorRight);
		labelQuotePercentageRight.setTextColor(colorRightResource);
		labelQuotePercentageRight.setText(cotacaoBovespa.getVariationPerc().replace("-", ""));
		labelQuoteValueRight.setText(cotacaoBovespa.getValuePts());
		
		// A tap starts the download first, then records the action using the home-screen and
		// download-app tracking names.
		buttonDownload.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				downloadUolCotacoes();
				
				UserActionsOmnitureTrack track = new UserActionsOmnitureTrack(
						getString(R.string.news_home_screen_omniture_param),
						getString(R.string.news_home_download_app_action_omniture_param));
				UOLOmnitureManager.getInstance().sendTrack(track);
			}
		});
		
		return view;
	}
}
