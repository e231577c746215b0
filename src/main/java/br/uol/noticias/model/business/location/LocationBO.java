/*
 * Sends the user's coordinates to the location service named in the remote configuration and
 * delivers the parsed LocationBean to a listener. getUserLocationData builds a GET request with
 * the latitude and longitude as parameters. It adds the header name and token from the same
 * configuration and runs the request through the owned RequestBO. Every request carries
 * REQUEST_TAG, which is how cancelRequest finds it.
 */
package br.uol.noticias.model.business.location;

import br.com.obnelia.tools.communication.request.KeyValuePair;
import br.com.obnelia.tools.communication.request.RequestMethod;
import br.com.obnelia.tools.communication.request.UOLCommRequest;
import br.com.obnelia.tools.request.model.business.RequestBO;
import br.com.obnelia.tools.request.model.business.UIRequestListener;
import br.uol.noticias.AppSingleton;
import br.uol.noticias.model.bean.config.LocationConfigBean;
import br.uol.noticias.model.bean.location.LocationBean;

import java.util.ArrayList;

public final class LocationBO {

    //region Constants
    public static final String LATITUDE_PARAM = "lat";
    public static final String LONGITUDE_PARAM = "lon";

    public static final String LOCATION_APPLIER = "location.applier";
    /**
     * Tag given to each request created here; cancelRequest cancels by this same tag, so the two
     * must stay equal.
     */
    public static final String REQUEST_TAG = "location-request";
    //endregion

    //region Fields
    public final RequestBO mBO;
    //endregion

    public LocationBO() {
        // Each LocationBO owns its own RequestBO, so cancelling affects only requests made through
        // this instance.
        mBO = new RequestBO();
    }

    //region Public Methods
    public void cancelRequest() {
        mBO.cancelRequest(REQUEST_TAG);
    }

    /**
     * The remote configuration is read on every call, so a changed URL, header or token applies
     * from the next request on.
     */
    public void getUserLocationData(final UIRequestListener<LocationBean> requestListener, final String latitude, final String longitude) {
        final ArrayList<KeyValuePair> params = new ArrayList<>();
        params.add(new KeyValuePair(LATITUDE_PARAM, latitude));
        params.add(new KeyValuePair(LONGITUDE_PARAM, longitude));

        // There is no null check here, so the remote configuration and its location section must
        // already be loaded.
        final LocationConfigBean locationConfigBean = AppSingleton.getInstance().getRemoteConfigBean().getLocation();

        final UOLCommRequest request = mBO.createRequest(locationConfigBean.getUrl(), RequestMethod.GET, REQUEST_TAG, params);
        // Both the header name and its value come from configuration.
        request.addHeader(locationConfigBean.getHeader(), locationConfigBean.getToken());
        // LocationBean.class is the JSON response type and matches the listener's type parameter.
        mBO.executeJsonRequest(request, requestListener, null, LocationBean.class, LOCATION_APPLIER, null, null, true, true);
    }
    //endregion
}
