/*
 * Decodes a Volley network response body into a trimmed string and returns it as a success with
 * cache headers parsed from the response. The charset comes from the response headers unless a
 * non-blank response encoding is set. Any exception, such as an unknown charset, becomes a
 * ParseError response. A cancelled request yields null.
 */
package br.com.obnelia.tools.communication.request;

import android.util.Log;

import br.com.obnelia.tools.communication.request.interf.UOLRequestListener;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;

import org.apache.commons.lang3.StringUtils;

public class UOLStringDataRequest extends AbstractUOLRequest<String> {

	private static final String LOG_TAG = UOLStringDataRequest.class.getSimpleName();

	public UOLStringDataRequest(final UOLCommRequest request, final UOLRequestListener<String> listener) {
		super(request, String.class, listener);
	}

	@SuppressWarnings("rawtypes")
	@Override
	protected final Response<String> parseNetworkResponse(final NetworkResponse response) {
		Response<String> resp = null;
		String content = null;

		// When cancelled, the body is not decoded and null is returned.
		if (!isCanceled()) {
			try {
				String charsetName = HttpHeaderParser.parseCharset(response.headers);

				// A set encoding wins; for example, "UTF-8" is used even if the headers say
				// ISO-8859-1.
				if (!StringUtils.isBlank(this.getResponseEncoding())){
					charsetName = this.getResponseEncoding();
				}

				content = new String(response.data, charsetName);
				// For example, "  ok\n" becomes "ok".
				content = content.trim();	
				Log.d(LOG_TAG, "Content for the request to " + this.getUrl() + ":\n" + content);

				resp = Response.success(content, HttpHeaderParser.parseCacheHeaders(response));
				// This runs after the success is built; if it throws, the catch replaces that
				// success with a ParseError.
				this.parseResponseHeaders(response);
			} catch (UnsupportedEncodingException e) {
				Log.e(LOG_TAG, "Could not parse the string response. Content: " + content, e);
				resp = Response.error(new ParseError(e));
			} catch (JsonSyntaxException e) {
				Log.e(LOG_TAG, "Could not parse the string response. Content: " + content, e);
				resp = Response.error(new ParseError(e));
			} catch (Exception e) {
				Log.e(LOG_TAG, "Could not parse the string response. Content: " + content, e);
				resp = Response.error(new ParseError(e));
			}
		}

		return resp;
	}

}
