/*
 * Builds the lifestyle editorial screen: loadFeeds fetches the horoscope for the stored sign along
 * with the lifestyle news feed, and getAdditionalView shows a horoscope module whose touch opens a
 * detail overlay. The overlay offers twelve sign toggles kept mutually exclusive; picking one
 * stores it as the preference, rewrites the module's link text and starts a
 * LoadSignDetailsTransaction, whose updateView replaces the shared horoscope field and redraws
 * detailView. getDetailView reads the horoscope field, so loadFeeds must have run first, and
 * updateLinkMessage needs the labelLink set by getAdditionalView.
 */
package br.uol.noticias.smartphone.fragments;

import static br.uol.noticias.domain.Horoscope.Sign.*;
import static br.uol.noticias.smartphone.fragments.ActionBarFragment.Mode.LOGO_ONLY;
import static br.uol.noticias.utils.Utils.toDateString;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import br.com.obnelia.tools.omniture.UOLOmnitureManager;
import br.uol.noticias.R;
import br.uol.noticias.UolService;
import br.uol.noticias.domain.Horoscope;
import br.uol.noticias.domain.Horoscope.Sign;
import br.uol.noticias.domain.WeatherCity;
import br.uol.noticias.omniture.NewsDetailOmnitureTrack;
import br.uol.noticias.smartphone.fragments.TabsFragment.OverlayListener;
import br.uol.noticias.tablet.Transaction;
import br.uol.noticias.utils.LayoutTouchListener;
import br.uol.xml.atom.AtomFeed;

public class EditorialLifestyleFragment extends EditorialFragment {
	
	/**
	 * Set by loadFeeds and replaced by LoadSignDetailsTransaction.updateView; getDetailView reads
	 * its sign to choose the preselected button.
	 */
	private Horoscope horoscope;
	private TextView labelLink;
	/**
	 * Overlay built by the latest getDetailView call; the background transaction redraws into this
	 * view, not into a fresh one.
	 */
	private View detailView;
	
	@Override
	protected String getEditorialName() {
		return getString(R.string.estilo_de_vida);
	}
	
	@Override
	public AtomFeed loadFeeds() throws Exception {
		// The stored sign decides which horoscope is fetched alongside the feed.
		final Sign signPrefs = Horoscope.getPrefs(getContext());
		
		horoscope = UolService.getHoroscope(signPrefs);
		
		return UolService.getNoticiasEstiloDeVida();
	}
	
	@Override
	protected View getAdditionalView() {
		final View view = LayoutInflater.from(getContext()).inflate(R.layout.module_horoscope, null);
		labelLink = (TextView) view.findViewById(R.id.labelLink);
		
		// A touch on the layoutContainer child opens the detail overlay in logo-only mode; the
		// overlay's reload callback only re-sends the channel analytics track.
		view.setOnTouchListener(new LayoutTouchListener() {
			@Override
			public int getTargetChildViewId() {
				return R.id.layoutContainer;
			}
			
			@Override
			protected void perform(final View v) {
				activity.showOverlay(getDetailView(), LOGO_ONLY, true, false, null, new OverlayListener() {
					@Override
					public void reload() {
						sendHoroscopeOmnitureTrack(getString(R.string.horoscore_omniture_channel));
					}
				});
			}
		});
		
		// The link text is set only when a sign preference exists; otherwise the layout's own text
		// stays.
		if (Horoscope.containsPref(getContext())) {
			final Sign signPrefs = Horoscope.getPrefs(getContext());
			updateLinkMessage(signPrefs);
		}
		
		return view;
	}
	
	protected View getDetailView() {
		final View view = LayoutInflater.from(getContext()).inflate(R.layout.module_horoscope_detail, null);
		
		// buttons indexed by the sign's month
		final ToggleButton[] buttons = new ToggleButton[12];
		// Each slot is the sign's month minus one, so a sign with month 3 lands at index 2.
		buttons[aquario.month-1] = (ToggleButton) view.findViewById(R.id.horoscopeButtonAquario);
		buttons[aries.month-1] = (ToggleButton) view.findViewById(R.id.horoscopeButtonAries);
		buttons[cancer.month-1] = (ToggleButton) view.findViewById(R.id.horoscopeButtonCancer);
		buttons[capricornio.month-1] = (ToggleButton) view.findViewById(R.id.horoscopeButtonCapricornio);
		buttons[escorpiao.month-1] = (ToggleButton) view.findViewById(R.id.horoscopeButtonEscorpiao);
		buttons[gemeos.month-1] = (ToggleButton) view.findViewById(R.id.horoscopeButtonGemeos);
		buttons[leao.month-1] = (ToggleButton) view.findViewById(R.id.horoscopeButtonLeao);
		buttons[libra.month-1] = (ToggleButton) view.findViewById(R.id.horoscopeButtonLibra);
		buttons[peixes.month-1] = (ToggleButton) view.findViewById(R.id.horoscopeButtonPeixes);
		buttons[sagitario.month-1] = (ToggleButton) view.findViewById(R.id.horoscopeButtonSagitario);
		buttons[touro.month-1] = (ToggleButton) view.findViewById(R.id.horoscopeButtonTouro);
		buttons[virgem.month-1] = (ToggleButton) view.findViewById(R.id.horoscopeButtonVirgem);
		
		// The loaded sign is checked and made unclickable so it can't be toggled off; this happens
		// before listeners are attached, so no load is triggered here.
		final ToggleButton selectedButton = buttons[horoscope.sign.month-1];
		selectedButton.setChecked(true);
		selectedButton.setClickable(false);
		
		// Fills the texts from the horoscope loaded by loadFeeds.
		updateDetailView(view, horoscope);
		
		for (final ToggleButton button : buttons) {
			button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
					// Only the check event acts; the setChecked(false) calls below re-enter this
					// listener with isChecked false and do nothing.
					if (isChecked) {
						for (final ToggleButton button : buttons) {
							if (buttonView != button) {
								button.setChecked(false);
								button.setClickable(true);
							} else {
								button.setClickable(false);
							}
						}
						
						Sign selectedSign = null;
						// The clicked button's view id maps back to its sign.
						switch (buttonView.getId()) {
		            	case R.id.horoscopeButtonAries: 		selectedSign = aries; 		break;
		            	case R.id.horoscopeButtonTouro: 		selectedSign = touro; 		break;
		            	case R.id.horoscopeButtonGemeos: 		selectedSign = gemeos; 		break;
		            	case R.id.horoscopeButtonVirgem: 		selectedSign = virgem; 		break;
		            	case R.id.horoscopeButtonLibra: 		selectedSign = libra; 		break;
		            	case R.id.horoscopeButtonLeao: 			selectedSign = leao; 		break;
		            	case R.id.horoscopeButtonCancer: 		selectedSign = cancer; 		break;
		            	case R.id.horoscopeButtonEscorpiao: 	selectedSign = escorpiao; 	break;
		            	case R.id.horoscopeButtonSagitario: 	selectedSign = sagitario; 	break;
		            	case R.id.horoscopeButtonCapricornio: 	selectedSign = capricornio; break;
		            	case R.id.horoscopeButtonAquario: 		selectedSign = aquario; 	break;
		            	case R.id.horoscopeButtonPeixes: 		selectedSign = peixes; 		break;
		            	}
						
						// Saving the preference means the next loadFeeds fetches this sign.
						Horoscope.setPrefs(getContext(), selectedSign);
						updateLinkMessage(selectedSign);
						
						// Other running tasks are stopped before the chosen sign's horoscope is
						// loaded in the background.
						stopAllTasks();
						startThread(new LoadSignDetailsTransaction(selectedSign));
						
						// The sign's value is formatted into the tracking string resource.
						final String omnitureValue = String.format(getString(R.string.horoscore_omniture_value), selectedSign.sign);
						sendHoroscopeOmnitureTrack(omnitureValue);
					}
				}
			});
		}
		
		sendHoroscopeOmnitureTrack(getString(R.string.horoscore_omniture_channel));
		detailView = view;
		return view;
	}
	
	/**
	 * Prefixes the sign's upper-cased name with the localized message and a space; labelLink must
	 * already exist, so getAdditionalView has to run first.
	 */
	protected void updateLinkMessage(final Sign sign) {
		final String message = getContext().getString(R.string.horoscopo_acompanha_previsao_dia_para_signo_de) + " " +
				sign.getName().toUpperCase();
		labelLink.setText(message);
	}
	
	/**
	 * Writes the reference date, the sign's validity text and the description into the given
	 * detail view.
	 */
	protected void updateDetailView(final View detailView, final Horoscope horoscope) {
		final TextView labelDate = (TextView) detailView.findViewById(R.id.horoscopeDetailDate);
		labelDate.setText(toDateString(horoscope.getReferenceDate()));
		
		final TextView labelSign = (TextView) detailView.findViewById(R.id.horoscopeDetailSign);
		labelSign.setText(horoscope.sign.getDataVigencia());
		
		final TextView labelDescription = (TextView) detailView.findViewById(R.id.horoscopeDetailSignDescription);
		labelDescription.setText(horoscope.desc);
	}
	
	/**
	 * Fetches one sign's horoscope in execute, then in updateView publishes it to the fragment's
	 * field and redraws detailView with it.
	 */
	private class LoadSignDetailsTransaction implements Transaction {
		private final Sign sign;
		private Horoscope horoscope;
		
		public LoadSignDetailsTransaction(final Sign sign) {
			this.sign = sign;
		}
		
		@Override
		public void execute() throws Exception {
			// Fetches only the horoscope, not the news feed.
			horoscope = UolService.getHoroscope(sign);
		}
		
		@Override
		public void updateView() {
			EditorialLifestyleFragment.this.horoscope = horoscope;
			updateDetailView(detailView, horoscope);
		}
		
		@Override
		public boolean onError(final Throwable exception) {
			return false;
		}

		@Override
        public boolean isInternetConnectionRequired() {
	        return true;
        }
	}
	
	/**
	 * Each track carries the editorial name, the given value and the stored weather city's name.
	 */
	private void sendHoroscopeOmnitureTrack(final String omnitureValue) {
		final WeatherCity weatherCity = WeatherCity.getPrefs(getActivity());
		final NewsDetailOmnitureTrack omnitureTrack = new NewsDetailOmnitureTrack(getEditorialName(), omnitureValue, weatherCity.name);
		UOLOmnitureManager.getInstance().sendTrack(omnitureTrack);
	}
}
