// Small working replacement for the chat SDK's call: work that runs when enqueued; its Result reaches the callback on the main thread.
package io.getstream.result.call

import android.os.Handler
import android.os.Looper
import io.getstream.result.Error
import io.getstream.result.Result

class Call<T> internal constructor(private val work: () -> Result<T>) {

    fun interface Callback<T> {
        fun onResult(result: Result<T>)
    }

    fun enqueue(callback: Callback<T>) {
        val result = try {
            work()
        } catch (e: RuntimeException) {
            Result.Failure(Error(e.message ?: e.toString()))
        }
        Handler(Looper.getMainLooper()).post { callback.onResult(result) }
    }
}
