package br.com.obnelia.tools.omniture.model.business;

import br.com.obnelia.tools.omniture.model.bean.UOLOmnitureTrackParamsBean;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * Classe de parser para ler o JsonObject com
 * os parâmetros de Omniture.
 *
 */
public class UOLOmnitureTrackParamsParser implements JsonDeserializer<UOLOmnitureTrackParamsBean> {

    /**
     * Método obrigatório da {@link JsonDeserializer}
     * responsável por fazer o parse do JsonElement.
     *
     * @param json Json para fazer parser.
     * @param typeOfT Type do objeto a ser pareado (não utilizado).
     * @param context Contexto (não utilizado).
     * @return {@link UOLOmnitureTrackParamsBean} com os parâmetros parseados
     *         de Omniture. Não nulo.
     */
    @Override
    public UOLOmnitureTrackParamsBean deserialize(JsonElement json, Type typeOfT,
                                                  JsonDeserializationContext context) {
        // Always returns a bean, never null. Null or non-object input, such as an array, a
        // primitive or JsonNull, yields an empty bean.
        UOLOmnitureTrackParamsBean params = new UOLOmnitureTrackParamsBean();

        if ((json == null) || !(json instanceof JsonObject)) {
            return params;
        }

        JsonObject item = (JsonObject) json;
        for (Map.Entry<String, JsonElement> entry : item.entrySet()) {
            // Only primitive values are kept; nested objects, arrays and JSON null values are
            // skipped. Numbers and booleans are stored as their text, e.g. 3 becomes "3" and true
            // becomes "true".
            if (entry.getValue() instanceof JsonPrimitive) {
                String value = entry.getValue().getAsString();
                params.putParam(entry.getKey(), value);
            }
        }

        return params;
    }

}
