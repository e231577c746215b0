package br.com.obnelia.tools.nfvb.model.bean;

import com.fasterxml.jackson.annotation.JsonIgnore;

/**
 * Interface do adapter item
 *
 */
public interface AdapterItemBaseBean {

    /**
     * Recebe o Id do Header do Item
     *
     * @return Id do Header do Item
     */
    @JsonIgnore
    long getHeaderId();


    /**
     * Recebe o Id do Item
     *
     * @return Id do Item
     */
    @JsonIgnore
    long getId();

    /**
     * Recupera valor do espaçamento entre itens do feed
     *
     * @return Valor do espaçamento entre itens do feed
     */
    int getSpacingMargin();
}
