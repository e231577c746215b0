/*
 * Video item whose publish time, kept as text in published, is parsed on demand into a Date or
 * short display strings, and whose duration text is reformatted for display. Equality and hashing
 * use only url.
 */
package br.uol.noticias.domain;

import br.veltaren.utils.DateUtils;
import br.veltaren.utils.StringUtils;
import br.uol.noticias.utils.Utils;

import java.io.Serializable;
import java.util.Date;

public class Video implements Serializable {

	public static final String KEY = "video";
	public String category;
	public String title;
	public String url;
	public String thumb;
	public String duration;
	public String published;
	public String description;
	public boolean selected;
	private static final long serialVersionUID = 6770406850623708966L;

	
	@Override
	public String toString() {
		return String.format("Video [title=%s, url=%s]",  title, url);
	}

	public Date getPublishedDate() {
		return Utils.fromXml(published);
	}
	
	
	/**
	 * Parses published with pattern yyyy-MM-dd'T'HH:mm:ss.SSSZ and formats it as day/month plus
	 * hour; returns null when published is null or does not parse.
	 */
	public String getPublishedDateString() {
		if(published != null) {
			Date date  = DateUtils.toDate(published, "yyyy-MM-dd'T'HH:mm:ss.SSSZ");
			if(date != null) {
				String s = DateUtils.toString(date, "dd/MM - HH'h'mm");
				return s;
			}
		}
		return null;
	}
	public String getPublishedHourString() {
		if(published != null) {
			Date date  = DateUtils.toDate(published, "yyyy-MM-dd'T'HH:mm:ss.SSSZ");
			if(date != null) {
				String s = DateUtils.toString(date, "HH'h'mm");
				return s;
			}
		}
		return null;
	}
	
	/**
	 * Only text matching digits:digits is rewritten; anything else, including null, comes back
	 * unchanged. Seconds are zero-padded: "0:32" gives "32s", "2:00" gives "2min", and "3:5" gives
	 * "3min05s".
	 */
	public String getDurationString() {
		//Durações no formato minutos:segundos, ex.: 0:32
		if(duration == null || !duration.matches("\\d+:\\d+")) {
			return duration;
		}
		
		String[] tmp = duration.split(":");
		Integer minutos = Integer.parseInt(tmp[0]) ;
		Integer segundos = Integer.parseInt(tmp[1]);
		
		String result = "";
		String segundosStr = StringUtils.leftPad(String.valueOf(segundos), 2, "0");
		if(minutos == 0) {
			result = segundosStr + "s";
		}else if(segundos == 0) {
			result = minutos + "min"; 
		}else {
			result = minutos + "min" + segundosStr + "s"; 
		}
		return result;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((url == null) ? 0 : url.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		Video other = (Video) obj;
		if (url == null) {
			if (other.url != null)
				return false;
		} else if (!url.equals(other.url))
			return false;
		return true;
	}
	
	/**
	 * Prefixes the title with a fixed run of spaces.
	 */
	public String getTitleEspace() {
		return "           " + title;
	}
}
