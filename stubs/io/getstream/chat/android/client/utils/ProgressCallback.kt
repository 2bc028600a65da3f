// Small working replacement for the chat SDK's upload progress listener, called by ChatClient.sendImage.
package io.getstream.chat.android.client.utils

import io.getstream.result.Error

interface ProgressCallback {
    fun onSuccess(url: String)
    fun onError(error: Error)
    fun onProgress(bytesUploaded: Long, totalBytes: Long)
}
