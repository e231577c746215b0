/*
 * Gives Entry implementations a shared base: plain type, no subtitle, album title, editorial or
 * read-later item, and every flag false. Subclasses override only what their source provides.
 */
package br.uol.noticias.smartphone.domain;

import br.uol.noticias.services.readlater.ReadLaterItem;
import br.uol.noticias.utils.Utils;
import br.uol.xml.atom.AtomEntry;

public abstract class AbstractEntry implements Entry {
	
	public AtomEntry.Type getType() {
		return AtomEntry.Type.DEFAULT;
	}
	
	public String getSubtitle() {
		return null;
	}
	
	public String getAlbumTitle() {
		return null;
	}
	
	public String getEditorial() {
		return null;
	}
	
	/**
	 * Date and time strings come from the subclass's getPublishDate. Utils formats that one value
	 * twice, so both strings describe the same moment.
	 */
	public String getDate() {
		return Utils.toDateString(getPublishDate());
	}
	
	public String getTime() {
		return Utils.toTimeString(getPublishDate());
	}
	
	public ReadLaterItem toReadLaterItem() {
		return null;
	}
	
	public boolean isPictureAlbum() {
		return false;
	}
	
	public boolean isVideo() {
		return false;
	}
	
	public boolean isExternal() {
		return false;
	}
	
	public boolean hasSponsor() {
		return false;
	}
	
}
