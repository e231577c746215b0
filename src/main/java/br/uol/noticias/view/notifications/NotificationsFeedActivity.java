/*
 * Hosts the notifications feed and, on every resume, picks its content from the current push tags.
 * With no tags it shows the empty-state fragment and hides the settings menu item; otherwise it
 * shows the feed fragment. The fragment is replaced only when the tag list differs from the last
 * snapshot. Each resume also sends the screen's metrics track. The settings item opens
 * NotificationsActivity in TOOLBAR mode.
 */
package br.uol.noticias.view.notifications;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import br.com.obnelia.tools.base.util.UtilsActivity;
import br.com.obnelia.tools.base.util.UtilsToolbar;
import br.com.obnelia.tools.base.view.AbstractUOLFragment;
import br.com.obnelia.tools.metricstracker.UOLMetricsTrackerManager;
import br.com.obnelia.tools.metricstracker.model.bean.MetricsSendTrackBaseBean;
import br.uol.noticias.R;
import br.uol.noticias.enums.NotificationsScreenType;
import br.uol.noticias.model.business.metrics.tracks.notifications.NotificationsFeedMetricsTrack;
import br.uol.noticias.model.business.push.UOLNoticiasNotificationBO;
import br.uol.noticias.view.base.AppBaseActivity;

import java.util.ArrayList;
import java.util.List;

public class NotificationsFeedActivity extends AppBaseActivity {

	/**
	 * Created in onCreate and sent again on every resume.
	 */
	public MetricsSendTrackBaseBean mTrack;
	/**
	 * Written by setFragment and read when the options menu is built.
	 */
	public boolean mHideSettingsItemToolbar;
	/**
	 * Snapshot of the tags seen at the last replace; it stays null until the first resume.
	 */
	public List<String> mPushTags;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notifications_feed_activity);

		mTrack = new NotificationsFeedMetricsTrack();
		addScreenToFlow(mTrack.getScreenName());
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.notifications_feed_toolbar, menu);

		// The settings item is hidden when the last tag read found no tags.
		if (mHideSettingsItemToolbar) {
			MenuItem item = menu.findItem(R.id.notifications_feed_toolbar_settings);
			item.setVisible(false);
		}

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.notifications_feed_toolbar_settings) {
			openNotificationsScreen();
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onResumeUOL(boolean isConfigChange) {
		UtilsToolbar.setTitle(this, getString(R.string.notifications_feed_activity_title));

		if (getIntent() != null && getIntent().getExtras() != null) {
			Object screenType =
					getIntent().getExtras().get("br.uol.noticias.extra.EXTRA_NOTIFICATIONS_SCREEN_SETUP");
			// Comparing with == is enough, because enum constants are single instances.
			if (screenType == NotificationsScreenType.TOOLBAR) {
				UtilsToolbar.setNavigationIcon(this, null);
				getToolbar().setNavigationOnClickListener(new NavigationClickListener());
			}
		}

		UOLMetricsTrackerManager.getInstance().sendTrack(mTrack, this);

		// This runs on every resume, but it only commits a transaction when the tags have changed.
		setFragment();
	}

	private void setFragment() {
		List<String> pushTags = new UOLNoticiasNotificationBO().getPushTags();
		// On the first resume mPushTags is null, so a fragment is always placed. Later, a stored
		// ["a","b"] against a fresh ["a","b"] is equal element by element, so nothing is replaced.
		// If the fresh list is empty, the empty-state fragment is placed instead.
		if (mPushTags == null || !mPushTags.equals(pushTags)) {
			if (mPushTags == null) {
				mPushTags = new ArrayList<>();
			}

			// Copying the elements into its own list keeps the snapshot separate from the list
			// that getPushTags returned.
			mPushTags.clear();
			mPushTags.addAll(pushTags);

			AbstractUOLFragment fragment;
			if (mPushTags.isEmpty()) {
				mHideSettingsItemToolbar = true;
				fragment = new NotificationsFeedEmptyStateFragment();
			} else {
				mHideSettingsItemToolbar = false;
				fragment = new NotificationsFeedFragment();
			}

			FragmentManager fm = getSupportFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();
			// Replace removes whatever fragment currently fills the container.
			ft.replace(R.id.notifications_feed_fragment_container, fragment);
			ft.commit();
		}
	}

	// region Private methods

	private void openNotificationsScreen() {
		Bundle bundle = new Bundle();
		// TOOLBAR makes NotificationsActivity show a navigation icon and skip the quit broadcast
		// on back.
		bundle.putSerializable("br.uol.noticias.extra.EXTRA_NOTIFICATIONS_SCREEN_SETUP", NotificationsScreenType.TOOLBAR);
		UtilsActivity.startActivity(this, NotificationsActivity.class, NotificationsFeedActivity.class, bundle);
	}

	// endregion Private methods

	public class NavigationClickListener implements View.OnClickListener {

		private NavigationClickListener() {
		}

		@Override
		public void onClick(View v) {
			onBackPressed();
		}
	}

}
