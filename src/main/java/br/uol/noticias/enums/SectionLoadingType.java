package br.uol.noticias.enums;

/**
 * Tipos de loading de uma seção.
 */
public enum SectionLoadingType
{

    /**
     * Tipo para o loading da parte superior da tela.
     */
    TOP,

    /**
     * Tipo para o loading da parte inferior da tela.
     */
    BOTTOM

}
