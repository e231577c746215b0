/*
 * Holds a track response parsed from JSON: the track name, its params and a type string. isValid
 * runs the base check and, only if that passes, converts the type string into mTrackType, so
 * getTrackType returns null until isValid has succeeded.
 */
package br.com.obnelia.tools.omniture.model.bean;

import android.util.Log;

import br.com.obnelia.tools.parser.gson.RequiredField;
import br.com.obnelia.tools.parser.gson.UOLBaseBean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UOLOmnitureTrackBean extends UOLBaseBean {

	private static final long serialVersionUID = 1L;

	private static final String LOG_TAG = UOLOmnitureTrackBean.class.getSimpleName();

	@Expose
	@SerializedName("track")
	private RequiredField<String> mTrack;

	@Expose
	@SerializedName("params")
	private UOLOmnitureTrackParamsBean mParams;

	@Expose
	@SerializedName("type")
	private RequiredField<String> mTypeStr;

	private UOLOmnitureTrackType mTrackType;

	/**
	 * @return the mTrack
	 */
	public String getTrack() {
		return mTrack.getValue();
	}

	/**
	 * @return the mParams
	 */
	public UOLOmnitureTrackParamsBean getParams() {
		return mParams;
	}

	/**
	 * @return the mTrackType
	 */
	public UOLOmnitureTrackType getTrackType() {
		return mTrackType;
	}

	@Override
	public boolean isValid() {
		boolean isValid = super.isValid();

		if (isValid) {
			convertFields();

			// A null type here means mTypeStr was absent or matched no UOLOmnitureTrackType. For
			// example " Action " is trimmed and matches ACTION ignoring case, while "click"
			// throws, is logged and leaves mTrackType unset.
			if (mTrackType == null) {
				Log.w(LOG_TAG, "Invalid mTrackType: " + mTrackType);
				isValid &= false;
			}
		}
		return isValid;
	}

	@Override
	public String toString() {
		// Throws NullPointerException when mTrack was not deserialized.
		return getTrack();
	}

	// /////////////////////////////////////////////////////////////
	// PRIVATE METHODS
	// /////////////////////////////////////////////////////////////
	private void convertFields() {
		try {
			if (mTypeStr != null) {
				mTrackType = UOLOmnitureTrackType.getEnumFromString(mTypeStr.getValue());
			}
		} catch (Exception e) {
			Log.w(LOG_TAG, "Erro no parser do mTrackType: " + mTypeStr, e);
		}
	}

}
