/*
 * Wraps a parsed Atom feed entry as an Entry and forwards nearly every accessor to it. Selection
 * and sponsor state are read from and written to the wrapped AtomEntry. Setting them here
 * therefore changes the shared entry object, which any other holder of it will see. Only the
 * editorial label is stored locally, and it is set separately through setEditorial.
 */
package br.uol.noticias.smartphone.domain;

import br.uol.noticias.services.readlater.ReadLaterItem;
import br.uol.noticias.utils.AtomEntryReadLaterItem;
import br.uol.xml.atom.AtomEntry;

import java.util.Date;

public class NewsEntry extends AbstractEntry {

	private final AtomEntry source;
	private String editorial;
	
	public NewsEntry(AtomEntry source) {
		this.source = source;
	}
	
	@Override
	public AtomEntry.Type getType() {
		return source.getType();
	}
	
	@Override
	public String getThumbUrl() {
		// The entry must carry an image, because src is read from it without a check.
		return source.getUolImage().src;
	}
	
	@Override
	public Date getPublishDate() {
		return source.getPublished();
	}
	
	@Override
	public String getCategory() {
		return source.getCategory();
	}
	
	@Override
	public String getSubCategory() {
		return source.getSubject();
	}
	
	@Override
	public String getTitle() {
		return source.getTitle();
	}
	
	@Override
	public String getAlbumTitle() {
		return source.getAlbumTitle();
	}
	
	@Override
	public AtomEntry getSource() {
		return source;
	}
	
	@Override
	public String getUrl() {
		return source.getUrl();
	}
	
	/**
	 * Stays null until setEditorial is called; nothing in the wrapped entry feeds it.
	 */
	@Override
	public String getEditorial() {
		return editorial;
	}

	@Override
	public ReadLaterItem toReadLaterItem() {
		return new AtomEntryReadLaterItem(source);
	}
	
	@Override
	public boolean isPictureAlbum() {
		// A photo ID marks an album and a video element marks a video; the two checks are
		// independent, so both can be true.
		return source.getPhotoID() != null;
	}
	
	@Override
	public boolean isVideo() {
		return source.getVideo() != null;
	}
	
	@Override
	public boolean isSelected() {
		return source.isSelected();
	}
	
	@Override
	public void setSelected(boolean selected) {
		source.setSelected(selected);
	}
	
	public void setEditorial(String editorial) {
		this.editorial = editorial;
	}
	
	@Override
	public boolean isExternal() {
		return source.isExternal();
	}
	
	@Override
	public boolean hasSponsor() {
		return source.hasSponsor();
	}
	
	@Override
	public String toString() {
		return source.toString();
	}
	
	@Override
	public void setHasSponsor(boolean hasSponsor) {
		source.setHasSponsor(hasSponsor);
	}
	
}
