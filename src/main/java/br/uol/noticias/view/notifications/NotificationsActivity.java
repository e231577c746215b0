/*
 * Shows the notification settings screen and adapts it to the NotificationsScreenType passed in
 * the EXTRA_NOTIFICATIONS_SCREEN_SETUP extra. For LAUNCH, FIRST_LAUNCH, PUSH and
 * FIRST_LAUNCH_AFTER_NEWSLETTER_UPDATE, creation registers a ClosableAppStateListener with the app
 * monitor. For those four types, back broadcasts INTENT_APP_QUIT and the toolbar shows only a
 * logo. TOOLBAR and NEWSLETTER instead get a navigation handler wired to the back path.
 */
package br.uol.noticias.view.notifications;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import br.com.obnelia.tools.base.UOLApplication;
import br.com.obnelia.tools.base.util.UtilsToolbar;
import br.com.obnelia.tools.base.util.constants.BaseIntentConstants;
import br.uol.noticias.R;
import br.uol.noticias.enums.NotificationsScreenType;
import br.uol.noticias.view.base.AppBaseActivity;
import br.uol.noticias.view.base.ClosableAppStateListener;

public class NotificationsActivity extends AppBaseActivity {

	@Override
	public void onBackPressed() {
		if (getIntent().getExtras() != null) {
			// When the key is absent, get returns null, the cast passes, and no branch matches, so
			// back behaves normally.
			NotificationsScreenType screenType =
					(NotificationsScreenType) getIntent().getExtras().get("br.uol.noticias.extra.EXTRA_NOTIFICATIONS_SCREEN_SETUP");

			if (screenType == NotificationsScreenType.LAUNCH
					|| screenType == NotificationsScreenType.FIRST_LAUNCH
					|| screenType == NotificationsScreenType.PUSH
					|| screenType == NotificationsScreenType.FIRST_LAUNCH_AFTER_NEWSLETTER_UPDATE) {
				// The quit broadcast goes out before the default back handling finishes this
				// screen.
				sendBroadcast(new Intent(BaseIntentConstants.INTENT_APP_QUIT));
			}
		}

		super.onBackPressed();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notifications_activity);

		if (getIntent().getExtras() != null) {
			NotificationsScreenType screenType =
					(NotificationsScreenType) getIntent().getExtras().get("br.uol.noticias.extra.EXTRA_NOTIFICATIONS_SCREEN_SETUP");

			if (screenType == NotificationsScreenType.LAUNCH
					|| screenType == NotificationsScreenType.FIRST_LAUNCH
					|| screenType == NotificationsScreenType.PUSH
					|| screenType == NotificationsScreenType.FIRST_LAUNCH_AFTER_NEWSLETTER_UPDATE) {
				// This list of four types matches the one in onBackPressed, and both must change
				// together.
				UOLApplication.getInstance().getMonitor().addListener(new ClosableAppStateListener(this));
			}
		}
	}

	@Override
	public void onResumeUOL(boolean isConfigChange) {
		// The title is set first on every resume, and the logo-only types then clear it.
		UtilsToolbar.setTitle(this, getString(R.string.notifications_activity_title));

		if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("br.uol.noticias.extra.EXTRA_NOTIFICATIONS_SCREEN_SETUP")) {
			NotificationsScreenType screenType = (NotificationsScreenType) getIntent().getExtras().get("br.uol.noticias.extra.EXTRA_NOTIFICATIONS_SCREEN_SETUP");

			// The null check is needed because a switch on a null enum throws a
			// NullPointerException.
			if (screenType != null) {
				switch (screenType) {
					case TOOLBAR:
					case NEWSLETTER:
						UtilsToolbar.setNavigationIcon(this, null);
						// Replacing the toolbar handler routes the navigation tap through
						// NavigationClickListener below.
						getToolbar().setNavigationOnClickListener(new NavigationClickListener());
						break;
					case PUSH:
					case LAUNCH:
					case FIRST_LAUNCH:
					case FIRST_LAUNCH_AFTER_NEWSLETTER_UPDATE:
						// Only logo in toolbar!
						UtilsToolbar.removeIcon(this);
						UtilsToolbar.setTitle(this, null);
						UtilsToolbar.setLogo(this, R.drawable.ic_uol_logo_background);
						break;
					default:
						break;
				}
			}
		}
	}

	public class NavigationClickListener implements View.OnClickListener {

		private NavigationClickListener() {
		}

		@Override
		public void onClick(View v) {
			// Back runs first. TOOLBAR and NEWSLETTER, the only types that install this listener,
			// are not in the quit list, so no quit broadcast is sent from here.
			onBackPressed();
			onDrawerBackClicked();
		}
	}


}
