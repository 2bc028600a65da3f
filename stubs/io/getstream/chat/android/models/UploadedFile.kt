// Small working replacement for the chat SDK's upload result: the address of the stored file.
package io.getstream.chat.android.models

data class UploadedFile(val file: String)
