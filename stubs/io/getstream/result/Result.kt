// Small working replacement for the chat SDK's result type: the outcome of a chat call, a value or an Error.
package io.getstream.result

sealed class Result<out A> {
    data class Success<out A>(val value: A) : Result<A>()
    data class Failure(val value: Error) : Result<Nothing>()

    val isSuccess: Boolean get() = this is Success
    val isFailure: Boolean get() = this is Failure

    fun getOrNull(): A? = (this as? Success)?.value
}
