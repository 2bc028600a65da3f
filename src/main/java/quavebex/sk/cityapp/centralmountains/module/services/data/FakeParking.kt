/*
 * Builds parking zones from the bundled asset zony.json. The method reads the whole file into a
 * string and parses its "result" array. Each element is converted with Zone.createFromJson, and
 * elements that convert to null are left out.
 */
package quavebex.sk.cityapp.centralmountains.module.services.data

import android.content.Context

import quavebex.sk.cityapp.centralmountains.module.map.model.parking.Zone

import java.io.BufferedReader
import java.io.InputStreamReader

import org.json.JSONException
import org.json.JSONObject

class FakeParking {
    companion object {
        /**
         * The asset I/O runs synchronously on the calling thread, and an IOException from opening
         * or reading the file is not caught here.
         */
        fun getZones(context: Context): List<Zone> {
            val zones = mutableListOf<Zone>()

            // Open the zones JSON file from the assets
            val inputStream = context.assets.open("zony.json")
            val reader = BufferedReader(InputStreamReader(inputStream))
            val stringBuilder = StringBuilder()
            // readLine drops line terminators, so the lines are joined with no separators; JSON
            // parsing still works because whitespace between tokens is insignificant.
            var line: String? = reader.readLine()
            while (line != null) {
                stringBuilder.append(line)
                line = reader.readLine()
            }
            reader.close()

            val zonesJson = stringBuilder.toString()

            // Parse the zones JSON data
            try {
                val jsonObject = JSONObject(zonesJson)
                val jsonArray = jsonObject.getJSONArray("result")
                for (i in 0 until jsonArray.length()) {
                    val jsonZone = jsonArray.getJSONObject(i)
                    val zone = Zone.createFromJson(jsonZone)
                    // Entries that Zone.createFromJson rejects are skipped. For example, with
                    // three entries where the second returns null, two zones are returned.
                    if (zone != null) {
                        zones.add(zone)
                    }
                }
            } catch (e: JSONException) {
                // Malformed JSON: keep the zones parsed so far
            }

            // If the root lacks "result", or the text is not a JSON object, the list is returned
            // empty.
            return zones
        }

    }
}
