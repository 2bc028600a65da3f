/*
 * A titled section header with an optional text colour, meant for contact lists.
 */
package quavebex.sk.cityapp.centralmountains.module.chatStream.data

import androidx.annotation.ColorInt

class ChatContactHeader(
    val title: String,
    val hasBottomDivider: Boolean = false,
    @ColorInt val colorText: Int?
) : ChatContactInterface
