/*
 * Keeps the read-later cards in LiveData and loads them from NFVBRepository the first time the
 * timeline is used. Repository reads and deletes run on an IO coroutine, and the result is posted
 * back through a main-thread coroutine. Edit mode and the selected flags live on each card's
 * readLaterData. setEditMode and deleteSelectedItems change those flags on the current list and
 * then post a new list.
 */
package br.uol.noticias.viewmodel.readlater

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import br.com.obnelia.tools.nfvb.model.persistence.timeline.NFVBRepository
import br.com.obnelia.tools.nfvb.view.timeline.BaseNFVBCard
import br.com.obnelia.tools.timeline.viewmodel.card.TimelineCard

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ReadLaterViewModel(application: Application): AndroidViewModel(application) {

    private val bgScope = CoroutineScope(Dispatchers.IO)
    private val uiScope = CoroutineScope(Dispatchers.Main)

    private val repository = NFVBRepository

    // The first access starts loading the saved read-later items
    private val mutableTimeline: MutableLiveData<List<TimelineCard>> by lazy {
        // loadTimeline runs asynchronously, so the LiveData is returned with no value and
        // observers get the cards only once the background read posts them.
        val data = MutableLiveData<List<TimelineCard>>()
        loadTimeline()
        data
    }

    val timeline: LiveData<List<TimelineCard>>
        get() = mutableTimeline

    /**
     * The current list is split in order. For cards A (selected), B (unselected) and C (not a
     * BaseNFVBCard), A is removed from the repository and [B, C] is posted, with B's edit mode
     * switched off.
     */
    fun deleteSelectedItems() {
        bgScope.launch {
            val cleanedCards = arrayListOf<TimelineCard>()
            val dirtyCards = arrayListOf<BaseNFVBCard>()
            mutableTimeline.value?.forEach { card ->
                if (card.cardData is BaseNFVBCard) {
                    val cardData = card.cardData
                    if (cardData.readLaterData.selected) {
                        dirtyCards.add(cardData)
                    } else {
                        cardData.readLaterData.editMode = false
                        cardData.readLaterData.selected = false
                        cleanedCards.add(card)
                    }
                } else {
                    cleanedCards.add(card)
                }
            }
            // The repository removal finishes before the shortened list is posted, so observers
            // never see the deleted cards gone while they are still stored.
            repository.removeReadLater(dirtyCards)
            uiScope.launch {
                mutableTimeline.postValue(cleanedCards)
            }
        }
    }

    /**
     * Each record from the repository is wrapped in a TimelineCard, and the posted list replaces
     * the whole timeline. An empty result posts an empty list.
     */
    fun loadTimeline() {
        bgScope.launch {
            val data = repository.selectFilterReadLater()
            val timeline = arrayListOf<TimelineCard>()
            data.forEach { cardData ->
                timeline.add(TimelineCard(cardData))
            }
            uiScope.launch {
                mutableTimeline.postValue(timeline)
            }
        }
    }

    /**
     * This runs on the caller's thread and changes the existing card data in place. It clears
     * selection in both directions, and posts a new list so observers are told even though the
     * cards are the same objects.
     */
    fun setEditMode(editModeEnabled: Boolean) {
        val cards = arrayListOf<TimelineCard>()
        mutableTimeline.value?.forEach { card ->
            if (card.cardData is BaseNFVBCard) {
                val cardData = card.cardData
                cardData.readLaterData.editMode = editModeEnabled
                cardData.readLaterData.selected = false
            }
            cards.add(card)
        }
        // If there is no current value, an empty list is posted.
        mutableTimeline.postValue(cards)
    }
}
