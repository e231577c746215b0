package br.com.obnelia.tools.communication.request;

import android.util.Log;

import br.com.obnelia.tools.communication.request.interf.UOLRequestListener;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Give a response from a http request and the expected type, parse the content into a list of objects.
 * 
 * @param <T> Type of object, the object that needs to be transformed
 * @param <U> The list object {@see List<T>}
 */
public class UOLJsonArrayDataRequest<T, U extends List<T>> extends AbstractUOLRequest<U> {

	private static final String LOG_TAG = UOLJsonArrayDataRequest.class.getSimpleName();
	
	private final Gson mGson;

	/**
	 * Creates a UOLJsonArrayDataRequest from a Json request and the the Java class of the type to be
	 * parsed
	 * 
	 * @param request Json request to be performed, optionally with a custom Gson Builder
	 * @param clazz Wrapper class or Java class that this request will try to map
	 * @param listener Callback when the services responds or fails
	 */
	public UOLJsonArrayDataRequest(final UOLJsonRequest request, final Class<U> clazz,
			final UOLRequestListener<U> listener) {
		super(request, clazz, listener);
		// The builder is read once, here. Calling setGsonBuilder on the request later does not
		// change this instance. A null builder gives a default Gson.
		if (request.getGsonBuilder() == null) {
			this.mGson = new Gson();
		} else {
			this.mGson = request.getGsonBuilder().create();
		}
	}

	/**
	 * Parse the response from the http request and returns it to the caller. If a parsing error
	 * occurs, an error response is returned. If the request was cancelled, null is returned.
	 * 
	 * @param response Response return from a http request
	 */
	@Override
	protected final Response<U> parseNetworkResponse(final NetworkResponse response) {
		Response<U> resp = null;
		String content = null;

		// A cancelled request yields null, not an error response, so no listener callback follows
		// from parsing.
		if (!isCanceled()) {
			try {
				String charsetName = HttpHeaderParser.parseCharset(response.headers);
				// A null, empty or whitespace-only response encoding falls back to the charset
				// from the headers.
				if (!StringUtils.isBlank(this.getResponseEncoding())){
				  charsetName = this.getResponseEncoding();
				}
				// An unknown charset name throws UnsupportedEncodingException and ends up as a
				// ParseError.
				content = new String(response.data, charsetName);
				// The whole body is logged at debug level, which can be large.
				Log.d(LOG_TAG, "Content for the request to " + this.getUrl() + ":\n" + content);
				final Type listType = this.getRequestClass();
				final U data = this.mGson.fromJson(content, listType);
				resp = Response.success(data, HttpHeaderParser.parseCacheHeaders(response));

				// Response headers are parsed only after a successful decode. A parse failure
				// skips them.
				this.parseResponseHeaders(response);
			} catch (UnsupportedEncodingException e) {
				Log.e(LOG_TAG, "Could not parse the JSON response. Content: " + content, e);
				resp = Response.error(new ParseError(e));
			} catch (JsonSyntaxException e) {
				Log.e(LOG_TAG, "Could not parse the JSON response. Content: " + content, e);
				resp = Response.error(new ParseError(e));
			} catch (Exception e) {
				Log.e(LOG_TAG, "Could not parse the JSON response. Content: " + content, e);
				resp = Response.error(new ParseError(e));
			}
		}

		return resp;
	}

}
