/*
 * Shows a searchable list of cities for the user to pick one. onCreate registers the fragment with
 * the city and location managers, whose messages reach the @Subscribe handlers. loadData clears
 * the list and starts a city load; when that finishes with data, the selected city is fetched and
 * its callback fills the adapter and marks the screen loaded. A finished or failed location load
 * reloads the forecast data and the cities. Clicking a city saves it if it differs from the
 * current selection, reloads the forecast, sends a metric and finishes the activity; the
 * permission card runs the location permission flow.
 */
package br.uol.noticias.view.city;

import android.Manifest;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.obnelia.tools.base.controller.permission.PermissionControl;
import br.com.obnelia.tools.base.view.AbstractUOLFragment;
import br.com.obnelia.tools.base.view.baselayout.BaseViewHolder;
import br.com.obnelia.tools.metricstracker.UOLMetricsTrackerManager;
import br.com.obnelia.tools.metricstracker.model.bean.MetricsSendTrackBaseBean;
import br.com.obnelia.tools.views.typefacespan.FontManager;
import br.uol.noticias.R;
import br.uol.noticias.controller.city.CityListAdapter;
import br.uol.noticias.model.bean.location.LocationManagerMessage;
import br.uol.noticias.model.bean.modules.city.CityBean;
import br.uol.noticias.model.bean.modules.city.CityCard;
import br.uol.noticias.model.bean.modules.city.CityManagerMessage;
import br.uol.noticias.model.business.location.LocationManager;
import br.uol.noticias.model.business.metrics.tracks.city.CitySelectionActionMetricsTrack;
import br.uol.noticias.model.business.metrics.tracks.city.CitySelectionMetricsTrack;
import br.uol.noticias.model.business.metrics.tracks.city.GeoCitySelectionActionMetricsTrack;
import br.uol.noticias.model.business.metrics.tracks.location.LocationPermissionAgreeMetricsTrack;
import br.uol.noticias.model.business.metrics.tracks.location.LocationPermissionCardMetricsTrack;
import br.uol.noticias.model.business.metrics.tracks.location.LocationPermissionNotAgreeMetricsTrack;
import br.uol.noticias.model.business.modules.city.CityManager;
import br.uol.noticias.model.business.modules.forecaststocks.ForecastStocksManager;

import com.squareup.otto.Subscribe;

import org.jetbrains.annotations.NotNull;

public class CitySelectionFragment extends AbstractUOLFragment {

    /**
     * Screen label passed to every action and permission metric track sent from this fragment.
     */
    public static final String METRICS_SCREEN  = "previsao tempo";
    /**
     * UI
     */
    public UI mUI;

    /**
     * Adapter
     */
    public final CityListAdapter mAdapter = new CityListAdapter();

    /**
     * Item click listener to city or location permission
     */
    public final ItemClickListener mCityItemClickListener = new ItemClickListener();

    /**
     * Instance of City Manager
     */
    public CityManager mCityManager;

    /**
     * Instance of metrics tracker
     */
    public MetricsSendTrackBaseBean mTrack;

    /**
     * Instance of PermissionControl
     */
    public final PermissionControl mPermissionControl = new PermissionControl(Manifest.permission.ACCESS_FINE_LOCATION);

    /**
     * Load selected city data
     */
    private void loadSelectedCity() {
        // Asynchronous: the list is filled only in LoadSelectedCityListener, after the selection
        // is known.
        mCityManager.getSelectedCity(new LoadSelectedCityListener());
    }

    /**
     * Update cities list
     */
    private void update() {
        // Items are set and redrawn before the UI and loading state switch to success, so the
        // loaded screen never shows the old list.
        mAdapter.setItems(mCityManager.getData());
        mAdapter.notifyDataSetChanged();
        setUiToNormalState();
        setLoadingState(LoadingState.SUCCESSFULLY_LOADED);
    }

    @Override
    public void loadData() {
        // Clears the current rows before the request starts so stale cities are not shown while
        // loading; the outcome arrives later as a CityManagerMessage.
        mAdapter.setItems(null);
        mAdapter.notifyDataSetChanged();
        setUiToLoadingState();
        setLoadingState(LoadingState.LOADING);
        mCityManager.loadData();
    }

    /**
     * Receives city manager messages because onCreate registered this fragment with that manager.
     */
    @SuppressWarnings("unused")
    @Subscribe
    public void onCitiesManagerMessageReceived(final CityManagerMessage message) {
        switch (message.getMessageType()) {
            case LOADING_STARTED:
                setUiToLoadingState();
                setLoadingState(LoadingState.LOADING);
                break;
            case LOADING_FINISHED:
                // A load that finishes with no cities is shown as an error, the same as
                // LOADING_ERROR.
                if (mCityManager.isEmpty()) {
                    setUiToEmptyState();
                    setLoadingState(LoadingState.ERROR_LOADED);
                } else {
                    // With data present, the selected city is fetched first, and update() runs
                    // from its callback so the adapter gets its rows together with the selection.
                    loadSelectedCity();
                }
                break;
            case LOADING_ERROR:
                setUiToEmptyState();
                setLoadingState(LoadingState.ERROR_LOADED);
                break;
            default:
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        // Builds the view holder and the screen track; the screen name is read from the track.
        View view = inflater.inflate(R.layout.city_selection_fragment, container, false);
        mUI = new UI(view);
        mTrack = new CitySelectionMetricsTrack();
        setScreenName(mTrack.getScreenName());
        return view;
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration happens here, and the matching unregistration from both managers happens in
        // onDestroyView.
        mCityManager = CityManager.getInstance();
        mCityManager.register(this);
        LocationManager.getInstance().register(this);
        mAdapter.addListener(mCityItemClickListener);
        setHasOptionsMenu(true);
    }

    @Override
    public void onDestroyView() {
        // Cancels any pending load before unregistering, then clears the manager's cities so the
        // next load starts empty.
        mCityManager.cancelRequest();
        mCityManager.unregister(this);
        mCityManager.clearData();
        mAdapter.removeListener(mCityItemClickListener);
        LocationManager.getInstance().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The loading UI is shown as soon as the view exists, before any data arrives.
        setUiToLoadingState();
    }

    @Override
    public void sendMetricsOnResume() {
        UOLMetricsTrackerManager.getInstance().sendTrack(mTrack, getUOLActivity());
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater menuInflater) {
        menuInflater.inflate(R.menu.city_selection_menu, menu);
        // The search view comes from the inflated menu item and is handed to the UI holder, which
        // sets its font, hint and listener, and skips all of that if the view is null.
        final SearchView searchView = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.city_selection_menu_search));
        mUI.setSearchView(searchView);
        super.onCreateOptionsMenu(menu, menuInflater);
    }

    @SuppressWarnings("unused")
    @Subscribe
    public void onLocationManagerMessageReceived(final LocationManagerMessage message) {
        // A finished location load cancels any pending forecast request before reloading it, an
        // error skips that step, and any other message type returns without reloading cities.
        switch (message.getMessageType()) {
            case LOADING_FINISHED:
                ForecastStocksManager.getInstance().cancelRequest();
                ForecastStocksManager.getInstance().reload();
                break;
            case LOADING_ERROR:
                break;
            default:
                return;
        }
        // Reached on both finished and error location messages, so the city list is refreshed
        // either way.
        mCityManager.loadData();
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, @NonNull final String[] permissions, @NonNull final int[] grantResults) {
        // PermissionControl handles the result and reports it through the OnPermissionCallback
        // passed in onLocationPermissionClicked.
        mPermissionControl.onRequestPermissionResult(requestCode, grantResults, requireActivity());
    }

    /**
     * Class to hold UI elements
     */
    public class UI extends BaseViewHolder {

        /**
         * Search view
         */
        public SearchView mSearchView;
        /**
         * Cities list
         */
        public final RecyclerView mCitiesList;

        /**
         * Constructor
         *
         * @param container container view
         */
        public UI(final View container) {
            super(container);
            // The list is looked up first because setupUI and initBaseUI both need it.
            mCitiesList = container.findViewById(R.id.city_selection_fragment_cities_list);
            setupUI();
            CitySelectionFragment.this.initBaseUI(this, mCitiesList);
        }

        /**
         * Instantiates the search view
         *
         * @param searchView the search view to be instantiated
         */
        private void setSearchView(final SearchView searchView) {
            mSearchView = searchView;
            if (mSearchView != null) {
                // The SearchView's inner text field is looked up by id so the app's regular font
                // can be applied to it.
                TextView searchEditText = mSearchView.findViewById(R.id.search_src_text);
                searchEditText.setTypeface(FontManager.getInstance().getTypeface(FontManager.Font.UOL, FontManager.FontStyle.REGULAR));
                mSearchView.setQueryHint(CitySelectionFragment.this.getString(R.string.city_selection_menu_search_title));
                mSearchView.setOnQueryTextListener(new SearchTextListener());
            }
        }

        /**
         * Setup UI elements
         */
        private void setupUI() {
            // Vertical and not reversed, so cities appear top to bottom in adapter order.
            final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(CitySelectionFragment.this.getContext(), RecyclerView.VERTICAL, false);
            mCitiesList.setLayoutManager(linearLayoutManager);
            mCitiesList.setAdapter(mAdapter);
        }
    }

    /**
     * Class to listen load selected city
     */
    public class LoadSelectedCityListener implements CityManager.LoadSelectedCityListener {

        private LoadSelectedCityListener() {
        }

        @Override
        public void onLoadSelectedCity(final String text, final String normalizedUf, boolean geoCity) {
            // The selection is stored in the adapter before update() sets the items and redraws
            // the list.
            mAdapter.setSelectedCity(text, normalizedUf, geoCity);
            update();
        }
    }

    /**
     * Class to listen when city item was clicked
     */
    public class ItemClickListener implements CityListAdapter.CityClickListener {

        private ItemClickListener() {
        }

        @Override
        public void onCityClicked(final int position, @NotNull final CityCard cityCard) {
            // The selected geo city is saved only if it is not already selected. A regular city is
            // saved if the geo city was selected or its name or state differs: with a non-geo
            // selection whose normalized name and state match the tapped city, nothing is saved or
            // tracked. The activity is still finished in every case.
            switch (cityCard.getCardType()) {
                case GEO_CITY:
                    if (!mAdapter.getSelectedGeoCity()) {
                        mCityManager.saveSelectedGeoCity();
                        ForecastStocksManager.getInstance().reload();
                        UOLMetricsTrackerManager.getInstance().sendTrack(new GeoCitySelectionActionMetricsTrack(METRICS_SCREEN));
                    }
                    break;
                case CITY:
                    // The cast depends on CITY cards being CityBean instances.
                    final CityBean cityBean = (CityBean) cityCard;
                    if (mAdapter.getSelectedGeoCity() || !cityBean.getNormalizedName().equals(mAdapter.getSelectedCity()) || !cityBean.getNormalizedUf().equals(mAdapter.getSelectedUf())) {
                        mCityManager.saveSelectedCity(cityBean);
                        ForecastStocksManager.getInstance().reload();
                        UOLMetricsTrackerManager.getInstance().sendTrack(new CitySelectionActionMetricsTrack(METRICS_SCREEN));
                    }
                    break;
                default:
                    break;
            }
            // The fragment may already be detached, and then there is no activity to finish.
            if (getActivity() != null) {
                getActivity().finish();
            }
        }

        @Override
        public void onLocationPermissionClicked() {
            // The card metric is sent on every click, whatever the permission outcome turns out to
            // be.
            mPermissionControl.verifyPermission(CitySelectionFragment.this, new OnPermissionCallback());
            UOLMetricsTrackerManager.getInstance().sendTrack(new LocationPermissionCardMetricsTrack(METRICS_SCREEN));
        }
    }

    /**
     * Class to listen search events
     */
    public static class SearchTextListener implements SearchView.OnQueryTextListener {

        /**
         * Both callbacks return false, which lets the SearchView apply its default handling; no
         * filtering of the list is done here.
         */
        private SearchTextListener() {
        }

        @Override
        public boolean onQueryTextSubmit(final String query) {
            return false;
        }

        @Override
        public boolean onQueryTextChange(final String newQuery) {
            return false;
        }
    }

    /**
     * Receives the outcome of the location permission request: a grant starts a location load and
     * sends the agree metric, while a denial only sends the not-agree metric.
     */
    public class OnPermissionCallback implements PermissionControl.PermissionCallback {

        private OnPermissionCallback() {
        }

        @Override
        public void onPermissionGranted() {
            LocationManager.getInstance().loadLocation();
            UOLMetricsTrackerManager.getInstance().sendTrack(new LocationPermissionAgreeMetricsTrack(METRICS_SCREEN));
        }

        @Override
        public void onPermissionDenied() {
            UOLMetricsTrackerManager.getInstance().sendTrack(new LocationPermissionNotAgreeMetricsTrack(METRICS_SCREEN));

        }
    }
}
