/*
 * Base for track beans passed to UOLOmnitureManager.sendTrack, which sends getTrack as the track
 * name and getParams as request pairs; subclasses fill the pairs through addParam.
 */
package br.com.obnelia.tools.omniture.model.bean;

import br.com.obnelia.tools.communication.request.KeyValuePair;
import br.com.obnelia.tools.parser.util.UtilsString;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public abstract class UOLOmnitureBaseSendTrackBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String mTrack;

	private final List<KeyValuePair> mParams;

	public UOLOmnitureBaseSendTrackBean(String track) {
		mTrack = track;
		mParams = new ArrayList<KeyValuePair>();
	}

	/**
	 * A key already present is removed and re-added at the end, so keys stay unique: addParam("a",
	 * ...) on [a, b] yields [b, a].
	 */
	protected void addParam(String key, String value) {
		for (int i = 0; i < mParams.size(); i++) {
			if (mParams.get(i).getKey().equals(key)) {
				mParams.remove(i);
				break;
			}
		}
		mParams.add(new KeyValuePair(key, UtilsString.normalize(value)));
	}

	public String getTrack() {
		return mTrack;
	}

	public List<KeyValuePair> getParams() {
		return mParams;
	}

}
