/*
 * Collects track parameters as a key-to-value map; UOLOmnitureManager registers
 * UOLOmnitureTrackParamsParser as the Gson adapter that builds this type.
 */
package br.com.obnelia.tools.omniture.model.bean;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

public class UOLOmnitureTrackParamsBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private final Map<String, String> mParams = new HashMap<String, String>();

	public Map<String, String> getParamsList() {
		return mParams;
	}

	/**
	 * A repeated key replaces the earlier value, since the map is a HashMap.
	 */
	public void putParam(String key, String value) {
		mParams.put(key, value);
	}

	@Override
	public String toString() {
		return ToStringBuilder.reflectionToString(this, ToStringStyle.MULTI_LINE_STYLE);
	}

}
