/*
 * Adapts a Video record to Entry, taking thumbnail, title, URL and category from its fields. The
 * category doubles as subcategory, the duration text serves as subtitle, and isVideo is always
 * true. Selection is a local flag, and sponsor calls are ignored.
 */
package br.uol.noticias.smartphone.domain;

import br.uol.noticias.domain.Video;

import java.util.Date;

public class VideoEntry extends AbstractEntry {
	
	private Video video;
	private boolean selected;

	public VideoEntry(Video video) {
		this.video = video;
	}
	
	@Override
	public void setHasSponsor(boolean hasSponsor) {
	}
	
	@Override
	public String getThumbUrl() {
		return video.thumb;
	}
	
	@Override
	public Date getPublishDate() {
		return video.getPublishedDate();
	}
	
	@Override
	public String getCategory() {
		return video.category;
	}
	
	@Override
	public String getSubCategory() {
		return video.category;
	}
	
	@Override
	public String getTitle() {
		return video.title;
	}
	
	/**
	 * The subtitle slot carries the video's duration text rather than a descriptive line.
	 */
	@Override
	public String getSubtitle() {
		return video.getDurationString();
	}
	
	@Override
	public String getUrl() {
		return video.url;
	}
	
	@Override
	public Video getSource() {
		return video;
	}
	
	@Override
	public boolean isVideo() {
		return true;
	}
	
	@Override
	public boolean isSelected() {
		return selected;
	}
	
	@Override
	public void setSelected(boolean selected) {
		this.selected = selected;
	}
	
}
