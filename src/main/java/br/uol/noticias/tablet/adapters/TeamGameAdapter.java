/*
 * Binds a list of team games to list rows: each getView inflates a fresh copy of the layout given
 * to the constructor, takes the game at that position and hands both to updateView, which fills
 * the league, date and game text fields. A null games list is treated as empty.
 */
package br.uol.noticias.tablet.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import br.uol.noticias.R;
import br.uol.noticias.domain.TeamGames;

import java.util.List;

public class TeamGameAdapter extends BaseAdapter {

	private final List<TeamGames.TeamGame> games;
	private LayoutInflater inflater;
	private int layout;

	public TeamGameAdapter(Context ctx, List<TeamGames.TeamGame> games, int layout) {
		this.inflater = LayoutInflater.from(ctx);
		this.layout = layout;
		this.games = games;
	}

	public int getCount() {
		// A null list reports zero rows, so an adapter built without games shows an empty list
		// instead of failing on size().
		return games != null ? games.size() : 0;
	}

	public Object getItem(int idx) {
		return games != null ? games.get(idx) : null;
	}

	public long getItemId(int idx) {
		return idx;
	}

	public View getView(int pos, View v, ViewGroup parent) {
		// convertView is ignored, so every call inflates a new row; the layout must contain
		// tTeamLeague, tTeamDate and tTeamGame, or updateView would call setText on null.
		View view = inflater.inflate(layout, null);
		TeamGames.TeamGame game = games.get(pos);
		updateView(game, view);
		return view;
	}

	/**
	 * Atualiza os campos da view com as informações do jogo.
	 * 
	 * @param game
	 * @param view
	 */
	public void updateView(TeamGames.TeamGame game, View view) {
		// Being public and taking any view, this also lets a caller refresh an existing row that
		// uses the same field ids without going through getView.
		TextView tTeamLeague = (TextView) view.findViewById(R.id.tTeamLeague);
		TextView tTeamDate = (TextView) view.findViewById(R.id.tTeamDate);
		TextView tTeamGame = (TextView) view.findViewById(R.id.tTeamGame);

		tTeamLeague.setText(game.league);
		tTeamDate.setText(game.getReferenceDateString());
		tTeamGame.setText(game.game);
	}

}
