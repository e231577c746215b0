package br.com.obnelia.tools.communication.request.util;

import android.net.Uri;

import br.com.obnelia.tools.communication.request.CookieAttr;
import br.com.obnelia.tools.communication.request.KeyValuePair;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.cookie.BasicClientCookie2;
import org.apache.http.impl.cookie.DateParseException;
import org.apache.http.impl.cookie.DateUtils;

/**
 * Montagem de URLs e parâmetros das requisições e leitura dos cookies das respostas.
 */
public final class RequestUtil {

    private static final String SET_COOKIE_HEADER = "Set-Cookie";

    private RequestUtil() {
    }

    /**
     * Acrescenta os parâmetros à query da URL, codificados, na ordem da lista (ou ordenados pela
     * chave), mantendo chaves repetidas: ("a","1"),("a","2") dá "?a=1&a=2". Usa "&" se a URL já tem
     * query. Um valor null vai vazio.
     *
     * @param url         A URL.
     * @param params      Os parâmetros; null ou vazio deixa a URL como está.
     * @param orderParams Verdadeiro para ordenar os parâmetros pela chave.
     * @return A URL com os parâmetros.
     */
    public static String rewriteUrl(final String url, final List<KeyValuePair> params, final boolean orderParams) {
        if (url == null || params == null || params.isEmpty()) {
            return url;
        }

        final List<KeyValuePair> sortedParams = new ArrayList<>(params);
        if (orderParams) {
            Collections.sort(sortedParams);
        }

        final StringBuilder rewrittenUrl = new StringBuilder(url);
        char separator = url.indexOf('?') < 0 ? '?' : '&';
        for (final KeyValuePair param : sortedParams) {
            rewrittenUrl.append(separator)
                    .append(Uri.encode(StringUtils.defaultString(param.getKey())))
                    .append('=')
                    .append(Uri.encode(StringUtils.defaultString(param.getValue())));
            separator = '&';
        }

        return rewrittenUrl.toString();
    }

    /**
     * Transforma os parâmetros num mapa chave-valor, na ordem da lista, para o corpo de um POST.
     * Uma chave repetida fica com o último valor; um valor null vai vazio.
     *
     * @param params Os parâmetros.
     * @return O mapa.
     */
    public static Map<String, String> buildParamsMap(final List<KeyValuePair> params) {
        final Map<String, String> paramsMap = new LinkedHashMap<>();
        for (final KeyValuePair param : params) {
            paramsMap.put(param.getKey(), StringUtils.defaultString(param.getValue()));
        }
        return paramsMap;
    }

    /**
     * Lê o cookie do header Set-Cookie (nome sem distinção de maiúsculas) dos headers de uma
     * resposta: "id=42; Domain=uol.com.br; Path=/; Expires=Wed, 21 Oct 2026 07:28:00 GMT; Secure".
     * HttpOnly, atributos desconhecidos e datas inválidas são ignorados.
     *
     * @param headers Headers da resposta.
     * @return O cookie numa lista, ou uma lista vazia se não houver Set-Cookie com nome.
     */
    public static List<Cookie> parseSetCookieHeaders(final Map<String, String> headers) {
        final List<Cookie> cookies = new ArrayList<>();

        for (final Map.Entry<String, String> header : headers.entrySet()) {
            if (SET_COOKIE_HEADER.equalsIgnoreCase(header.getKey()) && header.getValue() != null) {
                final Cookie cookie = parseSetCookie(header.getValue());
                if (cookie != null) {
                    cookies.add(cookie);
                }
            }
        }

        return cookies;
    }

    private static Cookie parseSetCookie(final String setCookie) {
        final String[] parts = setCookie.split(";");
        final int nameEnd = parts[0].indexOf('=');
        if (nameEnd <= 0 || StringUtils.isBlank(parts[0].substring(0, nameEnd))) {
            return null;
        }

        final BasicClientCookie2 cookie = new BasicClientCookie2(parts[0].substring(0, nameEnd).trim(),
                parts[0].substring(nameEnd + 1).trim());

        for (int i = 1; i < parts.length; i++) {
            final int valueStart = parts[i].indexOf('=');
            final String name = (valueStart < 0 ? parts[i] : parts[i].substring(0, valueStart)).trim();
            final String value = valueStart < 0 ? null : parts[i].substring(valueStart + 1).trim();
            final CookieAttr attr = CookieAttr.fromString(name);

            if (attr == CookieAttr.DOMAIN) {
                cookie.setDomain(value);
            } else if (attr == CookieAttr.PATH) {
                cookie.setPath(value);
            } else if (attr == CookieAttr.EXPIRES && value != null) {
                try {
                    cookie.setExpiryDate(DateUtils.parseDate(value));
                } catch (final DateParseException e) {
                    // Sem data de expiração: o cookie vale para a sessão.
                }
            } else if (attr == CookieAttr.SECURE) {
                cookie.setSecure(true);
            }
        }

        return cookie;
    }
}
