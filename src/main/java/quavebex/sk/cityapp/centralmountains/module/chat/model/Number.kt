/*
 * Holds one phone number of a chat user plus optional chat details assigned after construction.
 */
package quavebex.sk.cityapp.centralmountains.module.chat.model

class Number(
    val phone: String,
) {

    var chatUsername: String? = null
    var chatDomain: String? = null
    var online: Boolean? = null
    var lastModify: String? = null
    var account: String? = null

}
