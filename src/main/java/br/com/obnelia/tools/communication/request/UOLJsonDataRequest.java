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

import org.apache.commons.lang3.StringUtils;

/**
 * Give a response from a http request and the expected type, parse the content into a object
 * 
 * @param <T> Type of object, the object that needs to be transformed
 */
public class UOLJsonDataRequest<T> extends AbstractUOLRequest<T> {

  private static final String LOG_TAG = UOLJsonDataRequest.class.getSimpleName();

  private final Gson mGson;

  /**
   * Creates a UOLJsonDataRequest from a Json request and the the Java class of the type to be
   * parsed.
   * 
   * @param request Json request to be performed, optionally with a custom Gson Builder
   * @param clazz Wrapper class or Java class that this request will try to map
   * @param listener Callback when the services responds or fails
   */
  public UOLJsonDataRequest(final UOLJsonRequest request, final Class<T> clazz,
      final UOLRequestListener<T> listener) {
    super(request, clazz, listener);
    // The builder is taken once, at construction. A null builder means a plain default Gson.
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
  @SuppressWarnings("rawtypes")
  @Override
  protected final Response<T> parseNetworkResponse(final NetworkResponse response) {
    Response<T> resp = null;
    String content = null;

    // A cancelled request returns null rather than an error response.
    if (!isCanceled()) {
      try {
        // Use the charset from the headers unless a response encoding was set
        String charsetName = HttpHeaderParser.parseCharset(response.headers);
        if (!StringUtils.isBlank(this.getResponseEncoding())){
          charsetName = this.getResponseEncoding();
        }
        content = new String(response.data, charsetName);
        Log.d(LOG_TAG, "Content for the request to " + this.getUrl() + ":\n" + content);
    
        // An AutoCancelableRequestListener is marked finished before Gson runs. isFinished() is
        // then true even when the parsing below fails and an error is delivered instead.
        final UOLRequestListener<T> listener = (UOLRequestListener<T>) getListener();
        
        if (listener instanceof AutoCancelableRequestListener) {
          final AutoCancelableRequestListener acrListener = (AutoCancelableRequestListener) listener;
          acrListener.markAsFinished();
        }

        // Gson maps the body onto the class given to the constructor. Syntax errors become a
        // ParseError below.
        resp = Response.success(this.mGson.fromJson(content, this.getRequestClass()),
            HttpHeaderParser.parseCacheHeaders(response));
        
        // Headers are read only when the body parsed, never on the error paths.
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
