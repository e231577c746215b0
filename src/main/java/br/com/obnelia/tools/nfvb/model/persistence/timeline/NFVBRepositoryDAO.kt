/*
 * Suspend contract for a card's read-later flag: set it, clear it, and look up the saved card.
 */
package br.com.obnelia.tools.nfvb.model.persistence.timeline

import br.com.obnelia.tools.nfvb.view.timeline.BaseNFVBCard

interface NFVBRepositoryDAO {

    suspend fun removeReadLater(card: BaseNFVBCard)

    suspend fun saveReadLater(card: BaseNFVBCard)

    suspend fun selectFilterReadLaterById(card: BaseNFVBCard): BaseNFVBCard?
}
