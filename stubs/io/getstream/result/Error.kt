// Small working replacement for the chat SDK's error type: why a chat call failed.
package io.getstream.result

class Error(val message: String) {
    override fun toString(): String = "Error($message)"
}
