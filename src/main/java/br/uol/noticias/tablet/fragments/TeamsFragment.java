/*
 * Shows a compact football panel: the favourite team's badge and up to two games when a favourite
 * is saved, otherwise a default layout. A tap opens TeamsDetailsFragment with the loaded data. One
 * transaction fetches all teams, reads the favourite from preferences and, when there is one,
 * fetches its games; its updateView chooses the layout. The data is saved in the instance state,
 * so a rotation redraws without the network. TeamsDetailsFragment pushes a new choice through
 * setTeamGames, which reuses the same updateView.
 */
package br.uol.noticias.tablet.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;

import br.uol.noticias.R;
import br.uol.noticias.UolApplication;
import br.uol.noticias.UolService;
import br.uol.noticias.domain.TeamGames;
import br.uol.noticias.domain.TeamWrapper;
import br.uol.noticias.tablet.Transaction;
import br.uol.noticias.tablet.TransactionTemplate;
import br.uol.noticias.tablet.UolFragment;
import br.uol.noticias.tablet.adapters.TeamGameAdapter;

import java.util.ArrayList;
import java.util.List;

public class TeamsFragment extends UolFragment {

	public static final String TAG_FRAG = "teamsFrag";
	private TeamWrapper teamWrapper;
	/**
	 * Games of the favourite team; null makes updateView show the default layout.
	 */
	private TeamGames teamGames;
	private ListView listView;
	/**
	 * Favourite team from preferences, or the one passed to setTeamGames.
	 */
	private TeamWrapper.Team teamPrefs;

	public TeamsFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.teams_fragment, container, false);
		view.findViewById(R.id.clickableArea).setOnClickListener(onClickMore());
		
		listView = (ListView) view.findViewById(R.id.listview);
		// Some layouts have no list; then updateView binds only the first game into the fragment
		// view.
		if (listView != null) {
			listView.setClickable(false);
			listView.setEnabled(false);
			listView.setDivider(null);
		}
		
		return view;
	}

	private View.OnClickListener onClickMore() {
		return new View.OnClickListener() {
			public void onClick(View view) {
				// Taps before the teams are loaded are ignored.
				if (teamWrapper != null) {
					TeamsDetailsFragment frag = new TeamsDetailsFragment();
					Bundle args = new Bundle();
					args.putSerializable("TeamWrapper", teamWrapper);
					frag.setArguments(args);

					FragAnimUtil.show(getActivity(), frag, TeamsDetailsFragment.TAG_FRAG);
				}
			}
		};
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Both values must be present to skip the load; with no favourite, teamGames is saved as
		// null and the panel reloads.
		teamWrapper = savedInstanceState == null ? null : (TeamWrapper) savedInstanceState.getSerializable("TeamWrapper");
		teamGames = savedInstanceState == null ? null : (TeamGames) savedInstanceState.getSerializable("TeamGames");
		if (teamWrapper != null && teamGames != null) {
			teamPrefs = TeamWrapper.getPrefs(getActivity());
			Transaction trans = TransactionTeams();
			trans.updateView(); // Nao chama o webservice, pega do onSaveInstanceState() (quando altera a rotacao tela por ex)
		} else {
			refresh(); // Carrega somente ao abrir o activity/app
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (teamWrapper != null) {
			outState.putSerializable("TeamWrapper", teamWrapper);
			outState.putSerializable("TeamGames", teamGames);
		}
	}

	private Transaction TransactionTeams() {
		return new TransactionTemplate() {
			public void execute() throws Exception {
				teamWrapper = UolService.getTeams();
				
				teamPrefs = TeamWrapper.getPrefs(getActivity());
				// Reset so that without a favourite the default layout is shown instead of earlier
				// games.
				teamGames = null;
				if (teamPrefs != null) {
					teamGames = UolService.getTeamGames(teamPrefs.code, 2); // Jogos do time preferido do usuário
				}
			}

			public void updateView() {
				if (teamGames != null) {
					showView(R.id.layoutPrefs);
					goneView(R.id.layoutDefault);

					// Adiciona somente 2 itens na lista
					List<TeamGames.TeamGame> games = new ArrayList<TeamGames.TeamGame>();
					// Example: five games give a list of the first two; one game gives a list of
					// one.
					for (TeamGames.TeamGame teamGame : teamGames.games) {
						games.add(teamGame);
						if (games.size() == 2) {
							break;
						}
					}

					if (listView != null) {
						TeamGameAdapter adapter = new TeamGameAdapter(getActivity(), games, R.layout.team_item);
						listView.setAdapter(adapter);
					} else if (!games.isEmpty()) {
						// Layout sem lista: exibe somente o primeiro jogo
						TeamGames.TeamGame g = games.get(0);
						// The adapter gets no list here; it is only used to bind one game into the
						// fragment's own view.
						TeamGameAdapter adapter = new TeamGameAdapter(getActivity(), null, R.layout.team_item);
						adapter.updateView(g, getView());
					}

					// The badge is loaded only when a favourite team is known.
					if (teamPrefs != null) {
						ImageView img = (ImageView) getView().findViewById(R.id.img);
						ProgressBar progress = (ProgressBar) getView().findViewById(R.id.progressImg);
						String url = teamPrefs.badge;
						UolApplication.getInstance().getImageDownloader().download(url, img, progress);
					}
				} else { // Exibe o layout default
					goneView(R.id.layoutPrefs);
					showView(R.id.layoutDefault);
				}
			}

		};
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Calls FragAnimUtil.hide on the activity, the counterpart of the show call made in
		// onClickMore.
		FragAnimUtil.hide(getActivity());
	}

	public void refresh(boolean prog) {
		super.refresh(prog);
		goneView(R.id.layoutPrefs); // Oculta, para depois exibir a correta
		goneView(R.id.layoutDefault);
		Transaction trans = TransactionTeams();
		startThread(trans);
	}

	public void setTeam(TeamWrapper teamWrapper) {
		// Replaces the wrapper without redrawing; it is used on the next tap or state save.
		this.teamWrapper = teamWrapper;
	}

	public void setTeamGames(TeamWrapper.Team team, TeamGames teamGames) {
		this.teamPrefs = team;
		this.teamGames = teamGames;
		// Redraws at once on the calling thread through updateView only, without running execute.
		TransactionTeams().updateView();
	}

}
