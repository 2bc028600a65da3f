// The city's web pages that the app's in-app browser (WebViewFragment) opens: GET /pages/{name}, an HTML page built
// from seed/pages.json (title and body) with the page's script using the app's JS bridge (onScan and
// window.onScanned, onShare, onNotificationToast). An unknown page answers 404.
package backend

import org.json.JSONObject

internal fun Backend.web(request: Backend.Request): Backend.Response? {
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
