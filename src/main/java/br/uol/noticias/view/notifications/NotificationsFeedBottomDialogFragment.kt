/*
 * Shows a bottom sheet of actions for a single notification feed card. newInstance stores the card
 * as a serializable argument, and onCreateView reads it back. onViewCreated then sets the icons,
 * hides options whose URL is missing, and reflects the read and saved flags from the card's
 * status. Each tap passes the card and its matching NotificationFeedOptions value to
 * notificationOptionsClick. If no card was supplied, the sheet dismisses itself.
 */
package br.uol.noticias.view.notifications

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import br.com.obnelia.tools.nfvb.model.bean.timeline.entity.NFVBStatus
import br.com.obnelia.tools.views.customtextview.view.CustomTextView
import br.uol.noticias.R
import br.uol.noticias.view.timeline.NotificationFeedCard

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class NotificationsFeedBottomDialogFragment : BottomSheetDialogFragment() {

    companion object {

        /**
         * The card goes into the arguments Bundle, so it survives recreation of the fragment, and
         * it must be Serializable.
         */
        fun newInstance(notificationFeedCard: NotificationFeedCard): NotificationsFeedBottomDialogFragment {
            val fragment = NotificationsFeedBottomDialogFragment()
            val args = Bundle()
            args.putSerializable(NOTIFICATIONS_FEED_CARD_ITEM_KEY, notificationFeedCard)
            fragment.arguments = args

            return fragment
        }


        const val NOTIFICATIONS_FEED_DIALOG_TAG = "NOTIFICATIONS_FEED_DIALOG"
        const val NOTIFICATIONS_FEED_CARD_ITEM_KEY = "NOTIFICATIONS_FEED_CARD_ITEM_KEY"
        const val NOTIFICATIONS_FEED_STATUS_KEY = "NOTIFICATIONS_FEED_STATUS_KEY"

    }

    /**
     * Calling this before it is set throws UninitializedPropertyAccessException. It is not kept in
     * the arguments, so a recreated fragment needs it assigned again before any option is tapped.
     */
    lateinit var notificationOptionsClick: (NotificationFeedCard, NotificationFeedOptions) -> Unit
    /**
     * Stays null until onCreateView, and remains null if there were no arguments.
     */
    private var notificationFeedCard: NotificationFeedCard? = null

    /**
     * Mark-as-read starts with the not-read drawable, and updateOptions then passes the
     * status-based flags for the same views.
     */
    private fun setOptionsIcon() {
        NotificationsFeedBottomDialogLayoutUtils.setDrawableLeft(requireView().findViewById<CustomTextView>(R.id.notifications_feed_bottom_dialog_fragment_read_later), R.drawable.ic_notifications_feed_dialog_save_read_later)
        NotificationsFeedBottomDialogLayoutUtils.setDrawableLeft(requireView().findViewById<CustomTextView>(R.id.notifications_feed_bottom_dialog_fragment_share), R.drawable.ic_notifications_feed_dialog_share)
        NotificationsFeedBottomDialogLayoutUtils.setDrawableLeft(requireView().findViewById<CustomTextView>(R.id.notifications_feed_bottom_dialog_fragment_delete), R.drawable.ic_notifications_feed_dialog_delete)
        NotificationsFeedBottomDialogLayoutUtils.setDrawableLeft(requireView().findViewById<CustomTextView>(R.id.notifications_feed_bottom_dialog_fragment_mark_as_read), R.drawable.ic_notifications_feed_dialog_mark_as_not_read)
    }

    /**
     * Share appears only when shareUrl is present and read-later only when offlineReadUrl is
     * present, while delete and mark-as-read keep their layout visibility.
     */
    private fun setOptionsVisibility(notificationFeedCard: NotificationFeedCard) {
        val extraInfo = notificationFeedCard.extraInfo
        if (extraInfo.shareUrl != null) {
            requireView().findViewById<CustomTextView>(R.id.notifications_feed_bottom_dialog_fragment_share).visibility = View.VISIBLE
        } else {
            requireView().findViewById<CustomTextView>(R.id.notifications_feed_bottom_dialog_fragment_share).visibility = View.GONE
        }

        if (extraInfo.offlineReadUrl != null) {
            requireView().findViewById<CustomTextView>(R.id.notifications_feed_bottom_dialog_fragment_read_later).visibility = View.VISIBLE
        } else {
            requireView().findViewById<CustomTextView>(R.id.notifications_feed_bottom_dialog_fragment_read_later).visibility = View.GONE
        }
    }

    /**
     * The status is a bit mask, and each flag is tested by AND-ing it in and comparing with the
     * flag's full value. For example, with a flag of 2, status 6 gives 2 (set) and status 4 gives
     * 0 (not set).
     */
    private fun updateOptions(notificationStatus: Int) {
        // Verify if the notification status contains READ flag, indicating that the notification is read
        val isRead = (notificationStatus and NFVBStatus.READ.value) == NFVBStatus.READ.value
        NotificationsFeedBottomDialogLayoutUtils.updateMarkAsReadIcon(requireView().findViewById<CustomTextView>(R.id.notifications_feed_bottom_dialog_fragment_mark_as_read), isRead)

        val isReadLaterSaved = (notificationStatus and NFVBStatus.READ_LATER_SAVED.value) == NFVBStatus.READ_LATER_SAVED.value
        NotificationsFeedBottomDialogLayoutUtils.updateReadLaterIcon(requireView().findViewById<CustomTextView>(R.id.notifications_feed_bottom_dialog_fragment_read_later), isReadLaterSaved)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        arguments?.let {
            // If the key is absent, the cast of null to a non-null type throws. The card is read
            // here, before the view exists, so it is ready in onViewCreated.
            notificationFeedCard = it.getSerializable(NOTIFICATIONS_FEED_CARD_ITEM_KEY) as NotificationFeedCard
        }

        return inflater.inflate(R.layout.notifications_feed_bottom_dialog_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The order is fixed: icons first, then visibility, then status icons.
        notificationFeedCard?.let {
            setOptionsIcon()
            setOptionsVisibility(it)
            updateOptions(it.status)

            // Every listener captures this same card, so a tap always refers to the card the sheet
            // opened with.
            requireView().findViewById<CustomTextView>(R.id.notifications_feed_bottom_dialog_fragment_read_later)?.setOnClickListener({ _ ->
                notificationOptionsClick(it, NotificationFeedOptions.READ_LATER)
            })

            requireView().findViewById<CustomTextView>(R.id.notifications_feed_bottom_dialog_fragment_share)?.setOnClickListener({ _ ->
                notificationOptionsClick(it, NotificationFeedOptions.SHARE)
            })

            requireView().findViewById<CustomTextView>(R.id.notifications_feed_bottom_dialog_fragment_delete)?.setOnClickListener({ _ ->
                notificationOptionsClick(it, NotificationFeedOptions.DELETE)
            })

            requireView().findViewById<CustomTextView>(R.id.notifications_feed_bottom_dialog_fragment_mark_as_read)?.setOnClickListener({ _ ->
                notificationOptionsClick(it, NotificationFeedOptions.MARK_READ)
            })
        } ?: kotlin.run {
            // Dismisses without throwing even if the host state is already saved.
            dismissAllowingStateLoss()
        }
    }

    /**
     * Only calls super, and nothing else is released here.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }

}
