/*
 * Atom feed entry carrying an app link in urlApp, with a check whether it equals one fixed store
 * URL.
 */
package br.uol.noticias.tablet.fragments;

import br.uol.xml.atom.AtomEntry;

public class UolAdvertisingAtomEntry extends AtomEntry {

	private static final long serialVersionUID = 8597579053999529912L;
	public String urlApp;
	
	public boolean isUolCotacoes() {
		return "https://market.android.com/details?id=br.uol.cotacoes".equals(urlApp);	
	}
}
