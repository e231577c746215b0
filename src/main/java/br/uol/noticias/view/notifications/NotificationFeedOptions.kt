/*
 * Actions a user can choose in the notification feed's option sheet.
 */
package br.uol.noticias.view.notifications

enum class NotificationFeedOptions {
    READ_LATER,
    SHARE,
    DELETE,
    MARK_READ
}
