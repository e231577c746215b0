/*
 * Checked exception for XML errors; wrapping keeps the cause and its message.
 */
package br.veltaren.xml;

public class XMLException extends Exception {

	private static final long serialVersionUID = -286867190032984134L;

	public XMLException(Exception e) {
		super(e.getMessage(), e);
	}
	
	public XMLException(String msg) {
		super(msg);
	}

}
