/*
 * Shows the notifications feed empty state and wires its single button. A tap sends a settings
 * metrics track and then opens NotificationsActivity in TOOLBAR mode. UI does the wiring during
 * onCreateView and is not kept. Its inner listener reaches the fragment through the enclosing
 * instances, so getUOLActivity is called at tap time, not at creation.
 */
package br.uol.noticias.view.notifications;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import br.com.obnelia.tools.base.util.UtilsActivity;
import br.com.obnelia.tools.base.view.AbstractUOLFragment;
import br.com.obnelia.tools.metricstracker.UOLMetricsTrackerManager;
import br.com.obnelia.tools.views.customtextview.view.CustomTextView;
import br.uol.noticias.R;
import br.uol.noticias.enums.NotificationsScreenType;
import br.uol.noticias.model.business.metrics.tracks.notifications.NotificationsFeedEmptyStateSettingsMetricsTrack;

public class NotificationsFeedEmptyStateFragment extends AbstractUOLFragment {

	public class UI {

		public UI(View rootView) {
			setupUI(rootView);
		}

		private void setupUI(View rootView) {
			((CustomTextView) rootView.findViewById(R.id.notifications_feed_card_empty_state_button))
					.setOnClickListener(new SettingsClickListener());
		}

		public class SettingsClickListener implements View.OnClickListener {

			private SettingsClickListener() {
			}

			@Override
			public void onClick(View view) {
				// The track is sent before navigation starts.
				UOLMetricsTrackerManager.getInstance().sendTrack(new NotificationsFeedEmptyStateSettingsMetricsTrack());
				openNotificationsScreen();
			}

			private void openNotificationsScreen() {
				Bundle bundle = new Bundle();
				// TOOLBAR gives NotificationsActivity a navigation icon, and back there does not
				// send the quit broadcast.
				bundle.putSerializable("br.uol.noticias.extra.EXTRA_NOTIFICATIONS_SCREEN_SETUP", NotificationsScreenType.TOOLBAR);
				UtilsActivity.startActivity(getUOLActivity(), NotificationsActivity.class, NotificationsActivity.class, bundle);
			}

		}

	}

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.notifications_feed_empty_state_fragment, container, false);

		// The UI instance is not stored. The button's listener keeps the link to this fragment.
		new UI(rootView);

		return rootView;
	}

}
