/*
 * Weather city with optional forecast values, whose code and name are persisted in preferences as
 * the user's chosen city.
 */
package br.uol.noticias.domain;

import android.content.Context;

import br.uol.noticias.Pref;

import java.io.Serializable;

public class WeatherCity implements Serializable {

	private static final long serialVersionUID = 5121745037048368541L;

	public static final String KEY = "WeatherCity";

	public String code;
	public String name;
	public String imageTag;
	public String max;
	public String min;
	public String date;
	public boolean selected;

	private static final String DEFAULT_CITY_NAME = "São Paulo";
	public static final String DEFAULT_CITY_CODE = "saopaulo-sp";
	
	/**
	 * A detailed forecast counts as present only when both min and max are set.
	 */
	public boolean hasDetails() {
		return min != null && max != null;
	}

	@Override
	public String toString() {
		if (max == null)
			return "WeatherCity [code=" + code + ", name=" + name + "]";
		return "WeatherCity [code=" + code + ", name=" + name + ", max=" + max
				+ ", min=" + min + "]";
	}

	
	/**
	 * Passes São Paulo defaults to Pref for both code and name and restores only those two fields,
	 * so the returned city has no forecast and hasDetails is false.
	 */
	public static WeatherCity getPrefs(Context context) {
		String code = Pref.getString(context, "city_code", DEFAULT_CITY_CODE);
		String name = Pref.getString(context, "city_name", DEFAULT_CITY_NAME);
		WeatherCity city = new WeatherCity();
		city.code = code;
		city.name = name;
		return city;
	}
	
	public static void setPrefs(Context context, WeatherCity city) {
		Pref.setString(context, "city_code", city.code);
		Pref.setString(context, "city_name", city.name);
	}
}
