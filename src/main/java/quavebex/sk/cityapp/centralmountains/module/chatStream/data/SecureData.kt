/*
 * Encrypts and decrypts strings with AES-GCM under a Base64-encoded key, wrapping the result as
 * Base64 of a JSON object. encryptData draws a random IV, splits the cipher output into ciphertext
 * and tag, and stores each Base64-encoded in the JSON. decryptData reads those fields back,
 * rejoins ciphertext and tag, and decrypts. Both return null when a step inside their try block
 * throws; the key is decoded before the try, so a malformed key string throws to the caller.
 */
package quavebex.sk.cityapp.centralmountains.module.chatStream.data

import android.util.Base64
import com.google.gson.Gson
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec
import org.json.JSONObject

class SecureData {

    companion object {
        fun encryptData(value: String, keyData: String): String? {
            val key = Base64.decode(keyData, Base64.DEFAULT)
            try {
                // GCM needs a fresh IV for every encryption under the same key; 12 bytes is the
                // standard GCM nonce length.
                val iv = ByteArray(12)
                SecureRandom().nextBytes(iv)

                val cipher = Cipher.getInstance("AES/GCM/NoPadding")
                val secretKey: SecretKey = SecretKeySpec(key, "AES")
                val gcmParameterSpec = GCMParameterSpec(128, iv)
                cipher.init(Cipher.ENCRYPT_MODE, secretKey, gcmParameterSpec)

                val encryptedData = cipher.doFinal(value.toByteArray())
                // With a 128-bit tag, GCM doFinal appends the tag after the ciphertext, so a
                // 5-byte input yields 21 bytes, split here into 5 and 16.
                val encryptedText = ByteArray(encryptedData.size - 16)
                val tagText = ByteArray(16)
                System.arraycopy(encryptedData, 0, encryptedText, 0, encryptedText.size)
                System.arraycopy(encryptedData, encryptedText.size, tagText, 0, tagText.size)

                val iv64 = Base64.encodeToString(iv, Base64.DEFAULT)
                val value64 = Base64.encodeToString(encryptedText, Base64.DEFAULT)
                val tag64 = Base64.encodeToString(tagText, Base64.DEFAULT)
                val resultMap: Map<String, Any> = mapOf(
                    "iv" to iv64,
                    "value" to value64,
                    "mac" to "",
                    "tag" to tag64
                )
                val resultMapJson: String = Gson().toJson(resultMap)
                // Base64.DEFAULT inserts line breaks, which the matching decode in decryptData
                // accepts.
                return Base64.encodeToString(resultMapJson.toByteArray(), Base64.DEFAULT)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return null
        }

        fun decryptData(payload: String, keyData: String): String? {
            val key = Base64.decode(keyData, Base64.DEFAULT)
            try {
                val payLoadJson = String(Base64.decode(payload, Base64.DEFAULT))
                val returnObj = JSONObject(payLoadJson)
                val iv = Base64.decode(returnObj.getString("iv"), Base64.DEFAULT)
                val encryptedData = Base64.decode(returnObj.getString("value"), Base64.DEFAULT)
                val tagData = Base64.decode(returnObj.getString("tag"), Base64.DEFAULT)

                // Rebuilds the ciphertext-then-tag layout that GCM decryption expects; reversing
                // the order would fail tag verification.
                val dataToDecode = ByteArray(encryptedData.size + tagData.size)
                System.arraycopy(encryptedData, 0, dataToDecode, 0, encryptedData.size)
                System.arraycopy(tagData, 0, dataToDecode, encryptedData.size, tagData.size)

                val cipher = Cipher.getInstance("AES/GCM/NoPadding")
                val secretKey: SecretKey = SecretKeySpec(key, "AES")
                val gcmParameterSpec = GCMParameterSpec(128, iv)
                cipher.init(Cipher.DECRYPT_MODE, secretKey, gcmParameterSpec)

                // doFinal checks the tag before returning plaintext and throws if the data, IV or
                // key do not match.
                val decryptedData = cipher.doFinal(dataToDecode)
                return String(decryptedData)
            } catch (e: Exception) {
            }
            return null
        }
    }
}
