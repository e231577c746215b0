package br.com.obnelia.tools.communication.request;

import com.google.gson.GsonBuilder;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Represents request that expects Json as the result
 * 
 */
public class UOLJsonRequest extends UOLCommRequest {

	/**
	 * Null means the data requests build a default Gson.
	 */
	private GsonBuilder mGsonBuilder;

	/**
	 * Creates a basic Json Request
	 * 
	 * @param requestMethod Method for the request (POST, GET etc)
	 * @param url The url of the webservice
	 * @param requestParams Parameters to be transformed into body or post data
	 */
	public UOLJsonRequest(final RequestMethod requestMethod, final String url,
			final List<KeyValuePair> requestParams) {
		// This constructor leaves the Gson builder null.
		super(requestMethod, url, requestParams);
	}

	/**
	 * Creates a basic Json Request with a custom Gson Builder
	 * 
	 * @param requestMethod Method for the request (POST, GET etc)
	 * @param url The url of the webservice
	 * @param requestParams Parameters to be transformed into body or post data
	 * @param gsonBuilder Custom Gson Builder
	 */
	public UOLJsonRequest(final RequestMethod requestMethod, final String url,
			final List<KeyValuePair> requestParams, final GsonBuilder gsonBuilder) {
		super(requestMethod, url, requestParams);
		this.mGsonBuilder = gsonBuilder;
	}

	/**
	 * Return a custom Gson Builder or null if it was not set
	 * 
	 * @return custom Gson Builder or null if it was not set
	 */
	public GsonBuilder getGsonBuilder() {
		return this.mGsonBuilder;
	}

	/**
	 * Sets a new Gson Builder
	 * 
	 * @param gsonBuilder Custom Gson Builder
	 */
	public void setGsonBuilder(final GsonBuilder gsonBuilder) {
		this.mGsonBuilder = gsonBuilder;
	}

	/**
	 * Creates a UOL Json Request
	 * 
	 * @param requestMethod POST, PUT, GET etc
	 * @param url Http or Https url for the request
	 * @param requestParams Parameters needed for the request (Ex: post fields)
	 * @param cookies Cookies needed for the request
	 * @param tag For identification purposes, added to th request
	 * @param timeout Timeout for the request
	 * @param gsonBuilder Builder to instantiate a gson
	 * @return a new Http request
	 */
	public static UOLJsonRequest createRequest(final RequestMethod requestMethod, final String url,
			final List<KeyValuePair> requestParams, final List<KeyValuePair> cookies,
			final Object tag, final int timeout, final GsonBuilder gsonBuilder) {
		// Passes null body and content type, so a request built here never gets a body.
		return createRequest(requestMethod, url, requestParams, null, null, cookies, tag, timeout, gsonBuilder);
	}

	/**
	 * Creates a UOL Json Request
	 * 
	 * @param requestMethod POST, PUT, GET etc
	 * @param url Http or Https url for the request
	 * @param requestParams Parameters needed for the request (Ex: post fields)
	 * @param body String to be sent as the body
	 * @param contentType Format for the body content
	 * @param cookies Cookies needed for the request
	 * @param tag For identification purposes, added to th request
	 * @param timeout Timeout for the request
	 * @param gsonBuilder Builder to instantiate a gson
	 * @return a new Http request
	 */
	public static UOLJsonRequest createRequest(final RequestMethod requestMethod, final String url,
			final List<KeyValuePair> requestParams, final String body,
			final String contentType, final List<KeyValuePair> cookies,
			final Object tag, final int timeout, final GsonBuilder gsonBuilder) {

		final UOLJsonRequest request = new UOLJsonRequest(requestMethod, url, requestParams);

		// Tag, timeout and builder are stored as given, including a null builder. This factory
		// leaves forceTimeoutOnTransfer false.
		request.setRequestTag(tag);
		request.setRequestTimeout(timeout);
		request.setGsonBuilder(gsonBuilder);
		// A body is attached only when both body and content type are non-blank. A body without a
		// content type is dropped without any error.
		if (StringUtils.isNotBlank(body) && StringUtils.isNotBlank(contentType)) {
			final UOLBodyRequest bodyRequest = new UOLBodyRequest();
			bodyRequest.setValue(body);
			bodyRequest.setContentTypeBody(contentType);
			request.setBodyRequest(bodyRequest);
		}
		
		// A null cookie list adds nothing. Each pair becomes a new cookie in list order, and
		// duplicate names are kept.
		if (cookies != null) {
			for (final KeyValuePair cookie : cookies) {
				request.addRequestCookie(cookie.getKey(), cookie.getValue());
			}
		}

		return request;
	}

}
