package br.com.obnelia.tools.parser.gson;

/**
 * Marcador de tipo para campos de data sem hora: em {@code RequiredField<UolDate>} ou
 * {@code OptionalField<UolDate>}, UOLFieldDeserializer lê o número do JSON como yyyyMMdd (ou como
 * timestamp). O valor guardado no campo é um {@link java.util.Date}; esta classe nunca é
 * instanciada.
 */
public final class UolDate {

    private UolDate() {
    }
}
