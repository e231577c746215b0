package br.veltaren.network;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Plain GET requests with a number of tries, and building query strings.
 */
public class Http {

    private final int tries;

    private Http(int tries) {
        this.tries = Math.max(1, tries);
    }

    /**
     * A client that tries each request up to the given number of times.
     */
    public static Http getInstance(int tries) {
        return new Http(tries);
    }

    /**
     * GETs the address and returns the body (UTF-8); the last failure is thrown when every try fails.
     */
    public String doGet(String url) throws IOException {
        IOException failure = null;
        for (int i = 0; i < tries; i++) {
            HttpHelper http = new HttpHelper();
            try {
                http.doGet(url);
                return http.getString();
            } catch (IOException e) {
                failure = e;
            } finally {
                http.close();
            }
        }
        throw failure;
    }

    /**
     * The address with the parameters appended as a query string, encoded in the charset; the address as given when
     * there are none.
     */
    public static String getURLWithQueryString(String url, Map<String, String> params, String charset)
            throws UnsupportedEncodingException {
        if (params == null || params.isEmpty()) {
            return url;
        }
        StringBuilder s = new StringBuilder(url);
        char separator = url.contains("?") ? '&' : '?';
        for (Map.Entry<String, String> param : params.entrySet()) {
            s.append(separator).append(URLEncoder.encode(param.getKey(), charset)).append('=')
                    .append(URLEncoder.encode(param.getValue() == null ? "" : param.getValue(), charset));
            separator = '&';
        }
        return s.toString();
    }
}
