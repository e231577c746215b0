/*
 * Builds the values that fill placeholders in a JSON schema. When the shared NFVB configuration is
 * loaded, it maps ValidSections to an enum string built from the configured section ids; otherwise
 * the map is empty.
 */
package br.uol.noticias.model.business;

import br.com.obnelia.tools.nfvb.NFVBSingleton;
import br.com.obnelia.tools.parser.util.UtilsString;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseBO {

	public Map<String, String> getJsonSchemaSubstitutionMap() {

		HashMap<String, String> configuredValuesMap = new HashMap<String, String>();
		NFVBSingleton _NFVBSingleton = NFVBSingleton.getInstance();

		if (_NFVBSingleton.getNFVBConfigBean()!=null) {
			List<String> sectionIds = _NFVBSingleton.getNFVBConfigBean().getSectionIds();
			// Appends app-home to the section ids before they become the enum, so it is listed
			// among the valid sections.
			sectionIds.add("app-home");
			configuredValuesMap.put("ValidSections", UtilsString.generateEnumFromStringList(sectionIds));
		}

		return configuredValuesMap;
	}
}
