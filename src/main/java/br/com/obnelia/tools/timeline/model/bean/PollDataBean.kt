/*
 * Holds a poll's fields, each tied to a JSON key by its setter. Defaults of false and empty
 * strings give PollCard non-null values when a key is absent.
 */
package br.com.obnelia.tools.timeline.model.bean

import br.com.obnelia.tools.timeline.model.TimelineDataBean

import com.fasterxml.jackson.annotation.JsonSetter

class PollDataBean : TimelineDataBean {

    @set:JsonSetter("external")
    var external = false

    @set:JsonSetter("id")
    var id = ""

    @set:JsonSetter("title")
    var title = ""

    @set:JsonSetter("text")
    var text = ""

    @set:JsonSetter("button-text")
    var buttonText = ""

    @set:JsonSetter("webview-url")
    var webviewUrl = ""

    @set:JsonSetter("thumb")
    var thumb = ""
}
