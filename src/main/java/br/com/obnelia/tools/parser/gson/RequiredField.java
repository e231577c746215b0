/*
 * Field wrapper that ParserValidator rejects when it, or its value, is null.
 */
package br.com.obnelia.tools.parser.gson;

public class RequiredField<T> extends UOLField<T> {

	private static final long serialVersionUID = 1L;

	public RequiredField() {
		
	}
	
	public RequiredField(T value) {
		super(value);
	}
	
}
