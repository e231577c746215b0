/*
 * Field wrapper that ParserValidator accepts when null; otherwise its value is validated.
 */
package br.com.obnelia.tools.parser.gson;

public class OptionalField<T> extends UOLField<T> {

	private static final long serialVersionUID = 1L;

	public OptionalField() {
		
	}
	
	public OptionalField(T value) {
		super(value);
	}
	
}
