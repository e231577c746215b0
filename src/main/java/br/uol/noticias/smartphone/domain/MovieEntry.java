/*
 * Adapts a cinema movie record to Entry. Title, thumbnail and link are read from the movie's
 * public fields, and category and subcategory are fixed. Selection is kept in a local flag, and
 * the publish date is parsed from the movie's reference date text.
 */
package br.uol.noticias.smartphone.domain;

import br.veltaren.utils.DateUtils;
import br.uol.noticias.domain.Cinema;
import br.uol.noticias.services.readlater.ReadLaterItem;
import br.uol.noticias.utils.MovieReadLaterItem;

import java.util.Date;

public class MovieEntry extends AbstractEntry {
	
	public Cinema.Movie movie;
	
	private boolean selected;

	public MovieEntry(Cinema.Movie movie) {
		this.movie = movie;
	}
	
	/**
	 * Sponsorship is not tracked for movies, so the call is ignored and hasSponsor keeps the base
	 * class's false.
	 */
	@Override
	public void setHasSponsor(boolean hasSponsor) {
	}
	
	public String getCategory() {
		return "Entretenimento";
	}
	
	public String getSubCategory() {
		return "Entretenimento";
	}
	
	/**
	 * referenceDate must match the day/month/year pattern; the base class's getDate and getTime
	 * format the parsed result.
	 */
	public Date getPublishDate() {
		return DateUtils.toDate(movie.referenceDate, "dd/MM/yyyy");
	}
	
	public Cinema.Movie getSource() {
		return movie;
	}
	
	public String getThumbUrl() {
		return movie.thumb;
	}
	
	public String getTitle() {
		return movie.title;
	}
	
	public String getUrl() {
		return movie.link;
	}
	
	@Override
	public ReadLaterItem toReadLaterItem() {
		return new MovieReadLaterItem(movie);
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
