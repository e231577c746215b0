/*
 * Runs the top bar of the phone screens. It inflates the bar, wires taps on the weather area,
 * refresh button, logo and push-settings button, and switches between three layouts through the
 * show methods. Weather data flows from the city saved in WeatherCity preferences into a
 * RetrieveWeatherInfoTransaction started by refresh. Its execute fills the shared currentCity
 * field, and updateView or onError then adjust the temperature views. currentMode and currentCity
 * are shared by the layout methods, the transaction and chooseCity. onCreateView must run before
 * onActivityCreated and the show methods, because they use the views it looks up.
 */
package br.uol.noticias.smartphone.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import br.com.obnelia.tools.omniture.UOLOmnitureManager;
import br.uol.noticias.R;
import br.uol.noticias.Uol;
import br.uol.noticias.UolService;
import br.uol.noticias.domain.WeatherCity;
import br.uol.noticias.gcm.GCMRegisterTask;
import br.uol.noticias.omniture.ConfigurationsOmnitureTrack;
import br.uol.noticias.omniture.UserActionsOmnitureTrack;
import br.uol.noticias.omniture.WeatherForecastOmnitureTrack;
import br.uol.noticias.tablet.Transaction;

import it.sephiroth.android.quickactiondemo.widget.QuickActionView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("ShowToast")
public class ActionBarFragment extends SmartphoneUolFragment {

	/**
	 * Records which layout is on screen, so a finished weather fetch only reveals temperatures in
	 * DEFAULT.
	 */
	public enum Mode {
		DEFAULT,
		LOGO_ONLY,
		TITLE_ONLY
	}
	
	private View actionBarDefaultLayout;
	private View actionBarTemperatureLayout;
	private View actionBarButtons;
	private TextView actionBarTitle;
	
	private TextView cityTextView;
	private TextView maxTemperatureTextView;
	private TextView minTemperatureTextView;
	private Mode currentMode;
	private ViewGroup container;
	
	private Activity currentActivity;
	
	/**
	 * Last weather result. It is null until a fetch succeeds and reset to null on a fetch error.
	 * Whether it is set decides if temperatures are shown and if the city picker opens.
	 */
	private WeatherCity currentCity;
	
	public ViewGroup getContainer() {
		return container;
	}
	
	public void setContainer(ViewGroup container) {
		this.container = container;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.container = container;
		
		final View view = inflater.inflate(R.layout.action_bar_fragment, container, false);
		
		View temperatureInfo = view.findViewById(R.id.actionBarTemperatureLayout);
		// Tapping the temperature area tracks a forecast view for the saved city, then opens the
		// city picker.
		temperatureInfo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				WeatherCity city = WeatherCity.getPrefs(getActivity());
				WeatherForecastOmnitureTrack track = new WeatherForecastOmnitureTrack(city.name);
				UOLOmnitureManager.getInstance().sendTrack(track);
				ActionBarFragment.this.chooseCity();
			}
		});
		
		View refreshButton = view.findViewById(R.id.actionBarRefreshButton);
		refreshButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UserActionsOmnitureTrack track = new UserActionsOmnitureTrack(getString(R.string.news_home_screen_omniture_param), getString(R.string.news_home_update_action_omniture_param));
				UOLOmnitureManager.getInstance().sendTrack(track);
				// activity is not declared here, so it comes from the parent fragment class; the
				// tabs are refreshed with automatic set to false.
				activity.getTabsFragment().refresh(false);
			}
		});
		
		View logoUol = view.findViewById(R.id.logo_uol_noticias);
		logoUol.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The counter is static, so taps add up across instances of this fragment. On the
				// fifteenth tap it resets to zero and shows a dialog holding the push registration
				// token, with a button to copy it.
				countLogoClicks++;
				if (countLogoClicks == 15) {
					countLogoClicks = 0;
					final Activity activity = getActivity();
					final String registrationId = GCMRegisterTask.getRegistrationToken();
					AlertDialog.Builder builder = new AlertDialog.Builder(activity);
					builder.setMessage(registrationId).setNegativeButton(R.string.ok, new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					}).setNeutralButton(R.string.copy, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int id) {
							// Above SDK level 11 the copy uses the content ClipboardManager with
							// ClipData; level 11 and below fall back to the older text
							// ClipboardManager.
							if (Build.VERSION.SDK_INT > 11) {
								ClipboardManager clipboard = (ClipboardManager)activity.getSystemService(Context.CLIPBOARD_SERVICE);
								ClipData clip = ClipData.newPlainText(registrationId, registrationId);
								clipboard.setPrimaryClip(clip);
							} else {
								android.text.ClipboardManager clipboard = (android.text.ClipboardManager)activity.getSystemService(Context.CLIPBOARD_SERVICE); 
								clipboard.setText(registrationId);
							}
							Toast.makeText(activity, "Token copiado com sucesso", Toast.LENGTH_SHORT).show();
						}
					});
					builder.create();
					builder.show();
				}
			}
		});
		
		View pushConfig = view.findViewById(R.id.actionBarPushConfig);
		// Opens a one-column quick-action popup anchored to the tapped button and filled by
		// CustomAdapter. It then tracks the configuration view with the saved city's name.
		pushConfig.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				/** Instantiating QuickActionView **/
				QuickActionView qa = QuickActionView.Builder(v);
				CustomAdapter customAdapter = new CustomAdapter(getContext(), activity);
				qa.setAdapter(customAdapter);
				qa.setNumColumns(1);
				qa.setOnClickListener(new DialogInterface.OnClickListener() {            
					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				});
				qa.show();
				WeatherCity city = WeatherCity.getPrefs(getActivity());
				ConfigurationsOmnitureTrack track = new ConfigurationsOmnitureTrack(city.name);
				UOLOmnitureManager.getInstance().sendTrack(track);
			}
		});
		
		// On SDK level 7 or lower the push settings button is removed from the layout entirely.
		if(Build.VERSION.SDK_INT <= 7) {
			pushConfig.setVisibility(View.GONE);
        }
		
		// These lookups must finish before showDefaultLayout or updateView run, because those
		// methods dereference the fields without null checks.
		actionBarDefaultLayout = view.findViewById(R.id.actionBarDefaultLayout);
		actionBarTemperatureLayout = view.findViewById(R.id.actionBarTemperatureLayout);
		actionBarButtons = view.findViewById(R.id.actionBarButtons);
		
		cityTextView = (TextView) view.findViewById(R.id.actionBarCity);
		maxTemperatureTextView = (TextView) view.findViewById(R.id.actionBarMaxTemperature);
		minTemperatureTextView = (TextView) view.findViewById(R.id.actionBarMinTemperature);
		
		actionBarTitle = (TextView) view.findViewById(R.id.actionBarTitle);
		
		return view;
	}
	
	static int countLogoClicks = 0;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.currentActivity = activity;
		
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// The default layout is applied first, with temperatures hidden while currentCity is null.
		// The automatic fetch that follows reveals them if it succeeds.
		showDefaultLayout();
		refresh(true);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		stopAllTasks();
	}
	
	@Override
	public void refresh(boolean automatic) {
		super.refresh(automatic);
		
		// The saved city is read again on each refresh, so a city picked in the overlay is the one
		// fetched next.
		WeatherCity city = WeatherCity.getPrefs(getContext());
		startThread(new RetrieveWeatherInfoTransaction(city));
	}
	
	protected void chooseCity() {
		Uol.log("tempo", "actionbarfragment.chooseCity");
		// The picker opens only after a fetch has returned a city with details; otherwise an
		// unavailable message is shown instead.
		if (currentCity != null && currentCity.hasDetails()) {
			LayoutInflater inflater = LayoutInflater.from(getContext());
			View root = inflater.inflate(R.layout.choose_city, null);
			ViewGroup cityTable = (ViewGroup)root.findViewById(R.id.cityTable);
			
			List<WeatherCity> cities = new ArrayList<WeatherCity>();
			try {
				// The city list is fetched on the calling thread, here the tap handler. An
				// IOException shows an error alert and abandons the picker.
				cities.addAll(UolService.getWeatherCities().cities);
				// An odd list is padded with null so cities fit two per row. For example, 5 cities
				// become 6 slots in 3 rows, and the last right button shows a dash.
				if (cities.size() % 2 != 0) {
					cities.add(null);
				}
			} catch (IOException e) {
				Uol.alert(activity, getString(R.string.error_io));
				return;
			}
			
			// One listener serves every button and reads the chosen city back from the button's
			// tag.
			OnCitySelectedListener listener = new OnCitySelectedListener();
			for (int i = 0; i < cities.size(); i += 2) {
				View row = inflater.inflate(R.layout.choose_city_item, null);
				cityTable.addView(row);
				
				WeatherCity city = cities.get(i);
				Button leftButton = (Button)row.findViewById(R.id.buttonLeft);
				leftButton.setText(city.name);
				leftButton.setTag(city);
				leftButton.setOnClickListener(listener);
				
				city = cities.get(i + 1);
				Button rightButton = (Button)row.findViewById(R.id.buttonRight);
				rightButton.setText(city == null ? "-" : city.name);
				rightButton.setTag(city);
				// The padding slot gets no listener, so its dash button does nothing when tapped.
				if (city != null) {
					rightButton.setOnClickListener(listener);
				}
			}
			
			// The picker is shown as an overlay in TITLE_ONLY mode with the pick-city title. The
			// overlay's reload callback only sends a forecast tracking event for the saved city.
			activity.showOverlay(root, Mode.TITLE_ONLY, false, false, getString(R.string.weather_pick_city), new TabsFragment.OverlayListener() {
                @Override
                public void reload() {
                	WeatherCity city = WeatherCity.getPrefs(getActivity());
            		WeatherForecastOmnitureTrack track = new WeatherForecastOmnitureTrack(city.name);
            		UOLOmnitureManager.getInstance().sendTrack(track);
                }
            });
		} else {
			alert(R.string.weather_info_unavailable);
		}
	}
	
	private class OnCitySelectedListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// A non-null tag saves that city as the preference and tracks the choice. Either way
			// the bar is refreshed, which fetches weather for the saved city, and the overlay is
			// closed.
			WeatherCity city = (WeatherCity) v.getTag();
			if (city != null) {
				WeatherCity.setPrefs(getContext(), city);
				
				UserActionsOmnitureTrack track = new UserActionsOmnitureTrack(getString(R.string.weather_forecast_screen_omniture_param), String.format(getString(R.string.weather_forecast_city_omniture_param), city.name));
				UOLOmnitureManager.getInstance().sendTrack(track);
			}
			refresh(false);
			activity.hideOverlay();
		}
	}
	
	public void showDefaultLayout() {
		currentMode = Mode.DEFAULT;
		
		actionBarDefaultLayout.setVisibility(View.VISIBLE);
		// Temperatures appear only once currentCity is set; INVISIBLE keeps their space in the
		// layout.
		boolean isWeatherInfoValid = (currentCity != null);
		actionBarTemperatureLayout.setVisibility(isWeatherInfoValid ? View.VISIBLE : View.INVISIBLE);
		actionBarButtons.setVisibility(View.VISIBLE);
		actionBarTitle.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * Hides the temperatures and buttons but leaves the logo row visible, with no title text.
	 */
	public void showLogoOnly() {
		currentMode = Mode.LOGO_ONLY;
		
		actionBarDefaultLayout.setVisibility(View.VISIBLE);
		actionBarTemperatureLayout.setVisibility(View.INVISIBLE);
		actionBarButtons.setVisibility(View.INVISIBLE);
		actionBarTitle.setVisibility(View.INVISIBLE);
	}

	/**
	 * Only the default row and the title are toggled here; showDefaultLayout later restores the
	 * row, buttons and temperatures.
	 */
	public void showTitle(String title) {
		currentMode = Mode.TITLE_ONLY;
		
		actionBarDefaultLayout.setVisibility(View.INVISIBLE);
		actionBarTitle.setText(title);
		actionBarTitle.setVisibility(View.VISIBLE);
	}
	
	public void showTitle(int titleId) {
		showTitle(getString(titleId));
	}
	
	/**
	 * The weather fetch started through startThread. execute does the network call and writes
	 * currentCity; updateView and onError apply the outcome to the views.
	 */
	private class RetrieveWeatherInfoTransaction implements Transaction {

		private final WeatherCity city;

		public RetrieveWeatherInfoTransaction(WeatherCity city) {
			this.city = city;
		}

		@Override
		public boolean isInternetConnectionRequired() {
			// Reports no connection requirement, so the transaction runs even offline. execute
			// checks isNetworkOn itself and leaves currentCity unchanged when there is no network.
			return false;
		}

		@Override
		public void execute() throws Exception {
			if (isNetworkOn()) {
				// Overwrites the shared currentCity, the field that chooseCity and
				// showDefaultLayout also read.
				currentCity = UolService.getWeatherCity(city.code);
			} else {
				Uol.log("Unable to fetch weather info; no connection available");
			}
		}

		@Override
		public void updateView() {
			boolean isWeatherInfoValid = (currentCity != null);
			
			if (isWeatherInfoValid) {
				cityTextView.setText(currentCity.name);
				maxTemperatureTextView.setText(currentCity.max);
				minTemperatureTextView.setText(currentCity.min);
			}
			// A fetch finishing in logo-only or title mode fills the text views but does not
			// reveal them; showDefaultLayout shows them later from currentCity.
			if (currentMode == Mode.DEFAULT) {
				actionBarTemperatureLayout.setVisibility(isWeatherInfoValid ? View.VISIBLE : View.INVISIBLE);
			}
		}

		@Override
		public boolean onError(Throwable exception) {
			// Clearing currentCity keeps the temperatures hidden and the city picker unavailable
			// until a later fetch succeeds.
			currentCity = null;
			actionBarTemperatureLayout.setVisibility(View.INVISIBLE);
			
			return true;
		}
		
	}

}
