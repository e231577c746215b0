/*
 * Shows the name, temperature range and icon of the user's preferred city, and lets the user pick
 * another city from a popover list. On start, the city list comes from the saved state, then from
 * a cache, and is otherwise fetched by CitiesTransaction. Its updateView reads the preferred city
 * code from preferences, then either fetches that city's forecast with CityTransaction or redraws
 * from a restored one. CityTransaction writes the fetched city back to preferences before filling
 * the views, so the next start begins with it. Errors hide the root layout instead of showing an
 * alert.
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
import br.uol.noticias.domain.WeatherCitiesWrapper;
import br.uol.noticias.domain.WeatherCity;
import br.uol.noticias.tablet.Transaction;
import br.uol.noticias.tablet.UolFragment;
import br.uol.noticias.tablet.fragments.popover.WeatherCityPopover;

import java.util.List;

import net.londatiga.android.ActionItem;
import net.londatiga.android.QuickActionList;

public class WeatherCityFragment extends UolFragment implements View.OnClickListener {
    protected static final String TAG_FRAG = "weatherFrag";
    /**
     * Full city list, used for names and the popover; whether it is null decides whether a click
     * opens the popover or shows an alert.
     */
    private WeatherCitiesWrapper weather;
    /**
     * Latest forecast for the selected city; when it is null, CitiesTransaction's updateView
     * fetches the forecast again.
     */
    private WeatherCity weatherCity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.weather_city_fragment,container,false);
        view.setOnClickListener(this);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Recupera o estado salvo
        weather = (WeatherCitiesWrapper) (savedInstanceState != null ? savedInstanceState.getSerializable("weather") : null);
        // Recupera o estado salvo
        weatherCity = (WeatherCity) (savedInstanceState != null ? savedInstanceState.getSerializable("WeatherCity") : null);

        Transaction t = CitiesTransaction();
        if (weather == null) {
            // Mostra o layout
            showView(R.id.rootLayout);
            // Pega o arquivo do cache
            weather = UolService.getWeatherCitiesCache();
            // A cache miss means a network fetch; a cached list is drawn at once, and its
            // updateView may still fetch the city forecast.
            if(weather == null) {
                startThread(t);
            } else {
                t.updateView();
            }
        }
        else {
            // Atualiza a tela
            t.updateView();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved only when a city list exists; the forecast may be stored as null.
        if(weather != null) {
            outState.putSerializable("weather",weather);
            outState.putSerializable("WeatherCity",weatherCity);
        }
    }

    private Transaction CitiesTransaction() {
        return new Transaction() {
            @Override
            public void execute() throws Exception {
                weather = UolService.getWeatherCities();
            }
            @Override
            public void updateView() {
                if(weather != null) {
                    // The preferred city comes from preferences, not from the list, and its code
                    // selects which forecast to load.
                    WeatherCity weatherCity = WeatherCity.getPrefs(getActivity());
                    Transaction tCity = CityTransaction(weatherCity.code);
                    // A forecast restored from saved state is reused; otherwise it is fetched.
                    if(WeatherCityFragment.this.weatherCity == null) {
                        startThread(tCity);
                    }
                    else {
                        tCity.updateView();
                    }
                }
            }
            @Override
            public boolean onError(Throwable ex) {
                // A failed city list load hides the whole widget.
                goneView(R.id.rootLayout);
                return true;
            }
            @Override
            public boolean isInternetConnectionRequired() {
                return true;
            }
        };
    }

    private Transaction CityTransaction(final String code) {
        return new Transaction() {
            @Override
            public void execute() throws Exception {
                weatherCity = UolService.getWeatherCity(code);
            }
            @Override
            public void updateView() {
                // Both parts are needed: the name comes from the list entry for this code, and the
                // temperatures and icon come from the forecast.
                if(weather != null && weatherCity != null) {
                    // Seta a cidade atualizada nas preferences
                    WeatherCity.setPrefs(getActivity(), weatherCity);
                    // Pega os dados da cidade
                    WeatherCity city = weather.getCityByCode(code);
                    // Without a view, only the preferences are updated and nothing is drawn.
                    if(city != null && getView() != null) {
                        setText(R.id.tName, city.name);
                        setText(R.id.tMax, weatherCity.max);
                        setText(R.id.tMin, weatherCity.min);
                        // Faz o download
                        ImageView img = (ImageView) getView().findViewById(R.id.img);
                        ProgressBar progress = (ProgressBar) getView().findViewById(R.id.progress2);
                        ImageDownloaderTask imageLoader = UolApplication.getInstance().getImageDownloader();
                        // The icon is downloaded by the application's shared downloader into img,
                        // with the progress bar passed along.
                        imageLoader.download(weatherCity.imageTag, img, progress);
                    }
                }
            }
            @Override
            public boolean onError(Throwable ex) {
                goneView(R.id.rootLayout);
                return false;
            }
            @Override
            public boolean isInternetConnectionRequired() {
                return true;
            }
        };
    }

    @Override
    public void onClick(View v) {
        // Without a city list there is nothing to choose from, so the user gets an "unavailable"
        // alert instead.
        if(weather != null) {
            showPopover();
        }
        else {
            alert(R.string.weather_info_unavailable);
        }
    }

    protected void showPopover() {
        // The popover is anchored on the arrow image inside this fragment's view.
        View anchor = getView().findViewById(R.id.imgSeta);
        WeatherCityPopover quickAction = createQuickAction();
        quickAction.setAnimStyle(1);
        quickAction.setCenterArrow(true);
        quickAction.show(anchor);
    }

    private WeatherCityPopover createQuickAction() {
        WeatherCity weatherCity = WeatherCity.getPrefs(getActivity());
        // Criando a action list
        WeatherCityPopover quickAction = new WeatherCityPopover(getActivity(), 1);
        List<WeatherCity> weatherCities = weather.cities;
        for (WeatherCity c : weatherCities) {
            // The action id is the hash of the city code; the click handler uses the position
            // instead.
            ActionItem item = new ActionItem(c.code.hashCode(), c.name);
            // Only the item for the preferred city is flagged as selected.
            boolean selected = weatherCity.code.equals(c.code);
            if(selected) {
                item.setSelected(selected);
            }
            quickAction.addActionItem(item);
        }
        // Listener de click
        quickAction.setOnActionItemClickListener(new QuickActionList.OnActionItemClickListener() {
            public void onItemClick(QuickActionList source, int pos, int actionId) {
                // Pega a cidade selecionada
                WeatherCity c = weather.getCity(pos);
                Transaction t = CityTransaction(c.code);
                // The new city is fetched, then saved to preferences and shown through
                // CityTransaction's updateView.
                startThread(t);
            }
        });
        quickAction.setOnDismissListener(new QuickActionList.OnDismissListener() {
            public void onDismiss() {
            }
        });
        return quickAction;
    }

    @Override
    protected void alertTransactionError(final int errorId) {
        // Transaction errors hide the widget instead of showing an alert.
        goneView(R.id.rootLayout);
    }

    @Override
    public void refresh(boolean automatic) {
        showView(R.id.rootLayout);
        // Clearing the forecast makes the next CitiesTransaction updateView fetch the city again.
        weatherCity = null;
        startThread(CitiesTransaction());
    }
}
