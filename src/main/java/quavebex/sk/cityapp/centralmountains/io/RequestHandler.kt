/*
 * Sends HTTPS requests to the app's backend and returns each reply as a RequestResponse holding
 * the status code and the body text. The instance methods block the calling thread and take the
 * token, device id, version and language from their callers. The companion's suspend functions run
 * on Dispatchers.IO, check connectivity first, and read device data from the "preferences"
 * SharedPreferences; most of them also look up a token through Token or JWT. Every method follows
 * the same order: open the connection, set the method and headers, write an optional JSON, form or
 * multipart body, then read the status, choose the error or input stream by status range, and join
 * the body lines. The installationUuid preference is created the first time it is needed and is
 * then reused by every method that sends it.
 */
package quavebex.sk.cityapp.centralmountains.io

import android.content.Context
import android.graphics.Bitmap
import android.os.Build
import android.util.Log
import quavebex.sk.cityapp.centralmountains.R
import quavebex.sk.cityapp.centralmountains.data.JWT
import quavebex.sk.cityapp.centralmountains.data.Token
import quavebex.sk.cityapp.centralmountains.model.RequestResponse
import quavebex.sk.cityapp.centralmountains.util.ConnectivityHelper
import quavebex.sk.cityapp.centralmountains.util.Utils
import java.io.BufferedReader
import java.io.ByteArrayOutputStream
import java.io.DataOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.InputStreamReader
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.URL
import java.nio.charset.Charset
import java.util.Locale
import java.util.UUID
import javax.net.ssl.HttpsURLConnection
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * Holds no fields; each call opens, uses and disconnects its own connection.
 */
class RequestHandler {
    /**
     * Blocking call, so it must run off the main thread. The reply comes back as status plus body
     * text, and a SocketTimeoutException raised while reading becomes 408.
     */
    fun handleRequest(uri: String, requestMethod: String, accessToken: String?, requestJson: JSONObject?, id: String?, appVersion: String, deviceLang: String): RequestResponse {
        // Initialize connection
        val urlConnection: HttpsURLConnection
        // Stays null unless requestJson is given, which is why it is a nullable var.
        var outputStream: DataOutputStream? = null
        var bufferedReader: BufferedReader? = null
        // Assigned in either the try or the catch, so it is always set before the return.
        var result: RequestResponse
        var line: String?

        val currUri = "https://gateway.backend.example" + uri
        // Setup connection
        val url = URL(currUri)
        // Opening the connection object does not contact the server; the request goes out when the
        // output stream or responseCode is first used.
        urlConnection = url.openConnection() as HttpsURLConnection
        urlConnection.connectTimeout = 30000//30 sec
        urlConnection.readTimeout = 30000
        urlConnection.requestMethod = requestMethod
        urlConnection.setRequestProperty("Content-type", "application/json")
        urlConnection.setRequestProperty("accept", "application/vnd.api+json")
        // The Authorization header is added only when a token is passed; otherwise the request
        // goes out anonymously.
        accessToken?.let { urlConnection.setRequestProperty("Authorization", "Bearer $it") }
        urlConnection.setRequestProperty("Ap-Application", "CITY_KOSICE")
        // Exact string comparison: only this one uri skips the three device headers.
        if (uri != "v1/app/customer/device/register") {
            urlConnection.setRequestProperty("Ap-Device-Id", id)
            urlConnection.setRequestProperty("Ap-Device-App-Version", appVersion)
            urlConnection.setRequestProperty("Ap-Device-Lang", deviceLang)
        }
        urlConnection.doInput = true
        // The body is written before the try. A timeout or connect failure while opening or
        // writing the output stream therefore reaches the caller as an exception instead of
        // becoming 408. Android's default charset is UTF-8.
        requestJson?.let {
            urlConnection.doOutput = true
            outputStream = DataOutputStream(urlConnection.outputStream)
            val json = it.toString()
            outputStream?.write(json.toByteArray(Charset.defaultCharset()))
            outputStream?.flush()
        }
        // Reading responseCode sends the request if needed and waits for the status. Statuses
        // 400..500 read errorStream, which may be null and then gives an empty body, and 200..300
        // read inputStream. Any other status, such as 302 or 503, leaves the reader null, so the
        // status is returned with empty text.
        try {
            // Read response
            bufferedReader = if (urlConnection.responseCode in 400..500)
                urlConnection.errorStream?.let { BufferedReader(InputStreamReader(it)) }
            else if (urlConnection.responseCode in 200..300) {
                BufferedReader(InputStreamReader(urlConnection.inputStream))
            } else null

            // readLine drops line terminators, so the lines are joined with no separator: a reply
            // of "{", "\"a\":1" and "}" on three lines becomes "{\"a\":1}".
            val stringBuilder = StringBuilder()
            line = bufferedReader?.readLine()
            while (line != null) {
                stringBuilder.append(line)
                line = bufferedReader?.readLine()
            }
            // The finally block repeats close and disconnect so they also run on the timeout path.
            // Closing an already closed reader does nothing.
            bufferedReader?.close()
            urlConnection.disconnect()
            // Logs the status and the full body at debug level.
            Log.d("Task", urlConnection.responseCode.toString() + " " + stringBuilder)

            // Return result from response
            result = RequestResponse(urlConnection.responseCode, stringBuilder.toString())
        } catch (e: SocketTimeoutException) {
            // Only SocketTimeoutException is mapped here; any other IOException propagates once
            // finally has run.
            result = RequestResponse(408, "error: Timeout Error")
        } finally {
            bufferedReader?.close()
            urlConnection.disconnect()
        }
        return result
    }

    /**
     * Uploads the bitmaps as multipart parts, all named attachments[]. Each bitmap is recycled
     * once it has been sent, so callers cannot draw it again afterwards.
     */
    fun handleMediaRequest(uri: String, requestMethod: String, accessToken: String?, id: String?, appVersion: String, deviceLang: String, photos: ArrayList<Bitmap>?): RequestResponse {
        // Initialize connection
        val urlConnection: HttpsURLConnection
        var outputStream: DataOutputStream? = null
        var bufferedReader: BufferedReader? = null
        var result: RequestResponse
        var line: String?

        val currUri = "https://gateway.backend.example" + uri
        // Setup connection
        val url = URL(currUri)
        urlConnection = url.openConnection() as HttpsURLConnection
        urlConnection.connectTimeout = 30000//30 sec
        urlConnection.readTimeout = 30000
        urlConnection.requestMethod = requestMethod
        urlConnection.setRequestProperty("accept", "application/json")
        // The boundary "*****" set here has to match the delimiters written at the start of each
        // part and at the end of the body.
        urlConnection.setRequestProperty("Content-Type","multipart/form-data;boundary=*****")
        accessToken?.let { urlConnection.setRequestProperty("Authorization", "Bearer $it") }
        if (uri != "v1/app/customer/device/register") {
            urlConnection.setRequestProperty("Ap-Device-Id", id)
            urlConnection.setRequestProperty("Ap-Device-App-Version", appVersion)
            urlConnection.setRequestProperty("Ap-Device-Lang", deviceLang)
        }
        urlConnection.doInput = true
        // With a null or empty list, no body is written and the request carries headers only.
        if (photos?.isNotEmpty() == true) {
            urlConnection.doOutput = true
            outputStream = DataOutputStream(urlConnection.outputStream)

            val n = photos.size
            for (i in 0 until n) {
                // A recycled bitmap has no pixels left to compress, so it is skipped without
                // writing a part.
                if (!photos[i].isRecycled) {
                    // The name is "image" plus an integer from 0 to 99, so two parts in one
                    // request can share a filename.
                    val filename = "image" + (100 * Math.random()).toInt()
                    outputStream?.writeBytes("--*****\r\n")
                    outputStream?.writeBytes("Content-Disposition: form-data; name=\"attachments[]\";filename=\"" + filename + "\"" + "\r\n")
                    outputStream?.writeBytes("Content-Type: image/jpeg\r\n")
                    outputStream?.writeBytes("\r\n")

                    val outputByteArray = ByteArrayOutputStream()
                    // JPEG quality 70 on the 0..100 scale; the whole compressed image is held in
                    // memory before it is written.
                    photos[i].compress(Bitmap.CompressFormat.JPEG, 70, outputByteArray)

                    outputStream?.write(outputByteArray.toByteArray())
                    outputStream?.writeBytes("\r\n")
                    // Recycling happens right after the bytes are written. If the same bitmap
                    // appears twice in the list, it is sent once, because on its second turn it is
                    // already recycled.
                    photos[i].recycle()
                }
            }
            // The closing delimiter ends in "--". The stream is closed before responseCode is
            // read, so the server receives the complete body.
            outputStream?.writeBytes("--*****--\r\n")
            outputStream?.close()
        }
        try {
            // Read response
            bufferedReader = if (urlConnection.responseCode in 400..500)
                urlConnection.errorStream?.let { BufferedReader(InputStreamReader(it)) }
            else if (urlConnection.responseCode in 200..300) {
                BufferedReader(InputStreamReader(urlConnection.inputStream))
            } else null

            val stringBuilder = StringBuilder()
            line = bufferedReader?.readLine()
            while (line != null) {
                stringBuilder.append(line)
                line = bufferedReader?.readLine()
            }
            bufferedReader?.close()
            urlConnection.disconnect()
            Log.d("Task", urlConnection.responseCode.toString() + " " + stringBuilder)

            // Return result from response
            result = RequestResponse(urlConnection.responseCode, stringBuilder.toString())
        } catch (e: SocketTimeoutException) {
            result = RequestResponse(408, "error: Timeout Error")
        } finally {
            bufferedReader?.close()
            urlConnection.disconnect()
        }
        return result
    }

    /**
     * Always a POST with no token or device headers. There is no try, so a timeout reaches the
     * caller as SocketTimeoutException rather than 408.
     */
    fun handleTranslationsRequest(url: String, requestJson: JSONObject?): RequestResponse {
        val urlConnection: HttpsURLConnection
        var bufferedReader: BufferedReader? = null
        // Assigned and used only inside the let block below, and only when requestJson is
        // non-null.
        var outputStream: DataOutputStream
        var line: String?

        val currLang = "https://gateway.backend.example" + url
        // Setup connection
        val connection = URL(currLang)
        urlConnection = connection.openConnection() as HttpsURLConnection
        urlConnection.connectTimeout = 30000//30 sec
        urlConnection.readTimeout = 30000
        urlConnection.requestMethod = "POST"
        urlConnection.setRequestProperty("Content-type", "application/json")
        urlConnection.setRequestProperty("accept", "application/vnd.api+json")
        urlConnection.doInput = true
        requestJson?.let {
            urlConnection.doOutput = true
            outputStream = DataOutputStream(urlConnection.outputStream)
            val json = requestJson.toString()
            outputStream.write(json.toByteArray(Charset.defaultCharset()))
            outputStream.flush()
        }

        // Read response
        bufferedReader = if (urlConnection.responseCode in 400..500)
            urlConnection.errorStream?.let { BufferedReader(InputStreamReader(it)) }
        else if (urlConnection.responseCode in 200..300) {
            BufferedReader(InputStreamReader(urlConnection.inputStream))
        } else null

        // Uses the same status ranges as handleRequest: 400..500 read the error stream, 200..300
        // the input stream, and any other status gives empty text.
        val stringBuilder = StringBuilder()
        line = bufferedReader?.readLine()
        while (line != null) {
            stringBuilder.append(line)
            line = bufferedReader?.readLine()
        }
        bufferedReader?.close()
        urlConnection.disconnect()
        // The parsed object is discarded, so this acts only as a check. A non-empty body that is
        // not a JSON object throws JSONException, and the caller gets no response. An empty body
        // skips the parse.
        if (stringBuilder.isNotEmpty()) JSONObject(stringBuilder.toString())
        // responseCode was already read above, so the cached value is still available after
        // disconnect.
        return RequestResponse(urlConnection.responseCode, stringBuilder.toString())
    }

    companion object {
        /**
         * In handleRequestV2, REQUIRE returns 488 when no token is found, POSIBLE sends
         * Authorization only if a token exists, and NOT_USE never fetches one. In handleRequestV3
         * and handleMediaRequestV2, these values only decide whether the JWT fallback may be used.
         */
        const val TOKEN_REQUIRE_USE = 0
        const val TOKEN_POSIBLE_USE = 1
        const val TOKEN_NOT_USE = 2

        /**
         * Synchronous form POST of the client credentials plus requestParams to the serverUrl
         * preference followed by "/auth/token". No timeouts are set and no exception is mapped to
         * a response.
         */
        fun handleRefreshTokenRequest(
            context: Context,
            requestParams: String
        ): RequestResponse {
            val preferences = context.getSharedPreferences("preferences", Context.MODE_PRIVATE)
            // When serverUrl has never been stored, the default base is used, giving that base
            // plus "/auth/token".
            val uri = preferences?.getString("serverUrl", "https://portal.backend.example") + "/auth/token"
            // requestParams is appended after "&" unchanged, so it must already be URL-encoded
            // key=value pairs joined by "&".
            val payload = "client_id=CLIENT_ID_PLACEHOLDER" +
                    "&client_secret=CLIENT_SECRET_PLACEHOLDER" +
                    "&scope=*" +
                    "&$requestParams"
            val urlConnection = URL(uri).openConnection() as HttpsURLConnection

            // set header
            var uuid = preferences?.getString("installationUuid", null)
            if (uuid == null) {
                uuid = UUID.randomUUID().toString()
                preferences?.edit()?.putString("installationUuid", uuid)?.apply()
            }
            urlConnection.setRequestProperty("Scp-App-Id", uuid)
            urlConnection.setRequestProperty("Scp-App-Vendor", Build.MANUFACTURER)
            urlConnection.setRequestProperty("Scp-App-Model", Build.MODEL)
            urlConnection.setRequestProperty("Scp-App-Type", "phone")
            urlConnection.setRequestProperty("Scp-App-Os", "Android")
            urlConnection.setRequestProperty("Scp-App-Os-Version", Build.VERSION.RELEASE)
            urlConnection.setRequestProperty("Scp-App-Version", Utils.getAppVersion(context))

            urlConnection.doInput = true
            urlConnection.doOutput = true
            // Set before outputStream is requested, because obtaining the stream connects and
            // fixes the method.
            urlConnection.requestMethod = "POST"

            val writer = DataOutputStream(urlConnection.outputStream)
            writer.write(payload.toByteArray(charset("UTF-8")))

            // Unlike the other methods, any status outside 400..500 reads inputStream here,
            // including 3xx and 5xx codes above 500.
            val bufferedReader = if (urlConnection.responseCode in 400..500)
                BufferedReader(InputStreamReader(urlConnection.errorStream))
            else
                BufferedReader(InputStreamReader(urlConnection.inputStream))

            var line: String?
            val stringBuilder = StringBuilder()
            // Lines are concatenated with no separators, exactly as in the other readers.
            line = bufferedReader.readLine()
            while (line != null) {
                stringBuilder.append(line)
                line = bufferedReader.readLine()
            }

            bufferedReader.close()
            urlConnection.disconnect()
            // The response body carries the tokens, so only the status is logged
            Log.d("Task", "POST - " + urlConnection.responseCode)
            return RequestResponse(urlConnection.responseCode, stringBuilder.toString())
        }

        /**
         * uri is appended to the gateway base. When the device is offline, the method returns 400
         * with a JSON error body before any connection object is created.
         */
        suspend fun handleRequestV2(context: Context, uri: String, requireToken: Int, requestMethod: String, requestParams: String?): RequestResponse {
            return withContext(Dispatchers.IO) {

                if (!ConnectivityHelper.isConnectedToNetwork(context)) {
                    return@withContext RequestResponse(400, "{\"error\": \"No Internet Connection\"}")
                }

                val currUrl = "https://gateway.backend.example" + uri

                val urlConnection = URL(currUrl).openConnection() as HttpsURLConnection
                // 10-second connect and read limits, shorter than the 30 seconds used by the
                // instance methods.
                urlConnection.connectTimeout = 10000 // 10 sec
                urlConnection.readTimeout = 10000
                urlConnection.requestMethod = requestMethod

                var payload: String? = null
                var token: String? = null
                val preferences = context.getSharedPreferences("preferences", Context.MODE_PRIVATE)

                // An exact "/auth/token" uri gets a form payload with the client credentials and
                // no JSON headers. For any other uri, requestParams is sent as JSON text as-is,
                // and null means no body.
                if (uri == "/auth/token") {
                    var deviceId = preferences?.getString("installationUuid", null)
                    if (deviceId == null) {
                        deviceId = UUID.randomUUID().toString()
                        preferences?.edit()?.putString("installationUuid", deviceId)?.apply()
                    }
                    urlConnection.setRequestProperty("Ap-Device-Id", deviceId)
                    payload = "client_id=CLIENT_ID_PLACEHOLDER" +
                            "&client_secret=CLIENT_SECRET_PLACEHOLDER" +
                            "&scope=*" +
                            "&$requestParams"
                } else {
                    urlConnection.setRequestProperty("Content-type", "application/json")
                    urlConnection.setRequestProperty("accept", "application/vnd.api+json")
                    payload = requestParams
                }

                // No token is fetched when the caller passes TOKEN_NOT_USE or no accessToken is
                // stored. Example: TOKEN_POSIBLE_USE with nothing stored leaves the token null,
                // and the request goes out without Authorization.
                if (requireToken == TOKEN_NOT_USE || preferences?.contains("accessToken") == false ) {
                    token = null
                } else {
                    // Suspends on the Deferred returned by Token while the coroutine stays on the
                    // IO dispatcher.
                    token = Token.getInstance().getAccessTokenAsync(context).await()
                }

                // With TOKEN_REQUIRE_USE and no token, 488 is returned before anything is sent;
                // the connection object is never connected.
                if (requireToken == TOKEN_REQUIRE_USE && token == null) {
                    return@withContext RequestResponse(488, "error: Token missing")
                }
                token?.let { urlConnection.setRequestProperty("Authorization", "Bearer $it") }
                urlConnection.setRequestProperty("Ap-Application", "CITY_KOSICE")
                if (uri != "v1/app/customer/device/register") {
                    val appVersion = Utils.getAppVersion(context)
                    // The language comes from the app's string resources, so it follows the
                    // resource locale.
                    val lang = context.getString(R.string.lang)
                    // Ap-Device-Id comes from the apiId preference, or an empty string when it is
                    // not set.
                    urlConnection.setRequestProperty("Ap-Device-Id", preferences.getString("apiId", ""))
                    urlConnection.setRequestProperty("Ap-Device-App-Version", appVersion)
                    urlConnection.setRequestProperty("Ap-Device-Lang", lang)
                }
                urlConnection.doInput = true

                // The body is written before the try, so failures while connecting or writing
                // propagate instead of becoming 408.
                payload?.let {
                    urlConnection.doOutput = true

                    val outputStream = DataOutputStream(urlConnection.outputStream)
                    outputStream.write(it.toByteArray(Charset.defaultCharset()))
                    outputStream.flush()
                }

                try {
                    // Read response
                    val bufferedReader = if (urlConnection.responseCode in 400..500)
                        urlConnection.errorStream?.let { BufferedReader(InputStreamReader(it)) }
                    else if (urlConnection.responseCode in 200..300) {
                        BufferedReader(InputStreamReader(urlConnection.inputStream))
                    } else null

                    var line: String?
                    val stringBuilder = StringBuilder()
                    line = bufferedReader?.readLine()
                    while (line != null) {
                        stringBuilder.append(line)
                        line = bufferedReader?.readLine()
                    }
                    bufferedReader?.close()
                    urlConnection.disconnect()
                    // For token requests only the method and status are logged; for every other
                    // uri the body is appended.
                    Log.d("Task", requestMethod + " - " + urlConnection.responseCode + if (uri == "/auth/token") "" else " " + stringBuilder)

                    // Return result
                    RequestResponse(urlConnection.responseCode, stringBuilder.toString())
                } catch (e: SocketTimeoutException) {
                    RequestResponse(408, "error: Timeout Error")
                } finally {
                    // Only disconnect runs here; the reader is closed on the success path alone.
                    urlConnection.disconnect()
                }
            }
        }

        /**
         * uri is a complete URL and is not prefixed with the gateway. The token is resolved before
         * the connection is opened.
         */
        suspend fun handleRequestV3(context: Context, uri: String, requireToken: Int, requestMethod: String, requestParams: String?): RequestResponse {
            return withContext(Dispatchers.IO) {

                if (!ConnectivityHelper.isConnectedToNetwork(context)) {
                    return@withContext RequestResponse(400, "{\"error\": \"No Internet Connection\"}")
                }

                var token: String? = null
                val preferences = context.getSharedPreferences("preferences", Context.MODE_PRIVATE)

                // With no stored accessToken, the JWT fallback is tried unless the caller passed
                // TOKEN_REQUIRE_USE; with a stored accessToken, Token supplies it. Example:
                // REQUIRE and nothing stored leaves the token null.
                if (preferences?.contains("accessToken") == false ) {
                    if (requireToken != TOKEN_REQUIRE_USE){
                        token = JWT.getJWTToken(context)
                    }
                } else {
                    token = Token.getInstance().getAccessTokenAsync(context).await()
                }

                // A null token returns 488 for every requireToken value, TOKEN_NOT_USE included.
                if (token == null) {
                    return@withContext RequestResponse(488, "error: Token missing")
                }

                val urlConnection = URL(uri).openConnection() as HttpsURLConnection
                urlConnection.connectTimeout = 10000 // 10 sec
                urlConnection.readTimeout = 10000
                urlConnection.requestMethod = requestMethod

                var payload: String? = null

                // Any URL containing "/auth/token" gets the form payload and no Authorization or
                // JSON headers, even though a token was still required above.
                if (uri.contains("/auth/token")) {
                    payload = "client_id=CLIENT_ID_PLACEHOLDER" +
                            "&client_secret=CLIENT_SECRET_PLACEHOLDER" +
                            "&scope=*" +
                            "&$requestParams"
                } else {
                    urlConnection.setRequestProperty("Content-type", "application/json")
                    urlConnection.setRequestProperty("accept", "application/vnd.api+json")
                    urlConnection.setRequestProperty("Authorization", "Bearer $token")
                    payload = requestParams
                }

                // The same installationUuid rule as the other companion methods: created once and
                // then reused.
                var deviceId = preferences?.getString("installationUuid", null)
                if (deviceId == null) {
                    deviceId = UUID.randomUUID().toString()
                    preferences?.edit()?.putString("installationUuid", deviceId)?.apply()
                }
                urlConnection.setRequestProperty("Scp-App-Id", deviceId)
                urlConnection.setRequestProperty("Scp-App-Vendor", Build.MANUFACTURER)
                urlConnection.setRequestProperty("Scp-App-Model", Build.MODEL)
                urlConnection.setRequestProperty("Scp-App-Type", "phone")
                urlConnection.setRequestProperty("Scp-App-Os", "Android")
                urlConnection.setRequestProperty("Scp-App-Os-Version", Build.VERSION.RELEASE)
                urlConnection.setRequestProperty("Scp-App-Version", Utils.getAppVersion(context))
                // Locale.language is the ISO 639 code of the device's default locale, for example
                // "en".
                urlConnection.setRequestProperty("Accept-Language", Locale.getDefault().language)

                urlConnection.doInput = true

                payload?.let {
                    urlConnection.doOutput = true

                    val outputStream = DataOutputStream(urlConnection.outputStream)
                    outputStream.write(it.toByteArray(Charset.defaultCharset()))
                    outputStream.flush()
                }

                try {
                    // Read response
                    val bufferedReader = if (urlConnection.responseCode in 400..500)
                        urlConnection.errorStream?.let { BufferedReader(InputStreamReader(it)) }
                    else if (urlConnection.responseCode in 200..300) {
                        BufferedReader(InputStreamReader(urlConnection.inputStream))
                    } else null

                    var line: String?
                    val stringBuilder = StringBuilder()
                    line = bufferedReader?.readLine()
                    while (line != null) {
                        stringBuilder.append(line)
                        line = bufferedReader?.readLine()
                    }
                    bufferedReader?.close()
                    urlConnection.disconnect()

                    // Return result
                    RequestResponse(urlConnection.responseCode, stringBuilder.toString())
                } catch (e: SocketTimeoutException) {
                    RequestResponse(408, "error: Timeout Error")
                } catch (e: ConnectException) {
                    RequestResponse(408, "error: Connection Error")
                } finally {
                    urlConnection.disconnect()
                }
            }
        }

        /**
         * Uploads one file, whose path is given in requestParams, as a multipart part named
         * "avatar". Token rules match handleRequestV3, so a missing token returns 488.
         */
        suspend fun handleMediaRequestV2(context: Context, uri: String, requireToken: Int, requestMethod: String, requestParams: String): RequestResponse {
            return withContext(Dispatchers.IO) {

                if (!ConnectivityHelper.isConnectedToNetwork(context)) {
                    return@withContext RequestResponse(400, "{\"error\": \"No Internet Connection\"}")
                }

                var token: String? = null
                val preferences = context.getSharedPreferences("preferences", Context.MODE_PRIVATE)

                if (preferences?.contains("accessToken") == false ) {
                    if (requireToken != TOKEN_REQUIRE_USE){
                        token = JWT.getJWTToken(context)
                    }
                } else {
                    token = Token.getInstance().getAccessTokenAsync(context).await()
                }

                if (token == null) {
                    return@withContext RequestResponse(488, "error: Token missing")
                }

                val urlConnection = URL(uri).openConnection() as HttpsURLConnection
                urlConnection.connectTimeout = 10000 // 10 sec
                urlConnection.readTimeout = 10000
                urlConnection.requestMethod = requestMethod

                // Authorization and the vnd.api accept header are set only for URLs without
                // "/auth/token"; the multipart body is written either way.
                if (!uri.contains("/auth/token")) {
                    urlConnection.setRequestProperty("Content-type", "multipart/form-data")
                    urlConnection.setRequestProperty("accept", "application/vnd.api+json")
                    urlConnection.setRequestProperty("Authorization", "Bearer $token")
                }

                var deviceId = preferences?.getString("installationUuid", null)
                if (deviceId == null) {
                    deviceId = UUID.randomUUID().toString()
                    preferences?.edit()?.putString("installationUuid", deviceId)?.apply()
                }
                urlConnection.setRequestProperty("Scp-App-Id", deviceId)
                urlConnection.setRequestProperty("Scp-App-Vendor", Build.MANUFACTURER)
                urlConnection.setRequestProperty("Scp-App-Model", Build.MODEL)
                urlConnection.setRequestProperty("Scp-App-Type", "phone")
                urlConnection.setRequestProperty("Scp-App-Os", "Android")
                urlConnection.setRequestProperty("Scp-App-Os-Version", Build.VERSION.RELEASE)
                urlConnection.setRequestProperty("Scp-App-Version", Utils.getAppVersion(context))
                urlConnection.setRequestProperty("Accept-Language", Locale.getDefault().language)

                urlConnection.doInput = true

                // requestParams holds the path of the image file to upload
                val file = File(requestParams)

                var outputStream: DataOutputStream? = null

                // The boundary is a run of dashes followed by the millisecond clock value, and the
                // delimiters below must repeat it exactly.
                val boundary = "---------------------------" + System.currentTimeMillis()

                urlConnection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary)

                urlConnection.doOutput = true
                outputStream = DataOutputStream(urlConnection.outputStream)

                outputStream.writeBytes("--" + boundary + "\r\n")
                // The filename field carries the full path exactly as passed in requestParams.
                outputStream.writeBytes("Content-Disposition: form-data; name=\"avatar\"; filename=\"" + requestParams + "\"\r\n")
                outputStream.writeBytes("Content-Type: image/jpeg\r\n\r\n")

                val bufferSize = 4096
                val buffer = ByteArray(bufferSize)

                // A missing file throws FileNotFoundException here, outside any try, so the caller
                // receives the exception.
                val fileInputStream = FileInputStream(file)

                try {
                    // The file is copied in 4096-byte chunks, so it is never held whole in memory.
                    // A 10000-byte file goes out as 4096, 4096 and 1808 bytes, then read returns
                    // -1.
                    var bytesRead = fileInputStream.read(buffer)

                    while (bytesRead != -1) {
                        outputStream.write(buffer, 0, bytesRead)
                        bytesRead = fileInputStream.read(buffer)
                    }
                } finally {
                    fileInputStream.close()
                }

                // The CRLF ends the file data; the final delimiter with a trailing "--" closes the
                // body.
                outputStream.writeBytes("\r\n")
                outputStream.writeBytes("--" + boundary + "--\r\n")
                outputStream.flush()
                outputStream.close()

                // The output stream already connected, so this call has no further effect.
                urlConnection.connect()

                try {
                    // Read response
                    val bufferedReader = if (urlConnection.responseCode in 400..500)
                        urlConnection.errorStream?.let { BufferedReader(InputStreamReader(it)) }
                    else if (urlConnection.responseCode in 200..300) {
                        BufferedReader(InputStreamReader(urlConnection.inputStream))
                    } else null

                    var line: String?
                    val stringBuilder = StringBuilder()
                    line = bufferedReader?.readLine()
                    while (line != null) {
                        stringBuilder.append(line)
                        line = bufferedReader?.readLine()
                    }
                    bufferedReader?.close()
                    urlConnection.disconnect()

                    Log.d("Task", uri)
                    Log.d("Task", requestMethod + " - " + urlConnection.responseCode + " " + stringBuilder)

                    // Return result
                    RequestResponse(urlConnection.responseCode, stringBuilder.toString())
                } catch (e: SocketTimeoutException) {
                    RequestResponse(408, "error: Timeout Error")
                } catch (e: ConnectException) {
                    RequestResponse(408, "error: Connection Error")
                } finally {
                    urlConnection.disconnect()
                }
            }
        }

        /**
         * Sends a request with no body to a complete URL. authorization becomes the whole
         * Authorization header value, so the caller includes the scheme. No token lookup is done.
         */
        suspend fun handleServiceRequest(context: Context, uri: String, requestMethod: String, authorization: String?): RequestResponse {
            return withContext(Dispatchers.IO) {

                if (!ConnectivityHelper.isConnectedToNetwork(context)) {
                    return@withContext RequestResponse(400, "{\"error\": \"No Internet Connection\"}")
                }

                val preferences = context.getSharedPreferences("preferences", Context.MODE_PRIVATE)

                val urlConnection = URL(uri).openConnection() as HttpsURLConnection
                urlConnection.connectTimeout = 10000 // 10 sec
                urlConnection.readTimeout = 10000
                urlConnection.requestMethod = requestMethod

                urlConnection.setRequestProperty("Content-type", "application/json")
                urlConnection.setRequestProperty("accept", "application/vnd.api+json")
                urlConnection.setRequestProperty("Authorization", authorization)

                var deviceId = preferences?.getString("installationUuid", null)
                if (deviceId == null) {
                    deviceId = UUID.randomUUID().toString()
                    preferences?.edit()?.putString("installationUuid", deviceId)?.apply()
                }
                urlConnection.setRequestProperty("Scp-App-Id", deviceId)
                urlConnection.setRequestProperty("Scp-App-Vendor", Build.MANUFACTURER)
                urlConnection.setRequestProperty("Scp-App-Model", Build.MODEL)
                urlConnection.setRequestProperty("Scp-App-Type", "phone")
                urlConnection.setRequestProperty("Scp-App-Os", "Android")
                urlConnection.setRequestProperty("Scp-App-Os-Version", Build.VERSION.RELEASE)
                urlConnection.setRequestProperty("Scp-App-Version", Utils.getAppVersion(context))
                urlConnection.setRequestProperty("Accept-Language", Locale.getDefault().language)

                // doOutput is never enabled, so the request carries only headers whatever
                // requestMethod is.
                urlConnection.doInput = true

                try {
                    // Read response
                    val bufferedReader = if (urlConnection.responseCode in 400..500)
                        urlConnection.errorStream?.let { BufferedReader(InputStreamReader(it)) }
                    else if (urlConnection.responseCode in 200..300) {
                        BufferedReader(InputStreamReader(urlConnection.inputStream))
                    } else null

                    var line: String?
                    val stringBuilder = StringBuilder()
                    line = bufferedReader?.readLine()
                    while (line != null) {
                        stringBuilder.append(line)
                        line = bufferedReader?.readLine()
                    }
                    bufferedReader?.close()
                    urlConnection.disconnect()

                    // Logs the URL, then the method, the status and the full body.
                    Log.d("Task", uri)
                    Log.d("Task", requestMethod + " - " + urlConnection.responseCode + " " + stringBuilder)

                    // Return result
                    RequestResponse(urlConnection.responseCode, stringBuilder.toString())
                } catch (e: SocketTimeoutException) {
                    RequestResponse(408, "error: Timeout Error")
                } catch (e: ConnectException) {
                    RequestResponse(408, "error: Connection Error")
                } finally {
                    urlConnection.disconnect()
                }
            }
        }
    }
}
