/*
 * Holds the Comscore settings read from JSON, each wrapped in a RequiredField under its serialized
 * name. Setters create the wrapper on first use and getters unwrap it. merge overlays another bean
 * onto this one, and only fields that pass ParserValidator.isValid replace the current ones.
 */
package br.com.obnelia.tools.comscore.bean;

import br.com.obnelia.tools.parser.gson.ParserValidator;
import br.com.obnelia.tools.parser.gson.RequiredField;
import br.com.obnelia.tools.parser.gson.UOLBaseBean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ComscoreBean  extends UOLBaseBean {

	private static final long serialVersionUID = 1L;

	@Expose
	@SerializedName("enabled")
	private RequiredField<Boolean> mEnabled;

	@Expose
	@SerializedName("costumer-c2")
	private RequiredField<String> mCustomerC2;

	@Expose
	@SerializedName("publisher-secret")
	private RequiredField<String> mPublisherSecret;

	@Expose
	@SerializedName("app-name")
	private RequiredField<String> mAppName;

	/**
	 * @return the mEnabled
	 */
	public Boolean getEnabled() {
		// Requires mEnabled to have been deserialized or set first; a null wrapper makes this
		// throw NullPointerException, and the same holds for the other three getters.
		return mEnabled.getValue();
	}

	/**
	 * @param enable the mEnabled to set
	 */
	public void setEnabled(final Boolean enable) {
		if (mEnabled == null) {
			// The wrapper is created lazily so that a bean built without JSON can still be filled
			// through the setters.
			mEnabled = new RequiredField<Boolean>();
		}
		this.mEnabled.setValue(enable);
	}

	/**
	 * @return the mCustomerC2
	 */
	public String getCustomerC2() {
		return mCustomerC2.getValue();
	}

	/**
	 * @param customer the mCustomerC2 to set
	 */
	public void setCustomerC2(final String customer) {
		if (mCustomerC2 == null) {
			mCustomerC2 = new RequiredField<String>();
		}
		this.mCustomerC2.setValue(customer);
	}

	/**
	 * @return the mPublisherSecret
	 */
	public String getPublisherSecret() {
		return mPublisherSecret.getValue();
	}

	/**
	 * @param publisherSecret the mPublisherSecret to set
	 */
	public void setPublisherSecret(final String publisherSecret) {
		if (mPublisherSecret == null) {
			mPublisherSecret = new RequiredField<String>();
		}
		this.mPublisherSecret.setValue(publisherSecret);
	}

	/**
	 * @return the mAppName
	 */
	public String getAppName() {
		return mAppName.getValue();
	}

	/**
	 * @param appName the mAppName to set
	 */
	public void setAppName(final String appName) {
		if (mAppName == null) {
			mAppName = new RequiredField<String>();
		}
		this.mAppName.setValue(appName);
	}

	/**
	 * A null argument leaves this bean unchanged. Each field is taken by reference, not copied, so
	 * after a merge both beans share that RequiredField and a later setter call on either bean
	 * changes both.
	 */
	public void merge(final ComscoreBean mergeObject) {
		if (mergeObject != null) {
			if (ParserValidator.isValid(mergeObject.mEnabled)) {
				mEnabled = mergeObject.mEnabled;
			}
			if (ParserValidator.isValid(mergeObject.mCustomerC2)) {
				mCustomerC2 = mergeObject.mCustomerC2;
			}
			if (ParserValidator.isValid(mergeObject.mPublisherSecret)) {
				mPublisherSecret = mergeObject.mPublisherSecret;
			}
			if (ParserValidator.isValid(mergeObject.mAppName)) {
				mAppName = mergeObject.mAppName;
			}
		}
	}
}
