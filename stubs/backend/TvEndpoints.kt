// The city TV's streams: tvplayer's channel list (module/tvplayer/data/Channels.kt) names them on a fixed address
// (http://203.0.113.10/live/{camera}/playlist.m3u8) that no run may reach; seed/tv.json lists the streams this
// replacement serves (their paths, each with its channel's name). The tests' JVM sends plain-http traffic
// through a proxy on the backend's address, port 80 (backend.jvm in pom.xml): the plain-HTTP listener started here
// beside the HTTPS server answers it as the backend does. A listed channel's stream is a short recorded HLS stream:
// its playlist names SEGMENTS WebVTT segments (the player under Robolectric has no decoders, so text is the one
// track it can play), each a cue with the channel's name. Any other stream or segment answers 404.
package backend

import com.sun.net.httpserver.HttpServer
import org.json.JSONObject
import java.net.InetSocketAddress

private const val SEGMENTS = 3
private const val SECONDS = 4

internal fun Backend.plainHttp(port: Int = 80): HttpServer =
    HttpServer.create(InetSocketAddress(System.getProperty("backend.ip", "127.0.0.1"), port), 0).apply {
        createContext("/") { exchange -> answer(exchange) }
        start()
    }

internal fun Backend.tv(request: Backend.Request): Backend.Response? {
    if (request.method != "GET") return null
    val streams = JSONObject(seed("tv.json")).getJSONObject("streams")
    val playlist = streams.keys().asSequence().firstOrNull { request.path.startsWith(it.substringBeforeLast("/") + "/") }
        ?: return null
    if (request.path == playlist) {
        val segments = (0 until SEGMENTS).joinToString("") { "#EXTINF:$SECONDS.0,\n$it.vtt\n" }
        return Backend.Response(200, "#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:$SECONDS\n#EXT-X-MEDIA-SEQUENCE:0\n" +
            segments + "#EXT-X-ENDLIST\n", "application/vnd.apple.mpegurl")
    }
    val segment = request.path.substringAfterLast("/").removeSuffix(".vtt").toIntOrNull()
    if (segment == null || segment !in 0 until SEGMENTS || !request.path.endsWith(".vtt")) return Backend.error(404, "No such segment")
    val start = segment * SECONDS
    return Backend.Response(200, "WEBVTT\n\n00:00:%02d.000 --> 00:00:%02d.000\n%s\n".format(start, start + SECONDS, streams.getString(playlist)),
        "text/vtt; charset=utf-8")
}
