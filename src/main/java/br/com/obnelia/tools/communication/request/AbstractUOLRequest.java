/*
 * Adapts a UOLCommRequest description to a Volley request and relays results to a
 * UOLCommRequestListener. The constructor fixes the method, the URL (with parameters folded in
 * only for GET), the tag, the retry policy and an error adapter. Volley then pulls getHeaders,
 * getBody and getBodyContentType when sending. Response headers and cookies land in this object's
 * own collections only through parseResponseHeaders, so the listener sees them empty unless that
 * ran before delivery. parseNetworkResponse is left abstract for subclasses.
 */
package br.com.obnelia.tools.communication.request;

import android.net.Uri;

import br.com.obnelia.tools.communication.request.exception.UOLCommRequestException;
import br.com.obnelia.tools.communication.request.interf.UOLCommRequestListener;
import br.com.obnelia.tools.communication.request.util.RequestUtil;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.cookie.DateUtils;

public abstract class AbstractUOLRequest<T> extends Request<T> {
    public final UOLCommRequestListener<T> mListener;
    public final UOLCommRequest mRequestParams;
    /**
     * Filled only by parseResponseHeaders; the listener gets unmodifiable views of this list and
     * the map below.
     */
    public final List<Cookie> mResponseCookies;
    public final Map<String, String> mResponseHeaders;
    public UOLBodyRequest mBody;
    public Class<T> mRequestClass;

    public AbstractUOLRequest(UOLCommRequest requestParams, UOLCommRequestListener<T> listener) {
        // RequestMethod ids 0 and 1 are Volley's GET and POST. rewriteUrl and
        // InternalErrorListener are static because no instance state exists before super returns.
        super(requestParams.getRequestMethod().getRequestId(),
              AbstractUOLRequest.rewriteUrl(
                requestParams.getRequestMethod(),
                    requestParams.getUrl(),
                    requestParams.getRequestParams(),
                    requestParams.getSortRequestParameters()),
            new InternalErrorListener<>(listener));

        mRequestParams = requestParams;
        mListener = listener;

        mResponseCookies = new ArrayList<>();
        mResponseHeaders = new LinkedHashMap<>();

        setTag(requestParams.getRequestTag());

        // Without a positive timeout, Volley's default policy stays. A null or negative retry
        // count becomes 1: timeout 5000 with no retry gives DefaultRetryPolicy(5000, 1, default
        // backoff).
        if (requestParams.getRequestTimeout() > 0) {
            int retries = requestParams.getRequestRetry() == null || requestParams.getRequestRetry() < 0
                    ? 1
                    : requestParams.getRequestRetry();

            setRetryPolicy(new DefaultRetryPolicy(
                    requestParams.getRequestTimeout(), retries, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
            ));
        }
    }

    /**
     * For the Gson data requests, which parse the body into requestClass themselves.
     */
    public AbstractUOLRequest(UOLCommRequest requestParams, Class<T> requestClass, UOLCommRequestListener<T> listener) {
        this(requestParams, listener);
        mRequestClass = requestClass;
    }

    /**
     * Every Java platform must support UTF-8, so the catch only satisfies the checked exception.
     */
    private byte[] getEncodedBody(String requestBody) {
        byte[] body;
        try {
            body = requestBody.getBytes("UTF-8");
        } catch (UnsupportedEncodingException uEE) {
            body = new byte[0];
        }

        return body;
    }

    /**
     * Joins URI-encoded key=value parts with '&' and keeps duplicate keys, so [a=1, a=2] becomes
     * "a=1&a=2". Used for POST when a one-value-per-key Map cannot hold the list.
     */
    private byte[] getEncodedParametersForBody(List<KeyValuePair> params) {
        StringBuilder encodedParams = new StringBuilder();
        for (Iterator<KeyValuePair> iterator = params.iterator(); iterator.hasNext(); ) {
            KeyValuePair nextParam = iterator.next();
            encodedParams.append(Uri.encode(nextParam.getKey(), "UTF-8"));
            encodedParams.append("=");
            encodedParams.append(Uri.encode(nextParam.getValue(), "UTF-8"));
            if (iterator.hasNext()) {
                encodedParams.append("&");
            }
        }

        return getEncodedBody(encodedParams.toString());
    }

    /**
     * Only GET moves params into the query string through RequestUtil; POST keeps the URL and
     * sends params in the body.
     */
    public static String rewriteUrl(RequestMethod method, String url, List<KeyValuePair> params, boolean orderParams) {
        String rewrittenUrl = url;
        if (method == RequestMethod.GET) {
            rewrittenUrl = RequestUtil.rewriteUrl(url, params, orderParams);
        }

        return rewrittenUrl;
    }

    public UOLBodyRequest getBodyRequest() {
        return mBody;
    }

    public UOLCommRequestListener<T> getListener() {
        return mListener;
    }

    public Class<T> getRequestClass() {
        return mRequestClass;
    }

    public String getCacheData() {
        return mListener != null ? mListener.getCacheData() : null;
    }

    public String getResponseEncoding() {
        return mRequestParams.getResponseEncoding();
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        byte[] bodyBytes = null;

        if (mRequestParams.getRequestMethod() == RequestMethod.POST) {
            if (mBody != null && StringUtils.isNotBlank(mBody.getValue())) {
                bodyBytes = getEncodedBody(mBody.getValue());
            } else if (!hasRepeatedParams()) {
                bodyBytes = super.getBody();
            } else {
                List<KeyValuePair> params = mRequestParams.getRequestParams();
                bodyBytes = getEncodedParametersForBody(params);
            }
        }

        return bodyBytes;
    }

    /**
     * Assumes mBody is set, which getBodyContentType checks first. Content type application/json
     * with UTF-8 params encoding gives "application/json;charset=UTF-8".
     */
    public String getBodyContentTypePost() {
        return mBody.getContentType() + ";charset=" + getParamsEncoding();
    }

    @Override
    public String getBodyContentType() {
        String contentTypeBody;

        // Both value and content type must be non-blank; otherwise Volley's default form content
        // type is used, even for a raw body without a type.
        if (mBody != null && StringUtils.isNotBlank(mBody.getValue())
                && StringUtils.isNotBlank(mBody.getContentType())) {
            contentTypeBody = getBodyContentTypePost();
        } else {
            contentTypeBody = super.getBodyContentType();
        }

        return contentTypeBody;
    }

    @Override
    public final Map<String, String> getHeaders() throws AuthFailureError {
        // Later puts override earlier ones with the same name: request headers over Volley
        // defaults, then the user agent, then the Cookie header.
        Map<String, String> headersMap = new HashMap<>();

        Map<String, String> defaultHeaders = super.getHeaders();
        if (defaultHeaders != null) {
            headersMap.putAll(defaultHeaders);
        }

        if (mRequestParams.getHeaders() != null) {
            headersMap.putAll(mRequestParams.getHeaders());
        }

        if (mRequestParams.getUserAgent() != null) {
            headersMap.put("User-Agent", mRequestParams.getUserAgent());
        }

        // All the cookies go in one Cookie header, separated by "; ".
        if (!mRequestParams.getRequestCookies().isEmpty()) {
            StringBuilder cookieStringBuilder = new StringBuilder();
            for (Cookie cookie : mRequestParams.getRequestCookies()) {
                if (cookieStringBuilder.length() > 0) {
                    cookieStringBuilder.append("; ");
                }
                // Each cookie's attributes follow its own pair, so cookie a with value 1 and path
                // / gives "a=1; Path=/".
                cookieStringBuilder.append(cookie.getName()).append("=").append(cookie.getValue());

                if (cookie.getDomain() != null) {
                    cookieStringBuilder.append("; ").append(CookieAttr.DOMAIN.getAttrName())
                            .append("=").append(cookie.getDomain());
                }

                if (cookie.getPath() != null) {
                    cookieStringBuilder.append("; ").append(CookieAttr.PATH.getAttrName())
                            .append("=").append(cookie.getPath());
                }

                if (cookie.getExpiryDate() != null) {
                    cookieStringBuilder.append("; ").append(CookieAttr.EXPIRES.getAttrName())
                            .append("=").append(DateUtils.formatDate(cookie.getExpiryDate()));
                }

                if (cookie.isSecure()) {
                    cookieStringBuilder.append("; ").append(CookieAttr.SECURE.getAttrName());
                }
            }
            headersMap.put("Cookie", cookieStringBuilder.toString());
        }

        return headersMap;
    }

    @Override
    public final Map<String, String> getParams() throws AuthFailureError {
        return !hasRepeatedParams() && mRequestParams.getRequestParams() != null ?
                RequestUtil.buildParamsMap(mRequestParams.getRequestParams()) : null;
    }

    /**
     * Stops at the first key already seen: [a, b, a] returns true at the third entry. A null list
     * gives false, and two null keys count as a repeat.
     */
    private boolean hasRepeatedParams() {
        boolean hasRepeatedParams = false;
        List<KeyValuePair> requestParams = mRequestParams.getRequestParams();
        if (requestParams != null) {
            HashSet<String> paramsKeys = new HashSet<>();

            for (int i = 0; i < requestParams.size() && !hasRepeatedParams; i++) {
                KeyValuePair param = requestParams.get(i);

                String paramKey = param.getKey();
                hasRepeatedParams = paramsKeys.contains(paramKey);

                paramsKeys.add(paramKey);
            }
        }

        return hasRepeatedParams;
    }

    public void setBodyRequest(UOLBodyRequest body) {
        mBody = body;
    }

    /**
     * Runs the listener's background hook with status, body text and current cache; without a
     * listener the result is null.
     */
    public T deliveryDoBackgroundProcessing(int statusCode, String responseString, String currentCache) {
        return mListener != null ? mListener.doBackgroundProcessing(statusCode, responseString,
                Collections.unmodifiableList(mResponseCookies),
                Collections.unmodifiableMap(mResponseHeaders), currentCache)
                : null;
    }

    @Override
    public final void deliverResponse(T response) {
        if (mListener != null) {
            mListener.onSuccess(response,
                    Collections.unmodifiableList(mResponseCookies),
                    Collections.unmodifiableMap(mResponseHeaders));
        }
    }

    /**
     * Appends to what was collected, so a second call adds the cookies again, while headers with
     * the same name are overwritten.
     */
    public final void parseResponseHeaders(NetworkResponse response) {
        if (response.headers != null) {
            mResponseHeaders.putAll(response.headers);

            List<Cookie> responseCookies = RequestUtil.parseSetCookieHeaders(response.headers);
            mResponseCookies.addAll(responseCookies);
        }
    }

    /**
     * Splits Volley errors: timeouts go to onTimeout, anything else to onError with the HTTP
     * status, or -1 when no response arrived.
     */
    public static class InternalErrorListener<T> implements Response.ErrorListener {
        public final UOLCommRequestListener<T> mListener;

        public InternalErrorListener(UOLCommRequestListener<T> listener) {
            mListener = listener;
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            if (mListener != null) {
                if (error instanceof TimeoutError) {
                    mListener.onTimeout();
                } else {
                    int statusCode = error.networkResponse != null ?
                            error.networkResponse.statusCode : -1;
                    mListener.onError(statusCode, new UOLCommRequestException(error));
                }
            }
        }
    }
}
