/*
 * Serializable holder for a list of Video items, starting empty, stored under its KEY constant.
 */
package br.uol.noticias.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class VideosWrapper implements Serializable {
	
	private static final long serialVersionUID = 6575955126623296587L;

	public static final String KEY = "weather";

	public List<Video> videos = new ArrayList<Video>();

}
