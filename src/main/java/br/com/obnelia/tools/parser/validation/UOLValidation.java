package br.com.obnelia.tools.parser.validation;

import br.com.obnelia.tools.parser.exception.UOLValidationException;
import br.com.obnelia.tools.schemaapplier.UOLSchemaApplier;
import br.com.obnelia.tools.schemaapplier.model.bean.SchemaApplierResponseBean;
import br.com.obnelia.tools.schemaapplier.util.UtilSchema;

import com.fasterxml.jackson.databind.JsonNode;
import com.github.fge.jackson.JsonLoader;
import com.github.fge.jsonschema.core.exceptions.ProcessingException;
import com.github.fge.jsonschema.core.report.ProcessingReport;
import com.github.fge.jsonschema.main.JsonSchema;

import java.io.IOException;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * Static entry points only. String inputs are parsed with JsonLoader and passed on to the JsonNode
 * overloads. The applier overloads delegate to UOLSchemaApplier; the plain-schema overloads end in
 * validateJsonWithSchema(String, JsonNode, JsonNode).
 */
public final class UOLValidation {

    public static final String LOG_TAG = "UOLValidation";

    /**
     * A blank path (null, empty or whitespace only) selects the whole json. Any other path is split
     * on dots and each segment is looked up with get(), so json must be non-null in that case. A
     * missing segment gives null, and a null result makes the final overload report false.
     */
    public static JsonNode getJsonToValidate(final String path, final JsonNode json) {

        JsonNode jsonToValidate = json;

        if (StringUtils.isNotBlank(path)) {
            for (final String key : StringUtils.split(path, '.')) {
                if (jsonToValidate == null) {
                    break;
                }
                jsonToValidate = jsonToValidate.get(key);
            }
        }

        return jsonToValidate;
    }

    /**
     * Valida o json informado com base nos validadores do schema informado. Com o suporte para os validadores customizados, o usuário não precisa saber exatamente qual o nome do validador desejado.
     *
     * @param json o json para validar no formato {@link JsonNode}.
     * @param applierSchemaFileName o nome do json que contém o schema do applier para gerar o schema validador.
     * @return objeto da classe {@link SchemaApplierResponseBean} com o resultado da validação do json com base no schema validador gerado.
     * @throws UOLValidationException
     */
    public static SchemaApplierResponseBean validateJson(final JsonNode json, final String applierSchemaFileName) throws UOLValidationException {
        return validateJson(json, applierSchemaFileName, null);
    }

    /**
     * Valida o json informado com base no schema informado. A função funciona como a função '{@link UOLValidation#validateJsonWithSchema(String, JsonNode, JsonNode)}', porém o json
     * informado será um '{@link String}'. O json em {@link String} será convertido para {@link JsonNode}.
     *
     * @param jsonStr a string com o json para validar.
     * @param schemaStr o json em string com o schema para validar o json.
     * @return retorna um {@link Boolean} com o resultado da validação.
     * @throws UOLValidationException
     */
    public static boolean validateJsonWithSchema(final String jsonStr, final String schemaStr) throws UOLValidationException {
        // A null path means the whole parsed document is validated.
        return validateJsonWithSchema((String) null, jsonStr, schemaStr);
    }

    /**
     * Valida o json informado com base nos validadores do schema informado. Com o suporte para os validadores customizados, o usuário não precisa saber exatamente qual o nome do validador desejado.
     * Esse método funciona de forma parecida com o método <code>validateJson(JsonNode, String)</code>, porém recebe um json em String.
     *
     * @param jsonStr o json em String para ser validado.
     * @param applierSchemaFileName o nome do json que contém o schema do applier para gerar o schema validador.
     * @return objeto da classe {@link SchemaApplierResponseBean} com o resultado da validação do json com base no schema validador gerado.
     * @throws UOLValidationException
     */
    public static SchemaApplierResponseBean validateJson(final String jsonStr, final String applierSchemaFileName) throws UOLValidationException {
        return validateJson(jsonStr, applierSchemaFileName, null);
    }

    /**
     * Valida o json informado com base no schema informado. A função funciona como a função '{@link UOLValidation#validateJsonWithSchema(String, JsonNode, JsonNode)}', porém o schema passado deverá ser
     * um {@link String} que conterá o json do schema.
     * È possível validar somente uma parte do json principal por meio do parâmetro {@link String} {@code path}, caso necessário.
     *
     * @param path caminho para validar somente uma parte do json, por exemplo: 'result.cars'.
     * @param jsonStr o json que deverá ser validado.
     * @param schemaStr o json em string com o schema para validar o json principal.
     * @return retorna um {@link Boolean} com o resultado da validação.
     * @throws UOLValidationException
     */
    public static boolean validateJsonWithSchema(final String path, final String jsonStr, final String schemaStr) throws UOLValidationException {

        // A null schemaStr is not parsed and stays null, so the call reports false instead of
        // throwing.
        JsonNode schemaJson = null;

        try {

            if (schemaStr != null) {
                schemaJson = JsonLoader.fromString(schemaStr);
            }

        } catch (final IOException e) {
            // Parse errors are wrapped with the schema text included, so large schemas produce
            // long messages.
            throw new UOLValidationException("Error loading schema json: " + schemaStr, e);
        }

        return validateJsonWithSchema(path, jsonStr, schemaJson);
    }

    /**
     * Valida o json informado com base nos validadores do schema informado. Com o suporte para os validadores customizados, o usuário não precisa saber exatamente qual o nome do validador desejado. O
     * método permite que um schema extra seja passado por parâmetro, este schema extra possuirá parâmetros que podem ser usados dinamicamente durante a geração do schema validador, ou seja, com o
     * suporte ao schema extra, o usuario deve editar somente o schema extra para atualizar alguma configuração necessária.
     *
     * @param json o json para validar no formato {@link JsonNode}.
     * @param applierSchemaFileName o nome do json que contém o schema do applier para gerar o schema validador.
     * @param applierExtraSchemaFileName mapa com o schema extra do applier para gerar o schema validador.
     * @return objeto da classe {@link SchemaApplierResponseBean} com o resultado da validação do json com base no schema validador gerado.
     * @throws UOLValidationException
     */
    public static SchemaApplierResponseBean validateJson(final JsonNode json, final String applierSchemaFileName, Map<String, String> applierExtraSchemaFileName)
            throws UOLValidationException {

        // The result stays null, not an invalid bean, when json or applierSchemaFileName is null.
        // Callers must check for null before calling isValid().
        SchemaApplierResponseBean jsonValidationResult = null;

        if (json != null && applierSchemaFileName != null) {

            // A null applierExtraSchemaFileName is passed through unchanged; the two-argument
            // overload always sends null here.
            jsonValidationResult = UOLSchemaApplier.validateJsonWithApplierSchemaFile(applierSchemaFileName, json, applierExtraSchemaFileName);

            if (!jsonValidationResult.isValid()) {
                String message = "Json invalid: " + json;
            }
        }

        return jsonValidationResult;
    }

    /**
     * Valida o json informado com base no schema informado. A função funciona como a função '{@link UOLValidation#validateJsonWithSchema(String, JsonNode, JsonNode)}', porém o json
     * informado será um {@link String}.
     * È possível validar somente uma parte do json principal por meio do parâmetro {@link String} {@code path}, caso necessário.
     *
     * @param path caminho para validar somente uma parte do json, por exemplo: 'result.cars'.
     * @param jsonStr o json que deverá ser validado.
     * @param schemaJson o json em formato {@link JsonNode} com o schema para validar o json principal.
     * @return retorna um boolean.
     * @throws UOLValidationException
     */
    public static boolean validateJsonWithSchema(final String path, final String jsonStr, final JsonNode schemaJson) throws UOLValidationException {

        // A null jsonStr leaves json null, which the final overload treats as "not valid" and
        // returns false.
        JsonNode json = null;

        try {

            if (jsonStr != null) {
                json = JsonLoader.fromString(jsonStr);
            }

        } catch (final IOException e) {
            // The exception message embeds the whole input text.
            throw new UOLValidationException("Error loading json: " + jsonStr, e);
        }

        return validateJsonWithSchema(path, json, schemaJson);
    }

    /**
     * Valida o json informado com base nos validadores do schema informado. Com o suporte para os validadores customizados, o usuário não precisa saber exatamente qual o nome do validador desejado. O
     * método permite que um schema extra seja passado por parâmetro, este schema extra possuirá parâmetros que podem ser usados dinamicamente durante a geração do schema validador, ou seja, com o
     * suporte ao schema extra, o usuario deve editar somente o schema extra para atualizar alguma configuração necessária.
     *
     * @param jsonStr o json em String para validar.
     * @param applierSchemaFileName o nome do json que contém o schema do applier para gerar o schema validador.
     * @param applierExtraSchemaFileName mapa com o schema extra do applier para gerar o schema validador.
     * @return objeto da classe {@link SchemaApplierResponseBean} com o resultado da validação do json com base no schema validador gerado.
     * @throws UOLValidationException
     */
    public static SchemaApplierResponseBean validateJson(final String jsonStr, final String applierSchemaFileName, Map<String, String> applierExtraSchemaFileName)
            throws UOLValidationException {

        // Same rule as the JsonNode variant: null input or file name returns null rather than a
        // result bean.
        SchemaApplierResponseBean jsonValidationResult = null;

        if (jsonStr != null && applierSchemaFileName != null) {

            // The raw string is handed to the applier unparsed. Here it is the applier, not this
            // class, that reports malformed json.
            jsonValidationResult = UOLSchemaApplier.validateJsonWithApplierSchemaFile(applierSchemaFileName, jsonStr, applierExtraSchemaFileName);

            jsonValidationResult.isValid();
        }

        return jsonValidationResult;
    }

    /**
     * Valida o json informado com base no schema informado.
     * È possível validar somente uma parte do json principal por meio do parâmetro {@link String} {@code path}, caso necessário.
     *
     * @param path caminho para validar somente uma parte do json, por exemplo: 'result.cars'.
     * @param json o json que deverá ser validado.
     * @param schemaJson o json com o schema para validar o json principal.
     * @return retorna um {@link Boolean} com o resultado da validação.
     * @throws UOLValidationException
     */
    public static boolean validateJsonWithSchema(final String path, final JsonNode json, final JsonNode schemaJson) throws UOLValidationException {

        // The report stays null when json, schema or the selected subtree is null. All three cases
        // end as false.
        ProcessingReport validationReport = null;
        JsonNode jsonToValidate;

        try {

            if (json != null && schemaJson != null) {

                jsonToValidate = getJsonToValidate(path, json);

                if (jsonToValidate != null) {

                    // A new schema factory and JsonSchema are built on every call; nothing is
                    // cached between validations.
                    final JsonSchema jsonSchema = UtilSchema.createJsonSchemaFactory().getJsonSchema(schemaJson);
                    validationReport = jsonSchema.validate(jsonToValidate);

                    String message = "Json valid: " + validationReport.isSuccess() + "\n" + validationReport;
                }
            }

        } catch (final ProcessingException e) {
            // Covers failures both while building the schema and while validating. The message
            // carries the full input json, not just the selected subtree.
            throw new UOLValidationException("Error validating json: " + json, e);
        }

        // True only when a report was produced and it succeeded. Skipped or impossible validations
        // are indistinguishable from failed ones.
        return (validationReport != null && validationReport.isSuccess());
    }
}
