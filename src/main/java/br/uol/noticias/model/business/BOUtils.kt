/*
 * Builds the substitution map used for JSON schema text. When section config is loaded, the key
 * ValidSections maps to an enum generated from the section ids plus app-home; otherwise the map is
 * empty.
 */
package br.uol.noticias.model.business

import br.com.obnelia.tools.nfvb.NFVBSingleton
import br.com.obnelia.tools.parser.util.UtilsString

/**
 * Classe Utilitária para aplicações de negócio
 *
 */
object BOUtils {

    fun getJsonSchemaSubstitutionMap(): Map<String, String> {
        val substitutionMap = HashMap<String, String>()
        if (NFVBSingleton.getInstance().nfvbConfigBean != null){
            val sectionList = NFVBSingleton.getInstance().nfvbConfigBean.sectionIds
            sectionList.add("app-home")
            val enumSections = UtilsString.generateEnumFromStringList(sectionList)
            substitutionMap["ValidSections"] = enumSections
        }
        return substitutionMap
    }

}
