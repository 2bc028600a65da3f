/*
 * Hashes the UTF-8 bytes of a string with SHA-256 into 64 lowercase hex characters, two per byte.
 */
package quavebex.sk.cityapp.centralmountains.io

import java.security.MessageDigest

class SHA_256 {
    companion object {
        fun getHashString(source: String): String {
            return MessageDigest.getInstance("SHA-256")
                .digest(source.toByteArray())
                .fold("", { str, it -> str + "%02x".format(it) })
        }
    }
}
