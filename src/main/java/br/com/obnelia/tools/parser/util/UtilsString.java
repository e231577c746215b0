package br.com.obnelia.tools.parser.util;

import android.util.Patterns;
import android.webkit.URLUtil;

import androidx.annotation.Nullable;

import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;

import java.text.Normalizer;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Regras de texto usadas pelos parsers, pelas métricas e pelos browsers.
 */
public final class UtilsString {

    private static final Pattern DIACRITICS = Pattern.compile("\\p{InCombiningDiacriticalMarks}+");
    private static final Pattern SPECIAL_CHARS = Pattern.compile("[^a-z0-9 ]");

    private UtilsString() {
    }

    /**
     * Verifica se o texto é uma URL web: esquema http ou https seguido de um endereço que
     * {@link Patterns#WEB_URL} aceita por inteiro. Links de app (por exemplo "uolnoticias://home"),
     * "about:blank", texto em branco e null não são URLs válidas.
     *
     * @param url Texto a verificar.
     * @return true se for uma URL http ou https válida.
     */
    public static boolean isUrlValid(@Nullable final String url) {
        return url != null && URLUtil.isNetworkUrl(url) && Patterns.WEB_URL.matcher(url).matches();
    }

    /**
     * Verifica se o texto é a URL de um web service, que segue o padrão web seguro: uma URL válida
     * (ver {@link #isUrlValid(String)}) com esquema https.
     *
     * @param url Texto a verificar.
     * @return true se for uma URL https válida.
     */
    public static boolean isWsValid(@Nullable final String url) {
        return isUrlValid(url) && URLUtil.isHttpsUrl(url);
    }

    /**
     * Remove os acentos do texto, mantendo o resto como está: "Notícias Brasil" vira
     * "Noticias Brasil".
     *
     * @param text Texto a normalizar.
     * @return O texto sem acentos, ou null se text for null.
     */
    @Nullable
    public static String normalize(@Nullable final String text) {
        if (text == null) {
            return null;
        }
        return DIACRITICS.matcher(Normalizer.normalize(text, Normalizer.Form.NFD)).replaceAll("");
    }

    /**
     * Deixa só letras minúsculas sem acento, dígitos e espaços: "São Paulo" vira "sao paulo", e
     * "Embu-Guaçu" vira "embuguacu".
     *
     * @param text Texto a limpar.
     * @return O texto limpo, ou null se text for null.
     */
    @Nullable
    public static String removeSpecialChars(@Nullable final String text) {
        if (text == null) {
            return null;
        }
        return SPECIAL_CHARS.matcher(normalize(text).toLowerCase(Locale.ROOT)).replaceAll("");
    }

    /**
     * Gera o texto de um array JSON com os valores da lista, na ordem, para servir de "enum" num
     * schema: ["esporte","app-home"]. É o valor que o mapa de substituição do UOLSchemaApplier
     * coloca no lugar de "${ValidSections}".
     *
     * @param values Valores do enum; null gera um array vazio.
     * @return O array JSON em texto.
     */
    public static String generateEnumFromStringList(@Nullable final List<String> values) {
        final ArrayNode array = JsonNodeFactory.instance.arrayNode();
        if (values != null) {
            for (final String value : values) {
                array.add(value);
            }
        }
        return array.toString();
    }
}
