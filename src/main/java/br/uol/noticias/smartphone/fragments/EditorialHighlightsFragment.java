/*
 * Defines the highlights editorial section. Its load fetches the economy showcase and then the
 * highlights feed, and its extra panel shows the dollar and Bovespa quotes with variation arrows
 * and colors but no download button. While the fragment is resumed, the base auto-refresh timer
 * runs: it checks every 10 s and reloads once 250 s have passed since the last refresh, unless a
 * refresh is already running. The base class gives this subclass the highlights header type, and
 * because isSectionVisible returns false, date headers are hidden.
 */
package br.uol.noticias.smartphone.fragments;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import br.uol.noticias.R;
import br.uol.noticias.UolService;
import br.uol.noticias.domain.EconomyShowcase;
import br.uol.xml.atom.AtomFeed;

public class EditorialHighlightsFragment extends EditorialFragment {
	/**
	 * Written by loadFeeds and read by getAdditionalView, which the base refresh calls only after
	 * loadFeeds has returned a non-empty feed.
	 */
	private EconomyShowcase economyShowcase;

	@Override
	protected String getEditorialName() {
		return getString(R.string.destaques);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Enabling the timer also resets the last-action time, so returning to the screen does not
		// trigger an immediate reload.
		setRefreshTimerEnabled(true);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Pausing cancels the timer, so no automatic reloads run while the screen is hidden.
		setRefreshTimerEnabled(false);
	}

	@Override
	public AtomFeed loadFeeds() throws Exception {
		this.economyShowcase = UolService.getEconomyShowcase();
		return UolService.getNoticiasDestaques();
	}
	
	@Override
	protected View getAdditionalView() {
		LayoutInflater inflater = LayoutInflater.from(getContext());
		View view = inflater.inflate(R.layout.module_quotes, null);

		ImageView imageVariationLeft = (ImageView) view.findViewById(R.id.imageVariationLeft);
		TextView labelQuotePercentageLeft = (TextView) view.findViewById(R.id.labelQuotePercentageLeft);
		TextView labelQuoteValueLeft = (TextView) view.findViewById(R.id.labelQuoteValueLeft);
		ImageView imageVariationRight = (ImageView) view.findViewById(R.id.imageVariationRight);
		TextView labelQuotePercentageRight = (TextView) view.findViewById(R.id.labelQuotePercentageRight);
		TextView labelQuoteValueRight = (TextView) view.findViewById(R.id.labelQuoteValueRight);
		
		EconomyShowcase.Cotacao cotacaoDolar = this.economyShowcase.dolar;
		// Zero variation is tested first, so a zero quote gets the neutral icon; a negative quote
		// gets the down arrow and anything else gets the up arrow.
		int iconLeft = cotacaoDolar.isZeroVariation() ? R.drawable.sem_variacao 
				: cotacaoDolar.isVariationNegative() ? R.drawable.seta_em_baixa : R.drawable.seta_em_alta;
		Drawable drawableLeft = getContext().getResources().getDrawable(iconLeft);
		imageVariationLeft.setImageDrawable(drawableLeft);
		int colorLeft = cotacaoDolar.isZeroVariation() ? R.color.variacao_zero 
				: cotacaoDolar.isVariationNegative() ? R.color.variacao_negativa : R.color.variacao_positiva;
		int colorLeftResource = getContext().getResources().getColor(colorLeft);
		labelQuotePercentageLeft.setTextColor(colorLeftResource);
		// Strips the minus sign, so "-0.8" shows as "0.8"; the arrow and the color carry the
		// direction instead.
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
		
		return view;
	}
	
	/**
	 * Makes the base refresh build its adapter with the date header turned off.
	 */
	@Override
	protected boolean isSectionVisible() {
		return false;
	}
}
