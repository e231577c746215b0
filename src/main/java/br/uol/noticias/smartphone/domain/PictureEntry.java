/*
 * Wraps an Atom entry that is treated as a photo gallery, so isPictureAlbum is always true.
 * Thumbnail, title, URL, date, categories, selection and sponsor state all go through the wrapped
 * entry. Unlike NewsEntry, it keeps the base defaults for type, album title, editorial, external
 * flag and read-later item.
 */
package br.uol.noticias.smartphone.domain;

import br.uol.xml.atom.AtomEntry;

import java.util.Date;

public class PictureEntry extends AbstractEntry {

	private AtomEntry atomEntry;

	public PictureEntry(AtomEntry atomEntry) {
		this.atomEntry = atomEntry;
	}

	@Override
	public String getThumbUrl() {
		// The entry must carry an image, because src is read from it directly.
		return atomEntry.getUolImage().src;
	}

	@Override
	public Date getPublishDate() {
		return atomEntry.getPublished();
	}

	@Override
	public String getCategory() {
		return atomEntry.getCategory();
	}

	@Override
	public String getSubCategory() {
		return atomEntry.getSubject();
	}

	@Override
	public String getTitle() {
		return atomEntry.getTitle();
	}

	@Override
	public String getUrl() {
		return atomEntry.getUrl();
	}

	@Override
	public AtomEntry getSource() {
		return atomEntry;
	}
	
	@Override
	public boolean isPictureAlbum() {
		return true;
	}
	
	@Override
	public boolean isSelected() {
		return atomEntry.isSelected();
	}
	
	@Override
	public void setSelected(boolean selected) {
		// Selection is stored on the shared AtomEntry, so another wrapper of the same entry
		// reports the same state.
		atomEntry.setSelected(selected);
	}
	
	@Override
	public boolean hasSponsor() {
		return atomEntry.hasSponsor();
	}
	
	@Override
	public void setHasSponsor(boolean hasSponsor) {
		atomEntry.setHasSponsor(hasSponsor);
	}
	
}
