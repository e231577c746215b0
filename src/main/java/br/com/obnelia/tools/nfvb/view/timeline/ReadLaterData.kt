/*
 * Serializable edit-mode and selection flags, both starting false.
 */
package br.com.obnelia.tools.nfvb.view.timeline

import java.io.Serializable

class ReadLaterData : Serializable {

    var editMode : Boolean = false
    var selected : Boolean = false
}
