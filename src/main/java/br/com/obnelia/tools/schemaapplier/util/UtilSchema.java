package br.com.obnelia.tools.schemaapplier.util;

import com.github.fge.jsonschema.main.JsonSchemaFactory;

/**
 * Criação dos validadores de JSON Schema usados pelo UOLSchemaApplier e pelo UOLValidation.
 */
public final class UtilSchema {

    private UtilSchema() {
    }

    /**
     * Cria uma fábrica de schemas com a configuração padrão do json-schema-validator: schemas sem
     * "$schema" seguem o draft v4, e os formatos padrão ("uri", "date-time", ...) são verificados.
     *
     * @return A fábrica, nova a cada chamada.
     */
    public static JsonSchemaFactory createJsonSchemaFactory() {
        return JsonSchemaFactory.byDefault();
    }
}
