/*
 * Holds nullable URL slots, one per newsletter category, where null means nothing stored.
 */
package br.com.obnelia.tools.nfvb.model.persistence.newsletter

interface NewsletterPersistence {
    var morningEditionIdentifier: String?
    var nightEditionIdentifier: String?
    var watchesTvIdentifier: String?
    var investmentsIdentifier: String?
}
