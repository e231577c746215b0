package br.com.obnelia.tools.parser.gson;

/**
 * Um objeto que sabe dizer se o seu conteúdo, lido de um JSON, é válido. UOLBaseBean o implementa
 * validando os seus campos, e ParserValidator o usa para validar objetos aninhados e listas.
 */
public interface Validatable {

    /**
     * @return true se o objeto é válido; false caso contrário.
     */
    boolean isValid();
}
