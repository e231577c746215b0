/*
 * Common read interface over news, picture, video and movie items. Callers can show thumbnails,
 * titles, dates and categories, and toggle a selection flag, without knowing the backing object.
 * getSource still hands that backing object out.
 */
package br.uol.noticias.smartphone.domain;

import br.uol.noticias.services.readlater.ReadLaterItem;
import br.uol.xml.atom.AtomEntry;

import java.util.Date;

public interface Entry {

	/**
	 * Where selection lives is up to each implementation: some keep a local flag, others store it
	 * on the wrapped feed entry.
	 */
	boolean isSelected();
	void setSelected(boolean selected);

	String getThumbUrl();
	String getCategory();
	String getSubCategory();
	String getTitle();
	String getAlbumTitle();
	String getUrl();
	
	String getSubtitle();
	String getEditorial();
	
	String getDate();
	String getTime();
	Date getPublishDate();
	
	AtomEntry.Type getType();
	Object getSource();
	
	ReadLaterItem toReadLaterItem();
	
	boolean isPictureAlbum();
	boolean isVideo();
	boolean isExternal();
	
	boolean hasSponsor();
	void setHasSponsor(boolean hasSponsor);
	
}
