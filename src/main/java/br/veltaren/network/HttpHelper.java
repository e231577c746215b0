package br.veltaren.network;

import android.content.Context;

import br.veltaren.utils.IOUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * One GET request at a time: the body is read whole and kept as text.
 */
public class HttpHelper {

    private static final int CONNECT_TIMEOUT = 15000;

    private int readTimeout = 30000;
    private HttpURLConnection connection;
    private byte[] body;
    private String charset = "UTF-8";

    public HttpHelper() {
    }

    public HttpHelper(Context context) {
    }

    public void setReadTimeout(int millis) {
        this.readTimeout = millis;
    }

    public void doGet(String url) throws IOException {
        doGet(url, charset);
    }

    /**
     * GETs the address with the parameters as its query string (UTF-8).
     */
    public void doGet(String url, Map<String, String> params) throws IOException {
        doGet(Http.getURLWithQueryString(url, params, charset), charset);
    }

    /**
     * GETs the address, the body read as text in the charset; an HTTP error status is an IOException.
     */
    public void doGet(String url, String charset) throws IOException {
        this.charset = charset;
        close();
        connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(CONNECT_TIMEOUT);
        connection.setReadTimeout(readTimeout);
        int status = connection.getResponseCode();
        if (status >= 400) {
            throw new IOException("HTTP " + status + " for " + url);
        }
        InputStream in = connection.getInputStream();
        try {
            body = IOUtils.toByteArray(in);
        } finally {
            in.close();
        }
    }

    /**
     * The body of the last request, null before one succeeded.
     */
    public String getString() throws IOException {
        return body == null ? null : new String(body, charset);
    }

    public void close() {
        if (connection != null) {
            connection.disconnect();
            connection = null;
        }
    }
}
