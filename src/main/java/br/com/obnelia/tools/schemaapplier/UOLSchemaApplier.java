package br.com.obnelia.tools.schemaapplier;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import br.com.obnelia.tools.parser.exception.UOLValidationException;
import br.com.obnelia.tools.schemaapplier.model.bean.SchemaApplierResponseBean;
import br.com.obnelia.tools.schemaapplier.util.UtilSchema;

import com.fasterxml.jackson.databind.JsonNode;
import com.github.fge.jackson.JsonLoader;
import com.github.fge.jsonschema.core.exceptions.ProcessingException;
import com.github.fge.jsonschema.core.report.ProcessingReport;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.io.IOUtils;

/**
 * Valida JSON com os schemas dos appliers. Um applier é um arquivo nos assets da aplicação, com o
 * nome usado pelos chamadores (por exemplo "forecast.applier"), que contém um JSON Schema. Antes
 * da validação, cada string "${Chave}" do schema é trocada pelo valor da Chave no mapa extra, um
 * trecho de JSON: "enum": "${ValidSections}" vira "enum": ["esporte","app-home"]. Gerenciado
 * através do padrão singleton; precisa ser inicializado com um contexto.
 */
public final class UOLSchemaApplier {

    public static final String LOG_TAG = "UOLSchemaApplier";

    private static UOLSchemaApplier sInstance;

    /**
     * Texto de cada applier já lido, pelo nome do arquivo.
     */
    private final Map<String, String> mApplierSchemas = new ConcurrentHashMap<>();

    private Context mContext;

    private UOLSchemaApplier() {
    }

    /**
     * Obtém a instância do singleton.
     * @return A instância do singleton.
     */
    @NonNull
    public static synchronized UOLSchemaApplier getInstance() {
        if (sInstance == null) {
            sInstance = new UOLSchemaApplier();
        }
        return sInstance;
    }

    /**
     * Define o contexto de onde os appliers são lidos. Pode ser chamado mais de uma vez.
     * @param context Um contexto da aplicação.
     */
    public synchronized void initialize(@NonNull final Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * Valida um JSON em texto com o schema de um applier.
     *
     * @param applierSchemaFileName Nome do arquivo do applier nos assets.
     * @param json                  O JSON em texto.
     * @param applierExtraSchema    Trechos de JSON que substituem "${Chave}" no schema; pode ser null.
     * @return O resultado da validação.
     * @throws UOLValidationException se o JSON ou o applier não puderem ser lidos, ou o schema for
     *                                inválido.
     */
    @NonNull
    public static SchemaApplierResponseBean validateJsonWithApplierSchemaFile(final String applierSchemaFileName,
            final String json, @Nullable final Map<String, String> applierExtraSchema) throws UOLValidationException {
        final JsonNode jsonNode;
        try {
            jsonNode = JsonLoader.fromString(json);
        } catch (final IOException e) {
            throw new UOLValidationException("Error loading json: " + json, e);
        }
        return validateJsonWithApplierSchemaFile(applierSchemaFileName, jsonNode, applierExtraSchema);
    }

    /**
     * Valida um JSON com o schema de um applier.
     *
     * @param applierSchemaFileName Nome do arquivo do applier nos assets.
     * @param json                  O JSON.
     * @param applierExtraSchema    Trechos de JSON que substituem "${Chave}" no schema; pode ser null.
     * @return O resultado da validação, com o próprio JSON.
     * @throws UOLValidationException se o applier não puder ser lido ou o schema for inválido.
     */
    @NonNull
    public static SchemaApplierResponseBean validateJsonWithApplierSchemaFile(final String applierSchemaFileName,
            final JsonNode json, @Nullable final Map<String, String> applierExtraSchema) throws UOLValidationException {
        return applySchema(applierSchemaFileName, getInstance().readApplier(applierSchemaFileName), json,
                applierExtraSchema);
    }

    /**
     * Troca cada "${Chave}" do texto do applier pelo valor da Chave e valida o JSON com o schema
     * resultante.
     *
     * @param applierSchemaFileName Nome do applier, para as mensagens.
     * @param schemaText            Texto do applier.
     * @param json                  O JSON.
     * @param applierExtraSchema    Trechos de JSON que substituem "${Chave}" no schema; pode ser null.
     * @return O resultado da validação, com o próprio JSON.
     * @throws UOLValidationException se o schema resultante não for um JSON Schema válido.
     */
    @VisibleForTesting
    static SchemaApplierResponseBean applySchema(final String applierSchemaFileName, final String schemaText,
            final JsonNode json, @Nullable final Map<String, String> applierExtraSchema) throws UOLValidationException {
        String schemaJson = schemaText;
        if (applierExtraSchema != null) {
            for (final Map.Entry<String, String> entry : applierExtraSchema.entrySet()) {
                schemaJson = schemaJson.replace("\"${" + entry.getKey() + "}\"", entry.getValue());
            }
        }

        try {
            final JsonNode schema = JsonLoader.fromString(schemaJson);
            final ProcessingReport report = UtilSchema.createJsonSchemaFactory().getJsonSchema(schema).validate(json);
            if (!report.isSuccess()) {
                Log.w(LOG_TAG, "Json invalid for " + applierSchemaFileName + ":\n" + report);
            }
            return new SchemaApplierResponseBean(report.isSuccess(), json);
        } catch (final IOException e) {
            throw new UOLValidationException("Error loading applier schema " + applierSchemaFileName + ": " + schemaJson, e);
        } catch (final ProcessingException e) {
            throw new UOLValidationException("Error validating json with " + applierSchemaFileName + ": " + json, e);
        }
    }

    /**
     * Lê o texto do applier nos assets, uma vez por nome.
     */
    private String readApplier(final String applierSchemaFileName) throws UOLValidationException {
        String schemaText = mApplierSchemas.get(applierSchemaFileName);

        if (schemaText == null) {
            final Context context;
            synchronized (this) {
                context = mContext;
            }
            if (context == null) {
                throw new UOLValidationException("UOLSchemaApplier not initialized, can't load " + applierSchemaFileName);
            }
            try (InputStream input = context.getAssets().open(applierSchemaFileName)) {
                schemaText = IOUtils.toString(input, StandardCharsets.UTF_8);
            } catch (final IOException e) {
                throw new UOLValidationException("Error reading applier " + applierSchemaFileName, e);
            }
            mApplierSchemas.put(applierSchemaFileName, schemaText);
        }

        return schemaText;
    }
}
