/*
 * Shows the football teams of two series in a grid, lets the user pick a favourite team, and lists
 * that team's games. The TeamWrapper comes from the fragment arguments. onActivityCreated reads
 * it, loads the saved favourite from preferences and fills the grid with the Série A list. Picking
 * a team clears the selected flag in both series, marks the new team, saves it on a background
 * thread and calls updateViewTeam. updateViewTeam shows the team's name and badge, switches to
 * Série B when needed and starts a background fetch of games. The result fills this list and is
 * also pushed to the TeamsFragment found by its tag.
 */
package br.uol.noticias.tablet.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import br.veltaren.utils.ColorUtils;
import br.uol.noticias.R;
import br.uol.noticias.UolApplication;
import br.uol.noticias.UolService;
import br.uol.noticias.domain.TeamGames;
import br.uol.noticias.domain.TeamWrapper;
import br.uol.noticias.tablet.Transaction;
import br.uol.noticias.tablet.UolFragment;
import br.uol.noticias.tablet.adapters.TeamGameAdapter;
import br.uol.noticias.tablet.adapters.TeamGridAdapter;

import java.util.List;

public class TeamsDetailsFragment extends UolFragment {

	public static final String TAG_FRAG = "teamsDetailsFrag";
	private GridView gridview;
	private ListView listView;
	private TeamGames teamGames;
	private TextView labelSerieA;
	private TextView labelSerieB;
	private TeamWrapper teamWrapper;
	/**
	 * List currently in the grid, the list object returned by mapSerieAB, so selected flags set on
	 * its items are the ones the clear loop in onClickGrid resets.
	 */
	private List<TeamWrapper.Team> teams;
	/**
	 * Chosen team: starts as the one saved in preferences and is replaced on each grid click.
	 */
	private TeamWrapper.Team team;

	public TeamsDetailsFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.teams_details_fragment, container, false);
		view.findViewById(R.id.btnLess).setOnClickListener(onClickBtnLess());

		// ListView
		listView = (ListView) view.findViewById(R.id.listview);
		// The games list is display-only: not clickable, disabled and without dividers.
		listView.setClickable(false);
		listView.setEnabled(false);
		listView.setDivider(null);
		
		// Grid View
		gridview = (GridView) view.findViewById(R.id.gridview);
		gridview.setOnItemClickListener(onClickGrid());
		labelSerieA = (TextView) view.findViewById(R.id.labelSerieA);
		labelSerieB = (TextView) view.findViewById(R.id.labelSerieB);
		view.findViewById(R.id.layoutSerieA).setOnClickListener(onClickSerieA());
		view.findViewById(R.id.layoutSerieB).setOnClickListener(onClickSerieB());

		// Botão para baixar o app UOL Placar
		View btDownload = view.findViewById(R.id.btDownload);
		btDownload.setOnClickListener(onClickDownloadPlacarUol()); 

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Precondition: the arguments must hold a "TeamWrapper" entry, as set by TeamsFragment
		// before showing this fragment.
		teamWrapper = (TeamWrapper) getArguments().getSerializable("TeamWrapper");
		teams = teamWrapper.mapSerieAB.get("Série A");
		team = TeamWrapper.getPrefs(getActivity());
		setTeamsGridView();
		if (team != null) {
			updateViewTeam();
		}
	}

	public void setTeamsGridView() {
		if (team != null) { // Marca como selecionado o team salvo nas preferências
			// indexOf depends on Team equality; a saved team not in the shown series gives -1 and
			// nothing is marked.
			int idx = teams.indexOf(team);
			if (idx >= 0) {
				teams.get(idx).selected = true;
			}
		}
		// A new adapter is built on every call, so switching series rebuilds the grid from the
		// chosen list.
		gridview.setAdapter(new TeamGridAdapter(getActivity(), teams));
	}

	private View.OnClickListener onClickDownloadPlacarUol() {
		return new View.OnClickListener() {
			public void onClick(View view) {
				downloadUolPlacar();
			}
		};
	}

	private View.OnClickListener onClickSerieA() {
		return new View.OnClickListener() {
			public void onClick(View view) {
				setColorSerie(true);
				teams = teamWrapper.mapSerieAB.get("Série A");
				setTeamsGridView();
			}
		};
	}

	private View.OnClickListener onClickSerieB() {
		return new View.OnClickListener() {
			public void onClick(View view) {
				setColorSerie(false);
				teams = teamWrapper.mapSerieAB.get("Série B");
				setTeamsGridView();
			}
		};
	}

	private void setColorSerie(boolean isSerieA) {
		// Example: true gives the Série A label the active color and Série B the off color; false
		// swaps them.
		int colorA = isSerieA ? R.color.esporte : R.color.esporte_off;
		int colorB = isSerieA ? R.color.esporte_off : R.color.esporte;
		labelSerieA.setTextColor(ColorUtils.getColor(getActivity(), colorA));
		labelSerieB.setTextColor(ColorUtils.getColor(getActivity(), colorB));
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	private AdapterView.OnItemClickListener onClickGrid() {
		return new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes the list the grid currently shows, which is why teams must
				// always match the adapter's data.
				team = teams.get(position);
				// Clears the flag in both series so a previous choice in the other series is
				// unmarked too.
				for (String serie : new String[] { "Série A", "Série B" }) {
					for (TeamWrapper.Team t : teamWrapper.mapSerieAB.get(serie)) {
						t.selected = false;
					}
				}
				team.selected = true;
				// The adapter holds the same team objects, so notifying it is enough to redraw the
				// flags.
				BaseAdapter a = (BaseAdapter) gridview.getAdapter();
				a.notifyDataSetChanged();

				updateViewTeam();

				// salva a preferência do usuário no aparelho
				new Thread() {
					public void run() {
						TeamWrapper.setPrefs(getActivity(), team);
					};
				}.start();
			}
		};
	}

	private View.OnClickListener onClickBtnLess() {
		return new View.OnClickListener() {
			public void onClick(View view) {
				FragAnimUtil.hide(getActivity());
			}
		};
	}

	private void updateViewTeam() {
		// Reached from onActivityCreated and from grid clicks; without a team or wrapper there is
		// nothing to show.
		if (team == null || teamWrapper == null) {
			return;
		}

		View view = getView();

		ImageView img = (ImageView) view.findViewById(R.id.img);
		ProgressBar progress = (ProgressBar) view.findViewById(R.id.progressImg);
		TextView tName = (TextView) view.findViewById(R.id.tTeamName);
		tName.setText(team.name);

		String url = team.badge;
		// The badge download is skipped when the layout has no image view.
		if (img != null) {
			UolApplication.getInstance().getImageDownloader().download(url, img, progress);
		}

		// Runs the Série B click handler directly, so labels and grid switch as if tapped; that
		// handler ignores its view argument.
		if (!teamWrapper.isSerieA(team)) {
			onClickSerieB().onClick(null);
		}

		// Busca os jogos do time
		startThread(TransactionTeamGames(team));
	}

	/**
	 * The team is captured per transaction, so its result is matched to the team that was fetched
	 * even if another is chosen meanwhile. execute passes 3 as the count argument.
	 */
	private Transaction TransactionTeamGames(final TeamWrapper.Team t) {
		return new Transaction() {
			private TeamGames games;

			public void execute() throws Exception {
				games = UolService.getTeamGames(t.code, 3);
			}

			public void updateView() {
				teamGames = games;
				// A null result gives the adapter a null list.
				listView.setAdapter(new TeamGameAdapter(getActivity(), games != null ? games.games : null, R.layout.team_item_detail));
				updateFragment(t, games);
			}

			public boolean onError(Throwable error) {
				return false;
			}

			public boolean isInternetConnectionRequired() {
				return true;
			}

		};
	}

	private void updateFragment(TeamWrapper.Team team, TeamGames teamGames) {
		// Atualiza TeamsFragment
		TeamsFragment t = (TeamsFragment) getFragmentManager().findFragmentByTag(TeamsFragment.TAG_FRAG);
		// If the summary fragment is not attached, only this screen is updated.
		if (t != null) {
			t.setTeamGames(team, teamGames);
		}
	}

	public void refresh(boolean prog) {
		super.refresh(prog);
		// Refreshing closes this panel instead of reloading it.
		FragAnimUtil.hide(this);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

}
