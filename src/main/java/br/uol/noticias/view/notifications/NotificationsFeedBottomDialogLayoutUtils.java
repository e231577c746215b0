/*
 * Static helpers that set the label and left icon on the TextViews used as actions in the feed's
 * bottom dialog. Each action state maps to one string and one drawable pair, applied through
 * updateTextView. The updateReadLaterIcon overload that takes an item also controls visibility,
 * hiding the action when the item has no usable offline URL. The overload without an item leaves
 * visibility as it is.
 */
package br.uol.noticias.view.notifications;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.appcompat.content.res.AppCompatResources;

import br.com.obnelia.tools.base.UOLApplication;
import br.com.obnelia.tools.nfvb.model.bean.NFVBItemBaseBean;
import br.uol.noticias.R;

import org.apache.commons.lang3.StringUtils;

public final class NotificationsFeedBottomDialogLayoutUtils {

	public static void setDrawableLeft(TextView textView, @DrawableRes int resourceId) {
		// The drawable is resolved through the application instance at its intrinsic size. Passing
		// null for top, right and bottom clears any drawables in those positions.
		textView.setCompoundDrawablesWithIntrinsicBounds(AppCompatResources.getDrawable(UOLApplication.getInstance(), resourceId),
				null, null, null);
	}

	public static void updateMarkAsReadIcon(TextView feedItemMarkAsReadIcon, boolean mItemRead) {
		// The label offers the opposite of the current state: a read item shows "mark as not
		// read".
		if (mItemRead) {
			updateTextView(feedItemMarkAsReadIcon,
					R.string.notifications_feed_bottom_dialog_fragment_mark_as_not_read_text,
					R.drawable.ic_notifications_feed_dialog_mark_as_not_read);
		} else {
			updateTextView(feedItemMarkAsReadIcon,
					R.string.notifications_feed_bottom_dialog_fragment_mark_as_read_text,
					R.drawable.ic_notifications_feed_dialog_mark_as_read);
		}
	}

	public static void updateReadLaterIcon(TextView feedItemReadLaterIcon, NFVBItemBaseBean item, boolean isSavedOffline) {
		// A null, empty or whitespace-only offline URL hides the action entirely, for example "
		// " gives GONE.
		if (StringUtils.isNotBlank(item.getOfflineReadUrl())) {
			if (isSavedOffline) {
				updateTextView(feedItemReadLaterIcon,
						R.string.notifications_feed_bottom_dialog_fragment_remove_read_later_text,
						R.drawable.ic_notifications_feed_dialog_remove_read_later);
			} else {
				updateTextView(feedItemReadLaterIcon,
						R.string.notifications_feed_bottom_dialog_fragment_save_read_later_text,
						R.drawable.ic_notifications_feed_dialog_save_read_later);
			}
			feedItemReadLaterIcon.setVisibility(View.VISIBLE);
		} else {
			feedItemReadLaterIcon.setVisibility(View.GONE);
		}
	}

	public static void updateTextView(TextView textView, @StringRes int stringId, @DrawableRes int drawableResId) {
		// Text is resolved through the application instance, not the view's own context.
		textView.setText(UOLApplication.getInstance().getString(stringId));
		setDrawableLeft(textView, drawableResId);
	}

	/**
	 * Unlike the overload above, this one only swaps the label and icon and never changes
	 * visibility.
	 */
	public static void updateReadLaterIcon(TextView feedItemReadLaterIcon, boolean isSavedOffline) {
		if (isSavedOffline) {
			updateTextView(feedItemReadLaterIcon,
					R.string.notifications_feed_bottom_dialog_fragment_remove_read_later_text,
					R.drawable.ic_notifications_feed_dialog_remove_read_later);
		} else {
			updateTextView(feedItemReadLaterIcon,
					R.string.notifications_feed_bottom_dialog_fragment_save_read_later_text,
					R.drawable.ic_notifications_feed_dialog_save_read_later);
		}
	}
}
