/*
 * Gson deserializer for List<Integer> that accepts only a JSON array and parses it with a separate
 * default Gson. It returns null for any other input or on a caught parse error.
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

public class UOLListIntDeserializer implements JsonDeserializer<List<Integer>> {

    private final static String LOG_TAG = UOLListIntDeserializer.class.getSimpleName();

    /*
     * (non-Javadoc)
     *
     * @see com.google.gson.JsonDeserializer#deserialize(com.google.gson.JsonElement, java.lang.reflect.Type,
     * com.google.gson.JsonDeserializationContext)
     */
    @Override
    public List<Integer> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        List<Integer> list = null;

        if (json != null) {
            try {
                // A lone number such as 5 is not an array and yields null, not a one-element list.
                if (json.isJsonArray()) {
                    // A fresh Gson with no registered adapters does the parsing, so it does not
                    // pass back through the calling Gson's adapters. For example, [1,2,3] becomes
                    // a list of 1, 2 and 3.
                    final Gson gson = new GsonBuilder().create();
                    final Type listType = new TypeToken<List<Integer>>() {
                    }.getType();

                    list = (List<Integer>) gson.fromJson(json, listType);
                }

            } catch (JsonSyntaxException jse) {
                // A non-integer element such as "x" ends here, and the method returns null with no
                // partial list.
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
