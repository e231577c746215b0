package br.com.obnelia.tools.parser;

import br.com.obnelia.tools.parser.exception.UOLParseException;
import br.com.obnelia.tools.parser.exception.UOLValidationException;
import br.com.obnelia.tools.schemaapplier.UOLSchemaApplier;
import br.com.obnelia.tools.schemaapplier.model.bean.SchemaApplierResponseBean;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.jsontype.NamedType;

import java.util.Collection;
import java.util.Map;

/**
 * Transforma JSON em objetos com o Jackson, depois de validá-lo com um schema do
 * UOLSchemaApplier.
 */
public final class JacksonParser {

    /**
     * Chaves do JSON que a classe não conhece são ignoradas: os payloads trazem chaves de várias
     * versões.
     */
    private static final ObjectMapper MAPPER = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    private JacksonParser() {
    }

    /**
     * Valida o JSON com o schema do applier e, se for válido, o transforma num objeto da classe
     * informada. O UOLSchemaApplier precisa ter sido inicializado.
     *
     * @param json                  O JSON em texto.
     * @param applierSchemaFileName Nome do arquivo do schema do applier.
     * @param clazz                 Classe do objeto.
     * @param <T>                   Tipo do objeto.
     * @return O objeto lido do JSON.
     * @throws UOLValidationException se o JSON ou o schema não puderem ser lidos ou o JSON não
     *                                seguir o schema.
     * @throws UOLParseException      se o JSON válido não puder ser transformado na classe.
     */
    public static <T> T parseAndValidateJson(final String json, final String applierSchemaFileName,
                                             final Class<T> clazz) throws UOLParseException {
        return parseAndValidateJson(json, applierSchemaFileName, null, null, clazz);
    }

    /**
     * Valida o JSON com o schema do applier, depois de trocar cada "${Chave}" do schema pelo valor
     * da Chave no mapa, e, se for válido, o transforma num objeto da classe informada. Os subtipos
     * ligam o nome de tipo de um item polimórfico (@JsonTypeInfo) à sua classe. O
     * UOLSchemaApplier precisa ter sido inicializado.
     *
     * @param json                  O JSON em texto.
     * @param applierSchemaFileName Nome do arquivo do schema do applier.
     * @param substitutions         Trechos de JSON que substituem "${Chave}" no schema; pode ser null.
     * @param subtypes              Subtipos a registrar; pode ser null.
     * @param clazz                 Classe do objeto.
     * @param <T>                   Tipo do objeto.
     * @return O objeto lido do JSON.
     * @throws UOLValidationException se o JSON ou o schema não puderem ser lidos ou o JSON não
     *                                seguir o schema.
     * @throws UOLParseException      se o JSON válido não puder ser transformado na classe.
     */
    public static <T> T parseAndValidateJson(final String json, final String applierSchemaFileName,
                                             final Map<String, String> substitutions,
                                             final Collection<NamedType> subtypes,
                                             final Class<T> clazz) throws UOLParseException {
        final SchemaApplierResponseBean validation =
                UOLSchemaApplier.validateJsonWithApplierSchemaFile(applierSchemaFileName, json, substitutions);

        if (!validation.isValid()) {
            throw new UOLValidationException("Json invalid for " + applierSchemaFileName + ": " + json);
        }

        ObjectMapper mapper = MAPPER;
        if (subtypes != null && !subtypes.isEmpty()) {
            mapper = MAPPER.copy();
            mapper.registerSubtypes(subtypes.toArray(new NamedType[0]));
        }

        try {
            return mapper.treeToValue(validation.getJson(), clazz);
        } catch (final JsonProcessingException e) {
            throw new UOLParseException("Error parsing json into " + clazz.getName() + ": " + json, e);
        }
    }
}
