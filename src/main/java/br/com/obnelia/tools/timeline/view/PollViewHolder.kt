package br.com.obnelia.tools.timeline.view

import android.view.View
import android.view.ViewGroup
import android.widget.Button

import br.com.obnelia.tools.communication.UOLComm
import br.com.obnelia.tools.timeline.R
import br.com.obnelia.tools.timeline.viewmodel.card.PollCard
import br.com.obnelia.tools.timeline.viewmodel.card.TimelineCard
import br.com.obnelia.tools.views.customtextview.view.CustomTextView

import com.android.volley.toolbox.NetworkImageView

/**
 * Poll card: its button opens the poll (identifier 1), its close button drops the card (identifier 0).
 */
class PollViewHolder(parent: ViewGroup) : TimelineBaseViewHolder(parent.inflate(R.layout.poll_card), false) {

    init {
        containerView.findViewById<View>(R.id.poll_card_button).setOnClickListener {
            internalClick?.invoke(adapterPosition, OPEN)
        }
        containerView.findViewById<View>(R.id.poll_card_close_icon).setOnClickListener {
            internalClick?.invoke(adapterPosition, CLOSE)
        }
    }

    override fun bindData(data: TimelineCard) {
        val poll = data.cardData as? PollCard ?: return
        containerView.findViewById<CustomTextView>(R.id.poll_card_title).text = poll.title
        containerView.findViewById<CustomTextView>(R.id.poll_card_text).text = poll.text
        containerView.findViewById<Button>(R.id.poll_card_button).text = poll.buttonText
        UOLComm.getInstance().loadImage(poll.thumb, containerView.findViewById<NetworkImageView>(R.id.poll_card_title_icon))
    }

    companion object {
        const val CLOSE = 0
        const val OPEN = 1
    }
}
