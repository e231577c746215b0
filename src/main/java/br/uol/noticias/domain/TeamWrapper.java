/*
 * Holds football teams grouped by division under the "Série A" and "Série B" keys of one map, and
 * stores the user's chosen team in preferences. getTeamByCode and isSerieA scan those lists and
 * compare only the team code. The code is also the only field Team uses for equality and hashing.
 * getPrefs rebuilds a Team from the three strings that setPrefs writes, so a team saved and read
 * back equals the listed team with the same code.
 */
package br.uol.noticias.domain;

import android.content.Context;

import br.uol.noticias.Pref;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TeamWrapper implements Serializable {

	public static final String SERIE_A_KEY = "Série A";
	public static final String SERIE_B_KEY = "Série B";
	private static final long serialVersionUID = -1677043053094279269L;

	public static final String KEY = "TeamWrapper";

	/**
	 * Returns null when the stored code is null; otherwise builds a Team with code, name and badge
	 * only, leaving selected false.
	 */
	public static Team getPrefs(Context context) {
		String code = Pref.getString(context, "team_code");
		Team selectedTeam = null;
		if(code != null) {
			selectedTeam = new Team();
			selectedTeam.code = code;
			selectedTeam.name = Pref.getString(context, "team_name");
			selectedTeam.badge = Pref.getString(context, "team_badge");
		}
		return selectedTeam;
	}
	
	/**
	 * Writes all three fields under the keys getPrefs reads; team must not be null.
	 */
	public static void setPrefs(Context context, Team team) {
		Pref.setString(context, "team_code", team.code);
		Pref.setString(context, "team_name", team.name);
		Pref.setString(context, "team_badge", team.badge);
	}

	public final Map<String, List<Team>> mapSerieAB = new HashMap<String, List<Team>>();
	
	
	@Override
	public String toString() {
		return "TeamWrapper [mapSerieAB=" + mapSerieAB + "]";
	}

	/**
	 * Retorna o time através do código
	 * @param teamCode
	 * @return
	 */
	public Team getTeamByCode(String teamCode) {
		// Both division keys must be in the map and teamCode must be non-null, or this throws
		// NullPointerException; Série A is searched first and the first match wins.
		for (Team team : mapSerieAB.get(SERIE_A_KEY)) {
			if(teamCode.equals(team.code)) {
					return team;
			}
		}
		
		for (Team team : mapSerieAB.get(SERIE_B_KEY)) {
			if(teamCode.equals(team.code)) {
				return team;
			}
		}
		
		return null;
	}
	
	/**
	 * Retorna TRUE se o time for da primeira divisão.
	 * @param team
	 * @return
	 */
	public boolean isSerieA(Team team) {
		String code = team.code;
		for (Team serieATeam : mapSerieAB.get(SERIE_A_KEY)) {
			if(code.equals(serieATeam.code)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Time de futebol.
	 *
	 */
	public static class Team implements Serializable {
		
		
		private static final long serialVersionUID = 8695306535052869503L;
		public static final String KEY = "Team";
		public String code;
		public String name;
		public String badge;
		public boolean selected;
		
		@Override
		public String toString() {
			
			return code + " - " + name;
		}
		
		@Override
		public int hashCode() {
			final int prime = 31;
			int result = 1;
			result = prime * result + ((code == null) ? 0 : code.hashCode());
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
			Team other = (Team) obj;
			if (code == null) {
				if (other.code != null)
					return false;
			} else if (!code.equals(other.code))
				return false;
			return true;
		}

	}
}
