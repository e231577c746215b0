/*
 * Declares one contract method that takes an int position and a String item id; each implementer
 * decides how its module positions change.
 */
package br.uol.noticias.model.business.modules;

public interface ModulesManagerInterface {

    //============================================================================================//
    /* MÃ©todos ______________________________________________________________________________*/
    //============================================================================================//

    void updateModulesPositionAfterItemRemoved(final int position, final String itemId);

}
