/*
 * Chat user with a string id, an optional name, numbers and a selection flag.
 */
package quavebex.sk.cityapp.centralmountains.module.chat.model

class User(val userIdString: String) {

    var mName: String? = null
    val numbers: MutableList<Number> = mutableListOf()
    var isChecked = false
}
