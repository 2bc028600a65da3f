// The city's web pages that the app's in-app browser (WebViewFragment) opens: GET /pages/{name}, an HTML page built
// from seed/pages.json (title and body) with the page's script using the app's JS bridge (onScan and
// window.onScanned, onShare, onNotificationToast). An unknown page answers 404.
// The media host's videos (the dashboards' video banners): GET /{video} for a video seed/media.json lists with its
// length in seconds, served as that many seconds of silence (a mu-law WAV): the player under Robolectric has no
// decoders, so a video need only be well formed. It is built as text, sent as UTF-8, so every byte must stay below
// 0x80 (4 s keeps the sizes so). Its images: GET /{path}.png or .jpg for a file at that path under seed/media/ (plain
// placeholders for the images the seed names, and the TV channels' logos), or for an avatar an account uploaded
// (Backend.avatars). Any other media path answers 404.
package backend

import org.json.JSONObject
import java.io.File

internal fun Backend.web(request: Backend.Request): Backend.Response? {
    if (request.method == "GET" && request.path.endsWith(".mp4")) {
        val seconds = JSONObject(seed("media.json")).optJSONObject("videos")?.optInt(request.path) ?: 0
        return if (seconds > 0) Backend.Response(200, silence(seconds * 8000), "audio/wav") else null
    }
    if (request.method == "GET" && (request.path.endsWith(".png") || request.path.endsWith(".jpg"))) {
        val image = avatars.values.firstOrNull { it.first == request.path }?.second
            ?: File(seedDir, "media" + request.path).takeIf { it.isFile }?.readBytes()
        return image?.let { Backend.Response(200, null, if (request.path.endsWith(".png")) "image/png" else "image/jpeg", it) }
    }
    if (request.method != "GET" || !request.path.startsWith("/pages/")) return null
    val page = JSONObject(seed("pages.json")).optJSONObject(request.path.removePrefix("/pages/"))
        ?: return Backend.Response(404, "<html><body><h1>Page not found</h1></body></html>", "text/html; charset=utf-8")
    val title = page.getString("title")
    val html = """<!DOCTYPE html><html><head><meta charset="utf-8"><title>$title</title></head><body>
        |<h1>$title</h1>${page.getString("body")}
        |<p><button onclick="onScan.execute()">Scan a code</button> <button onclick="onShare.execute(location.href)">Share</button></p>
        |<p id="scanned"></p>
        |<script>window.onScanned = function (text) {
        |  document.getElementById('scanned').textContent = text;
        |  onNotificationToast.execute('Scanned: ' + text);
        |};</script></body></html>""".trimMargin()
    return Backend.Response(200, html, "text/html; charset=utf-8")
}

/** A mu-law WAV of [samples] silent samples at 8000 Hz, as text (every byte is below 0x80). */
private fun silence(samples: Int): String {
    val header = java.nio.ByteBuffer.allocate(44).order(java.nio.ByteOrder.LITTLE_ENDIAN)
        .put("RIFF".toByteArray()).putInt(36 + samples).put("WAVEfmt ".toByteArray()).putInt(16)
        .putShort(7).putShort(1).putInt(8000).putInt(8000).putShort(1).putShort(8) // mu-law, mono, 8000 Hz, 8 bits
        .put("data".toByteArray()).putInt(samples)
    return String(header.array(), Charsets.ISO_8859_1) + "\u007F".repeat(samples) // 0x7F: mu-law silence
}
