/*
 * Shows team badges in a grid. Each cell is a bare ImageView, created on first use and reused
 * afterwards. Its background marks whether the team is selected, and its image comes from the
 * team's badge URL through the application's shared image downloader. The list is held by
 * reference, so a change to a team's selected flag shows once the grid redraws its cells.
 */
package br.uol.noticias.tablet.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import br.veltaren.utils.ColorUtils;
import br.veltaren.utils.ImageDownloaderTask;
import br.uol.noticias.R;
import br.uol.noticias.UolApplication;
import br.uol.noticias.domain.TeamWrapper;

import java.util.List;

/**
 * Adapter para exibir a lista de times.
 * 
 */
public class TeamGridAdapter extends BaseAdapter {

	private final List<TeamWrapper.Team> teams;
	private final Context context;
	/**
	 * -1 is the value of the framework's FILL_PARENT layout constant, so each cell stretches to
	 * fill its grid column.
	 */
	private final static int FILL_PARENT  = -1;
	private ImageDownloaderTask imageDownloader;

	public TeamGridAdapter(Context context, List<TeamWrapper.Team> teams) {
		this.context = context;
		this.teams = teams;
		imageDownloader = UolApplication.getInstance().getImageDownloader();
		
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView = null;
		// A recycled convertView already has its layout params and padding, so only new cells set
		// them. Background and image are set on every call because a reused cell may have shown
		// another team.
		if (convertView == null) {
			imageView = new ImageView(context);
			imageView.setLayoutParams(new AbsListView.LayoutParams(FILL_PARENT, FILL_PARENT));
			imageView.setPadding(0, 2, 0, 2);
		} else {
			imageView = (ImageView) convertView;
		}
		
		TeamWrapper.Team t = teams.get(position);
		String badgeUrl = t.badge;
		if(t.selected) {
			imageView.setBackgroundColor(ColorUtils.getColor(context, R.color.gray_e));
		} else {
			imageView.setBackgroundResource(R.drawable.d_btn_team);
		}

		imageDownloader.download(badgeUrl, imageView, null);
		return imageView;
	}

	public int getCount() {
		return teams.size();
	}

	public TeamWrapper.Team getItem(int pos) {
		return teams.get(pos);
	}

	public long getItemId(int pos) {
		// Every position returns id 0, so item ids cannot tell teams apart; use getItem to get the
		// team.
		return 0;
	}
}
