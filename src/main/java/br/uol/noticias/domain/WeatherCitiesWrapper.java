/*
 * Serializable list of weather cities, with lookup by position or by city code.
 */
package br.uol.noticias.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class WeatherCitiesWrapper implements Serializable {

	private static final long serialVersionUID = 7709531248202994324L;

	public static final String KEY = "weather";

	public List<WeatherCity> cities = new ArrayList<WeatherCity>();
	
	public WeatherCity getCity(int pos) {
		return cities.get(pos);
	}
	
	/**
	 * Retorna a cidade pelo código
	 * @param code
	 * @return
	 */
	public WeatherCity getCityByCode(String code) {
		// Linear scan returning the first city whose code equals the argument, or null; a null
		// code throws NullPointerException.
		for (WeatherCity city : cities) {
			if(code.equals(city.code)) {
				return city;
			}
		}
		return null;
	}

}
