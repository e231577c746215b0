package br.uol.noticias.model.bean.about

/**
 * The kinds of card of the about screen; value is the card's view type in AboutAdapter.
 */
enum class Type(val value: Int) {
    HEADER(0),
    VERSION(1),
    PRIVACY_POLICY(2),
    APP_UOL(3)
}
