package br.com.obnelia.tools.parser.gson;

/**
 * Marcador de tipo para campos de data e hora: em {@code RequiredField<UolDateTime>} ou
 * {@code OptionalField<UolDateTime>}, UOLFieldDeserializer lê o número do JSON como
 * yyyyMMddHHmmss (ou como timestamp), como faz para Date. O valor guardado no campo é um
 * {@link java.util.Date}; esta classe nunca é instanciada.
 */
public final class UolDateTime {

    private UolDateTime() {
    }
}
