/*
 * Builds the news editorial screen: loadFeeds fetches the latest Mega-Sena result together with
 * the news feed, and getAdditionalView shows that result in a lottery module. loadFeeds must run
 * before getAdditionalView, which reads the stored result.
 */
package br.uol.noticias.smartphone.fragments;

import static br.uol.noticias.UolService.getMegaSena;
import static br.uol.noticias.UolService.getNoticias;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import br.uol.noticias.R;
import br.uol.noticias.domain.MegaSena;
import br.uol.xml.atom.AtomFeed;

public class EditorialNewsFragment extends EditorialFragment {
	
	/**
	 * Set by loadFeeds and read by getAdditionalView.
	 */
	private MegaSena megasena;

	@Override
	protected String getEditorialName() {
		return getString(R.string.noticias);
	}
	
	@Override
	public AtomFeed loadFeeds() throws Exception {
		megasena = getMegaSena();
		return getNoticias();
	}
	
	@Override
	protected View getAdditionalView() {
		final View view = LayoutInflater.from(getContext()).inflate(R.layout.module_lottery, null);
		
		final TextView labelLotteryContestNumber = (TextView) view.findViewById(R.id.labelLotteryContestNumber);
		final TextView labelLotteryDate = (TextView) view.findViewById(R.id.labelLotteryDate);
		final TextView labelLotteryResultNumbers = (TextView) view.findViewById(R.id.labelLotteryResultNumbers);
		
		// Contest number, date and drawn numbers are copied straight from the loaded result.
		labelLotteryContestNumber.setText(megasena.contest);
		labelLotteryDate.setText(megasena.getReferenceDateString());
		labelLotteryResultNumbers.setText(megasena.getResults());
		
		return view;
	}
}
