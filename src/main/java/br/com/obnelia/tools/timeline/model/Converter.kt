package br.com.obnelia.tools.timeline.model

/**
 * Turns the items of a feed, one at a time and in order, into what the timeline shows. init starts a
 * new feed.
 */
interface Converter<in I, out O> {
    fun init()
    fun convert(item: I): O
}
