package br.com.obnelia.tools.schemaapplier.model.bean;

import com.fasterxml.jackson.databind.JsonNode;

/**
 * Resultado da validação de um JSON pelo schema de um applier: se é válido e o JSON validado.
 */
public class SchemaApplierResponseBean {

    private final boolean mValid;
    private final JsonNode mJson;

    /**
     * @param valid true se o JSON segue o schema.
     * @param json  O JSON validado.
     */
    public SchemaApplierResponseBean(final boolean valid, final JsonNode json) {
        mValid = valid;
        mJson = json;
    }

    /**
     * @return true se o JSON segue o schema.
     */
    public boolean isValid() {
        return mValid;
    }

    /**
     * @return O JSON validado, também quando ele não é válido.
     */
    public JsonNode getJson() {
        return mJson;
    }
}
