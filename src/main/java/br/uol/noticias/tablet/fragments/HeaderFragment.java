/*
 * Top bar that refreshes the screen's other fragments, both on a button press and on a repeating
 * timer. A Handler drives the timer by keeping one pending message with what 0: sending schedules
 * refresh(true) TIME_REFRESH ms later. refresh removes the pending message, runs execrefresh, then
 * schedules the next one, so each refresh restarts the countdown. onStart removes and reschedules,
 * and onStop removes the message to pause the cycle. execrefresh looks up known fragments by tag
 * and calls refresh(true) on each one that is attached, and subclasses extend that list.
 */
package br.uol.noticias.tablet.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.uol.noticias.R;
import br.uol.noticias.Uol;
import br.uol.noticias.tablet.NewsOfflineActivity;
import br.uol.noticias.tablet.UolFragment;

public class HeaderFragment extends UolFragment {

	/**
	 * Built with the no-argument constructor, so it uses the Looper of the thread that creates the
	 * fragment. Any message it receives triggers a forced refresh, which also schedules the next
	 * message.
	 */
	protected Handler handlerRefresh = new Handler() {
		public void handleMessage(android.os.Message msg) {
			Uol.log("HeaderFragment.handlerRefresh > handleMessage()");
			refresh(true);
		};
	};

	/**
	 * In milliseconds, as passed to sendMessageDelayed: 250000 ms is 250 seconds, about 4 minutes
	 * 10 seconds.
	 */
	private static final long TIME_REFRESH = 250000;   // Tempo que será executado o método refresh
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.header_fragment, container, false);
		
		initViews(view);
		
		return view;
	}
	
	/**
	 * Called from onCreateView before the view is returned. It is overridable so subclasses can
	 * hide buttons after these listeners are set.
	 */
	protected void initViews(View view) {
		view.findViewById(R.id.btnLerDepois).setOnClickListener(OnClickLerDepois());
		view.findViewById(R.id.btnAtualizar).setOnClickListener(OnClickAtualizar());
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Força o carregamento das notícias após X minutos...
		sendRefreshMessage();
	}
	
	private View.OnClickListener OnClickLerDepois() {
		return new View.OnClickListener() {
			public void onClick(View view) {
				startActivity(new Intent(getActivity(), NewsOfflineActivity.class));
			}
		};
	}
	
	private View.OnClickListener OnClickAtualizar() {
		return new View.OnClickListener() {
			public void onClick(View view) {
				refresh(true);
			}
		};
	}
	
	@Override
	public final void refresh(boolean forceRefresh) {
		super.refresh(forceRefresh);
		Uol.log("HeaderFragment.refresh(true)");
		removeRefreshMessages();
		try {
			execrefresh();
		} catch (Exception e) {
			// Any exception, including a ClassCastException from a tag bound to another fragment
			// type, skips the remaining lookups in execrefresh and is only logged here.
			Uol.logError("Refresh: " + e.getMessage(), e);
		}
		finally {
			// Envia a mensagem para atualizar novamente
			sendRefreshMessage();
		}
	}
	
	/**
	 * Executa a atualização de todos os serviços.
	 * Caso tenha que atualizar apenas um dos serviços,
	 * sobrescrever este método para que não atualize o
	 * serviço errado!...
	 */
	protected void execrefresh() {

		// Each lookup returns null when no fragment with that tag is attached, so only fragments
		// on the current screen are refreshed.
		HomeShowCaseFragment homeShowCase = (HomeShowCaseFragment) getFragmentManager()
				.findFragmentByTag("HomeShowCaseFragment");
		if (homeShowCase != null) {
			homeShowCase.refresh(true);
		}
			
		// Atualiza a previsão do tempo
		WeatherCityFragment weather = (WeatherCityFragment) getFragmentManager().findFragmentByTag("weatherFrag");
		if(weather!=null) {
			weather.refresh(true);
		}
		
		// Galeria de fotos
		PicturesPagerFragment fragFotos = (PicturesPagerFragment) getFragmentManager().findFragmentByTag("picturesPagerFrag");
		if(fragFotos!=null) {
			fragFotos.refresh(true);
		}
		
		// Galeria de vídeos
		VideosPagerFragment vVideos = (VideosPagerFragment) getFragmentManager().findFragmentByTag("videosPagerFrag");
		if(vVideos!=null) {
			vVideos.refresh(true);
		}
		
		// Galeria de notícias
		NewsListFragment newsList = (NewsListFragment) getFragmentManager().findFragmentByTag(NewsListFragment.TAG_FRAG);
		if (newsList != null) {
			newsList.refresh(true);
		}
		
		// Galeria de notícias em abas
		NewsTabPagerFragment frag = (NewsTabPagerFragment) getFragmentManager().findFragmentByTag("newsTabPagerFrag");
		if (frag != null) {
			frag.refresh(true);
		}
		
		MegaSenaFragment mfrag = (MegaSenaFragment) getFragmentManager().findFragmentByTag("megaSenaFrag");
		if (mfrag != null) {
			mfrag.refresh(true);
		}
		
		TeamsFragment tfrag = (TeamsFragment) getFragmentManager().findFragmentByTag("teamsFrag");
		if (tfrag != null) {
			tfrag.refresh(true);
		}

		TeamsDetailsFragment tDfrag = (TeamsDetailsFragment) getFragmentManager().findFragmentByTag("teamsDetailsFrag");
		if (tDfrag != null) {
			tDfrag.refresh(true);
		}

		HoroscopeFragment hfrag = (HoroscopeFragment) getFragmentManager().findFragmentByTag("horoscopeFrag");
		if (hfrag != null) {
			hfrag.refresh(true);
		}

		HoroscopeDetailsFragment hDetfrag = (HoroscopeDetailsFragment) getFragmentManager().findFragmentByTag("horoscopeDetailsFrag");
		if (hDetfrag != null) {
			hDetfrag.refresh(true);
		}
		
		CinemaFragment cfrag = (CinemaFragment) getFragmentManager().findFragmentByTag("cinemaFrag");
		if (cfrag != null) {
			cfrag.refresh(true);
		}
		
		CinemaPagerFragment cpagerfrag = (CinemaPagerFragment) getFragmentManager().findFragmentByTag("cinemaPagerFrag");
		if (cpagerfrag != null) {
			cpagerfrag.refresh(true);
		}

		EconomyShowcaseFragment eFrag = (EconomyShowcaseFragment) getFragmentManager().findFragmentByTag(EconomyShowcaseFragment.TAG_FRAG);
		if (eFrag != null) {
			eFrag.refresh(true);
		}
	}
	
	/** Remove as mensagens de atualização */
	private void removeRefreshMessages() {
		// Removes every pending message with what 0, the only code this class ever sends.
		handlerRefresh.removeMessages(0);
	}

	/** Envia a mensagem para atualizar (refresh) */
	public void sendRefreshMessage() {
		Message msg = new Message();
		msg.what = 0;
		// The delay counts from this call, which in refresh comes after execrefresh returns, so
		// the interval runs from the end of one refresh to the start of the next.
		handlerRefresh.sendMessageDelayed(msg, TIME_REFRESH);
		Uol.log("HeaderFragment.sendRefreshMessage >  " + TIME_REFRESH);
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// Keeps a single pending message when onActivityCreated has already scheduled one.
		removeRefreshMessages();
		sendRefreshMessage();
	}

	@Override
	public void onStop() {
		super.onStop();
		// The cycle restarts in onStart.
		removeRefreshMessages();
	}

}
