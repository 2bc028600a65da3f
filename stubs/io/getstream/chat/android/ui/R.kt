// Small working replacement for the chat UI library's R: the ids the app looks up inside the chat header view.
// Their values lie outside the app's resource ids (0x7f...) and the ids View.generateViewId gives.
package io.getstream.chat.android.ui

object R {
    object id {
        const val channelListHeader = 0x7e0b0001
        const val actionButton = 0x7e0b0002
        const val offlineTitleContainer = 0x7e0b0003
    }
}
