/*
 * Holds the Omniture switch and the track request timeout parsed from JSON; merge overlays another
 * bean's fields that pass ParserValidator.isValid.
 */
package br.com.obnelia.tools.omniture.model.bean;

import br.com.obnelia.tools.parser.gson.ParserValidator;
import br.com.obnelia.tools.parser.gson.RequiredField;
import br.com.obnelia.tools.parser.gson.UOLBaseBean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OmnitureBean extends UOLBaseBean {

	private static final long serialVersionUID = 1L;

	@Expose
	@SerializedName("enabled")
	private RequiredField<Boolean> mEnabled;

	@Expose
	@SerializedName("track-request-timeout")
	@UOLValidation(minValue = 0)
	private RequiredField<Integer> mTrackRequestTimeout;

	/**
	 * @return the mEnabled
	 */
	public Boolean isEnabled() {
		// Throws NullPointerException if mEnabled was never deserialized, as
		// getTrackRequestTimeout does for its own field.
		return mEnabled.getValue();
	}

	/**
	 * @return the mTrackRequestTimeout
	 */
	public Integer getTrackRequestTimeout() {
		return mTrackRequestTimeout.getValue();
	}

	public void merge(final OmnitureBean mergeObject) {
		if (mergeObject != null) {
			if (ParserValidator.isValid(mergeObject.mEnabled)) {
				mEnabled = mergeObject.mEnabled;
			}
			// The extra 0 mirrors the minValue on the field's annotation. The timeout is taken by
			// reference, so both beans then share one RequiredField.
			if (ParserValidator.isValid(mergeObject.mTrackRequestTimeout, 0)) {
				mTrackRequestTimeout = mergeObject.mTrackRequestTimeout;
			}
		}
	}
}
