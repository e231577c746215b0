/*
 * Gson deserializer for List<String> that parses a JSON array with a separate default Gson and
 * then, unless disabled, HTML-unescapes each element in place. Non-array input and caught parse
 * errors yield null. The unescape flag is fixed at construction.
 */
package br.com.obnelia.tools.parser.gson;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import org.unbescape.html.HtmlEscape;

public class UOLListStringDeserializer implements JsonDeserializer<List<String>> {

    private final static String LOG_TAG = UOLListStringDeserializer.class.getSimpleName();

    private final boolean mShouldUnescapeHtml;

    /**
     * @param shouldUnescapeHtml true para fazer o unescape do HTML
     */
    public UOLListStringDeserializer(Boolean shouldUnescapeHtml) {
        // Null means unescape, the same default that UOLFieldDeserializer uses.
        if (shouldUnescapeHtml == null) {
            this.mShouldUnescapeHtml = true;

        } else {
            this.mShouldUnescapeHtml = shouldUnescapeHtml.booleanValue();
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see com.google.gson.JsonDeserializer#deserialize(com.google.gson.JsonElement, java.lang.reflect.Type, com.google.gson.JsonDeserializationContext)
     */
    @Override
    public List<String> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        List<String> list = null;

        if (json != null) {
            try {
                // Non-array input, e.g. a lone string, returns null instead of a one-element list.
                if (json.isJsonArray()) {
                    // A fresh Gson without registered adapters is used, so parsing does not go
                    // back through the adapters registered on the calling Gson.
                    final Gson gson = new GsonBuilder().create();
                    final Type listType = new TypeToken<List<String>>() {
                    }.getType();

                    list = (List<String>) gson.fromJson(json, listType);

                    if ((list != null) && this.mShouldUnescapeHtml) {
                        // Elements are replaced by index in the list Gson returned, so ["a &lt;
                        // b"] becomes ["a < b"] without building a new list.
                        for (int i = 0; i < list.size(); i++) {
                            final String value = HtmlEscape.unescapeHtml(list.get(i));

                            list.set(i, value);
                        }
                    }
                }

            } catch (JsonSyntaxException jse) {
                // A caught failure is logged, and the method returns null.
                Log.w(LOG_TAG, "Ocorreu um erro ao obter o valor", jse);

            } catch (NumberFormatException nfe) {
                Log.w(LOG_TAG, "Ocorreu um erro ao obter o valor", nfe);

            } catch (ClassCastException cce) {
                Log.w(LOG_TAG, "Ocorreu um erro ao obter o valor", cce);

            } catch (IllegalStateException ise) {
                Log.w(LOG_TAG, "Ocorreu um erro ao obter o valor", ise);
            }
        }

        return list;
    }
}
