/*
 * Builds the sports section of the news list: alongside the sports news feed it shows a soccer
 * module with the next game of the team saved in preferences. Touching the module opens a detail
 * overlay where the user picks a team from Série A or Série B badge grids. loadFeeds fills
 * defaultTeam and defaultTeamGame before getAdditionalView renders the summary. getDetailView
 * stores the overlay's widgets in fields that the two Transaction classes and the pager adapter
 * later read, so it must run before any of them. Choosing a team saves it to preferences, reloads
 * its games, and refreshes both the overlay list and the summary card.
 */
package br.uol.noticias.smartphone.fragments;

import android.content.res.Resources;
import android.graphics.Typeface;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.obnelia.tools.omniture.UOLOmnitureManager;
import br.veltaren.utils.ImageDownloaderTask;
import br.uol.noticias.R;
import br.uol.noticias.UolApplication;
import br.uol.noticias.UolService;
import br.uol.noticias.domain.TeamGames;
import br.uol.noticias.domain.TeamWrapper;
import br.uol.noticias.domain.WeatherCity;
import br.uol.noticias.omniture.NewsDetailOmnitureTrack;
import br.uol.noticias.tablet.Transaction;
import br.uol.noticias.utils.LayoutTouchListener;
import br.uol.xml.atom.AtomFeed;

import com.viewpagerindicator.view.CirclePageIndicator;

import java.util.List;

public class EditorialSportFragment extends EditorialFragment {	
	/**
	 * Team saved in preferences, read again on each loadFeeds; null when none was chosen, which
	 * hides the summary game and skips the initial match load in getDetailView.
	 */
	private TeamWrapper.Team defaultTeam;
	/**
	 * Next game of defaultTeam, or null when there is no team or the service returned no games.
	 */
	private TeamGames.TeamGame defaultTeamGame;
	/**
	 * Soccer module created on the first getAdditionalView call and reused afterwards;
	 * LoadTeamMatchesTransaction also updates its summary in place.
	 */
	private View additionalView;
	private TextView labelSerieA;
	private TextView labelSerieB;
	private ImageView imageBadge;
	private TextView labelTeam;
	private ViewGroup layoutMatchesItems;
	private CirclePageIndicator indicator;
	private ViewPager pager;
	private ViewGroup layoutMatches;
	private View labelSelectionRequired;
	private View progress;
	private final ImageDownloaderTask imageDownloader = UolApplication.getInstance().getImageDownloader();	
	
	protected String getEditorialName() {
		return getString(R.string.esporte);
	}
	
	@Override
	public AtomFeed loadFeeds() throws Exception {
		defaultTeam = TeamWrapper.getPrefs(getContext());
		if (defaultTeam != null) {
			TeamGames teamGames = UolService.getTeamGames(defaultTeam.code);
			defaultTeamGame = teamGames != null ? teamGames.getNextGame() : null;
		} else {
			defaultTeamGame = null;
		}
		return UolService.getNoticiasEsporte();
	}
	
	protected View getAdditionalView() {
		// Later calls return the cached view unchanged, so the touch listener and the summary are
		// set up only on the first call.
		if (additionalView != null)
			return additionalView;
		
		additionalView = LayoutInflater.from(getContext()).inflate(R.layout.module_soccer, null);
		additionalView.setOnTouchListener(new LayoutTouchListener() {
			@Override
			public int getTargetChildViewId() {
				return R.id.layoutContainer;
			}
			
			@Override
			protected void perform(View view) {
				activity.showOverlay(getDetailView(), ActionBarFragment.Mode.LOGO_ONLY, true, false, null, new TabsFragment.OverlayListener() {
					public void reload() {
						// track event
						WeatherCity city = WeatherCity.getPrefs(getActivity());
						new NewsDetailOmnitureTrack(getEditorialName(), "lista de jogos", city.name);
						sendMatchesOmnitureTrack();
					}
				});
			}
		});
		showDefaultTeamGame(additionalView, defaultTeamGame);
		return additionalView;
	}
	
	/**
	 * Shows the placeholder label when teamGame is null; otherwise hides it and fills the
	 * next-match row with the game's date, time, league and game text.
	 */
	private void showDefaultTeamGame(View additionalView, TeamGames.TeamGame teamGame) {
		View labelNextMatches = additionalView.findViewById(R.id.labelNextMatches);
		View layoutNextMatch = additionalView.findViewById(R.id.layoutNextMatch);
		if (teamGame == null) {
			labelNextMatches.setVisibility(View.VISIBLE);
			layoutNextMatch.setVisibility(View.GONE);
		} else {
			labelNextMatches.setVisibility(View.GONE);
			layoutNextMatch.setVisibility(View.VISIBLE);
			TextView labelDate = (TextView) additionalView.findViewById(R.id.labelDate);
			TextView labeTime = (TextView) additionalView.findViewById(R.id.labelTime);
			TextView labelChampionship = (TextView) additionalView.findViewById(R.id.labelChampionship);
			TextView labelMatch = (TextView) additionalView.findViewById(R.id.labelMatch);
			labelDate.setText(teamGame.getDate());
			labeTime.setText(teamGame.getTime());
			labelChampionship.setText(teamGame.league);
			labelMatch.setText(teamGame.game);
		}		
	}
	
	/**
	 * Order matters here: labelSerieA and labelSerieB must be set before selectChampionship uses
	 * them, and progress before the transactions are created, because their constructors make it
	 * visible. The match list stays hidden behind labelSelectionRequired until a team's games
	 * arrive.
	 */
	private View getDetailView() {
		View detailView = LayoutInflater.from(getContext()).inflate(R.layout.module_soccer_detail, null);
		labelSelectionRequired = detailView.findViewById(R.id.labelSelectionRequired);
		labelSelectionRequired.setVisibility(View.VISIBLE);
		layoutMatchesItems = (ViewGroup) detailView.findViewById(R.id.layoutMatchesItems);
		layoutMatches = (ViewGroup) detailView.findViewById(R.id.layoutMatches);
		layoutMatches.setVisibility(View.GONE);
		labelSerieA = (TextView) detailView.findViewById(R.id.labelSerieA);
		labelSerieA.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// pager is assigned further down, but clicks can only arrive after this method has
				// returned.
				pager.setCurrentItem(0);
			}
		});
		labelSerieB = (TextView) detailView.findViewById(R.id.labelSerieB);
		labelSerieB.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				pager.setCurrentItem(1);
			}
		});
		imageBadge = (ImageView) detailView.findViewById(R.id.imageBadge);
		labelTeam = (TextView) detailView.findViewById(R.id.labelTeam);
		pager = (ViewPager) detailView.findViewById(R.id.pager);
		indicator = (CirclePageIndicator) detailView.findViewById(R.id.indicator);
		indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			public void onPageSelected(int position) {
				// Page 0 is Série A and any other page is Série B, the same order
				// TeamsViewPagerAdapter uses for its grids.
				String type = position == 0 ? "Série A" : "Série B";
				selectChampionship(type);
			}
			
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}
			
			public void onPageScrollStateChanged(int state) {
			}
		});
		this.progress = detailView.findViewById(R.id.progress);
		this.progress.setVisibility(View.INVISIBLE);
		ImageButton buttonDownload = (ImageButton) detailView.findViewById(R.id.buttonDownload);
		buttonDownload.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				downloadUolPlacar();
			}
		});
		
		// load the teams
		selectChampionship("Série A");
		// The teams are loaded again each time the overlay opens; the pager has no pages until
		// updateView attaches the adapter.
		startThread(new LoadTeamsTransaction(), false);
		
		// load matches
		if (defaultTeam != null)
			startThread(new LoadTeamMatchesTransaction(defaultTeam), false);
		
		// track event
		WeatherCity city = WeatherCity.getPrefs(getActivity());
		new NewsDetailOmnitureTrack(getEditorialName(), "lista de jogos", city.name);
		sendMatchesOmnitureTrack();
		return detailView;
	}
	
	/**
	 * Bold dark text for the chosen series and regular light text for the other; any other string
	 * leaves both labels unchanged.
	 */
	private void selectChampionship(String type) {
		Resources res = getContext().getResources();
		if ("Série A".equals(type)) {
			labelSerieA.setTypeface(Typeface.DEFAULT_BOLD);
			labelSerieA.setTextColor(res.getColor(R.color.gray_7));
			labelSerieB.setTypeface(Typeface.DEFAULT);
			labelSerieB.setTextColor(res.getColor(R.color.gray_a));
		} else if ("Série B".equals(type)) {
			labelSerieA.setTypeface(Typeface.DEFAULT);
			labelSerieA.setTextColor(res.getColor(R.color.gray_a));
			labelSerieB.setTypeface(Typeface.DEFAULT_BOLD);
			labelSerieB.setTextColor(res.getColor(R.color.gray_7));
		}
	}

	/**
	 * Sends a track on the matches channel, labelled with the city saved in the weather
	 * preferences.
	 */
	private void sendMatchesOmnitureTrack() {
		WeatherCity city = WeatherCity.getPrefs(getActivity());
		NewsDetailOmnitureTrack omnitureTrack = new NewsDetailOmnitureTrack(getEditorialName(), getString(R.string.matches_omniture_channel), city.name);
		UOLOmnitureManager.getInstance().sendTrack(omnitureTrack);
	}
	
	/**
	 * Fetches the teams of both series and installs the pager adapter; on error it closes the
	 * whole overlay rather than leaving empty grids.
	 */
	private class LoadTeamsTransaction implements Transaction {
		private TeamWrapper teamsWrapper;

		public LoadTeamsTransaction() {
			// Runs when the transaction is created, before startThread receives it, so the spinner
			// is already visible during the request.
			progress.setVisibility(View.VISIBLE);
		}
		
		public void execute() throws Exception {
			this.teamsWrapper = UolService.getTeams();
		}
		
		public void updateView() {
			TeamsViewPagerAdapter adapter = new TeamsViewPagerAdapter(teamsWrapper);
			pager.setAdapter(adapter);
			// The indicator is bound only after the pager has an adapter to read its pages from.
			indicator.setViewPager(pager);
			progress.setVisibility(View.GONE);
		}

		public boolean onError(Throwable t) {
			activity.hideOverlay();
			return false;
		}

		public boolean isInternetConnectionRequired() {
			return true;
		}
	}

	/**
	 * Loads one team's games and renders them both in the overlay list and in the cached summary
	 * card.
	 */
	private class LoadTeamMatchesTransaction implements Transaction {
		private final TeamWrapper.Team team;
		private TeamGames teamGames;

		public LoadTeamMatchesTransaction(TeamWrapper.Team team) {
			this.team = team;
			// Stops other tasks of this same class before this one starts, so when several teams
			// are tapped quickly only the latest choice renders.
			stopTasksOfClass(LoadTeamMatchesTransaction.class);
			progress.setVisibility(View.VISIBLE);
		}
		
		public void execute() throws Exception {
			this.teamGames = UolService.getTeamGames(team.code);
		}
		
		public void updateView() {
			// Each load rebuilds the whole list, so rows from the previous team are cleared first.
			layoutMatchesItems.removeAllViews();
			imageDownloader.download(team.badge, imageBadge, null);
			labelTeam.setText(team.name);
			
			// A null result still reveals the list area, which is then empty, and resets the
			// summary card to its placeholder.
			if (teamGames != null)
			for (TeamGames.TeamGame game : teamGames.games) {
				// Each row reuses the summary layout, with its placeholder hidden and its match
				// row shown.
				View view = LayoutInflater.from(getContext()).inflate(R.layout.module_soccer_match, null);
				View labelNextMatches = view.findViewById(R.id.labelNextMatches);
				labelNextMatches.setVisibility(View.GONE);
				View layoutNextMatch = view.findViewById(R.id.layoutNextMatch);
				layoutNextMatch.setVisibility(View.VISIBLE);
				TextView labelDate = (TextView) view.findViewById(R.id.labelDate);
				labelDate.setText(game.getDate());
				TextView labeTime = (TextView) view.findViewById(R.id.labelTime);
				labeTime.setText(game.getTime());
				TextView labelChampionship = (TextView) view.findViewById(R.id.labelChampionship);
				labelChampionship.setText(game.league);
				TextView labelMatch = (TextView) view.findViewById(R.id.labelMatch);
				labelMatch.setText(game.game);
				layoutMatchesItems.addView(view);
			}
			
			labelSelectionRequired.setVisibility(View.GONE);
			layoutMatchesItems.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.translate_anim));
			layoutMatches.setVisibility(View.VISIBLE);
			
			// update the top info
			showDefaultTeamGame(additionalView, teamGames != null ? teamGames.getNextGame() : null);
			progress.setVisibility(View.GONE);
		}

		/**
		 * Unlike the teams load, a failed match load keeps the overlay open and only hides the
		 * spinner.
		 */
		public boolean onError(Throwable t) {
			progress.setVisibility(View.GONE);
			return false;
		}

		public boolean isInternetConnectionRequired() {
			return true;
		}
	}
	
	/**
	 * Two fixed pages, each a grid of team badges read from mapSerieAB under the key "Série A" or
	 * "Série B"; tapping any badge selects that team.
	 */
	private class TeamsViewPagerAdapter extends PagerAdapter implements AdapterView.OnItemClickListener {
		private final TeamWrapper teamsWrapper;

		public TeamsViewPagerAdapter(TeamWrapper teamsWrapper) {
			this.teamsWrapper = teamsWrapper;
		}

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            GridView gridView = (GridView) LayoutInflater.from(getContext()).inflate(R.layout.module_soccer_teams_grid, null);
            String key = (position == 0) ? "Série A" : "Série B";
            List<TeamWrapper.Team> teams = teamsWrapper.mapSerieAB.get(key);
            TeamsGridViewAdapter adapter = new TeamsGridViewAdapter(teams);
            gridView.setAdapter(adapter);
            gridView.setOnItemClickListener(this);
            container.addView(gridView);
            return gridView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object view) {
            container.removeView((View) view);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // A page is identified by the GridView that instantiateItem added and returned.
            return object instanceof GridView && view == object;
        }

		@Override
		public int getCount() {
			return 2;
		}

		/**
		 * The adapter is read from the grid that was tapped, so this one listener serves both
		 * pages. The team becomes the saved preference, its matches are reloaded and a track is
		 * sent.
		 */
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			TeamsGridViewAdapter adapter = (TeamsGridViewAdapter) parent.getAdapter();
			TeamWrapper.Team team = adapter.getItem(position);
			TeamWrapper.setPrefs(getContext(), team);
			startThread(new LoadTeamMatchesTransaction(team), false);
			
			// track event
			sendMatchesOmnitureTrack();
		}
    }
	
	private class TeamsGridViewAdapter extends BaseAdapter {
		/**
		 * Same value as the platform's MATCH_PARENT, so each badge fills its grid cell.
		 */
		private static final int FILL_PARENT = -1;
		private final List<TeamWrapper.Team> teams;

		public TeamsGridViewAdapter(List<TeamWrapper.Team> teams) {
			this.teams = teams;
		}
		
		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView imageButton = null;
			// Recycled cells keep their background, size and padding; only the badge image is
			// downloaded again for the new position.
			if (convertView == null) {
				imageButton = new ImageView(getContext());
				imageButton.setBackgroundResource(R.drawable.d_btn_team);
				imageButton.setLayoutParams(new AbsListView.LayoutParams(FILL_PARENT, FILL_PARENT));
				imageButton.setPadding(8, 8, 8, 8);
				
			} else {
				imageButton = (ImageView) convertView;
			}
			TeamWrapper.Team team = teams.get(position);
			imageDownloader.download(team.badge, imageButton, null);
			return imageButton;
		}

		public int getCount() {
			return teams.size();
		}

		public TeamWrapper.Team getItem(int position) {
			return teams.get(position);
		}

		public long getItemId(int position) {
			// Every item shares id 0; onItemClick finds the team by position instead.
			return 0;
		}
	}
}
