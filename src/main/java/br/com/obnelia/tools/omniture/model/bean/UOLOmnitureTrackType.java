package br.com.obnelia.tools.omniture.model.bean;

public enum UOLOmnitureTrackType {

	ACTION("action"), STATE("state");

	private final String mValue;

	/**
	 * Construtor.
	 * 
	 * @param value
	 *            Valor do tipo.
	 */
	private UOLOmnitureTrackType(final String value) {
		this.mValue = value;
	}

	/**
	 * @return Valor do tipo.
	 */
	public String getValue() {
		return mValue;
	}

	/**
	 * Método para recuperar o enum através do valor em {@link String}.
	 * 
	 * @param value
	 *            Valor para busca.
	 * @return {@link UOLOmnitureTrackType}
	 */
	public static UOLOmnitureTrackType getEnumFromString(final String value) {
		// Matching ignores case and surrounding spaces, e.g. " Action " gives ACTION. Null or any
		// other text throws IllegalArgumentException with no message.
		if (value == null) {
			throw new IllegalArgumentException();
		}
		for (UOLOmnitureTrackType type : UOLOmnitureTrackType.values()) {
			if (value.trim().equalsIgnoreCase(type.getValue())) {
				return type;
			}
		}

		throw new IllegalArgumentException();
	}
}
