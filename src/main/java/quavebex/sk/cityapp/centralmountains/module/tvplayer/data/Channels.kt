/*
 * Builds the channel list from JSON embedded in the code. getChannelList parses the string on
 * every call and turns each entry of its "data" array into a Channel through
 * Channel.CREATOR.createFromJson. It returns the channels in array order and drops any entry for
 * which that call returns null.
 */
package quavebex.sk.cityapp.centralmountains.module.tvplayer.data

import quavebex.sk.cityapp.centralmountains.module.tvplayer.model.Channel
import org.json.JSONObject

class Channels {
    companion object {
        /**
         * Root object holding a "data" array of 13 entries, each with id, id_content, name,
         * web_url, seq, logo and stream fields. The entries are not in seq order: the first has
         * seq 13 and the others run from 1 to 12.
         */
        private const val channelsJson = "{\"data\":[{\"id\":13,\"id_content\":\"telke\",\"name\":\"TelKE\",\"web_url\":\"\",\"seq\":13,\"logo\":\"https://media.example/static/assets/upload/channels_logo/023ec8f73dffaaf59534677b91147be6.png\",\"stream\": \"http://203.0.113.10/live/test_telke/playlist.m3u8\"},{\"id\":1,\"id_content\":\"herlianska\",\"name\":\"Herlianska\",\"web_url\":\"\",\"seq\":1,\"logo\":\"https://media.example/static/assets/upload/channels_logo/1463060480_2170.png\",\"stream\": \"http://203.0.113.10/live/kamera_test_herlianska/playlist.m3u8\"},{\"id\":2,\"id_content\":\"tahanovce\",\"name\":\"Ťahanovce\",\"web_url\":\"\",\"seq\":2,\"logo\":\"https://media.example/static/assets/upload/channels_logo/1463060480_2170.png\",\"stream\": \"http://203.0.113.10/live/kamera_test_tahanovce/playlist.m3u8\"},{\"id\":3,\"id_content\":\"moldavska\",\"name\":\"Moldavská\",\"web_url\":\"\",\"seq\":3,\"logo\":\"https://media.example/static/assets/upload/channels_logo/7b19a1943f5d411d5d8083a2d563f3f5.png\",\"stream\": \"http://203.0.113.10/live/kamera_test_alejova/playlist.m3u8\"},{\"id\":4,\"id_content\":\"toryska\",\"name\":\"Toryska\",\"web_url\":\"\",\"seq\":4,\"logo\":\"https://media.example/static/assets/upload/channels_logo/1463060480_2170.png\",\"stream\": \"http://203.0.113.10/live/kamera_test_toryska/playlist.m3u8\"},{\"id\":5,\"id_content\":\"hlinkova\",\"name\":\"Hlinková\",\"web_url\":\"\",\"seq\":5,\"logo\":\"https://media.example/static/assets/upload/channels_logo/1463060480_2170.png\",\"stream\": \"http://203.0.113.10/live/kamera_test_narodnatrieda/playlist.m3u8\"},{\"id\":6,\"id_content\":\"amfiteater\",\"name\":\"Amfiteáter\",\"web_url\":\"\",\"seq\":6,\"logo\":\"https://media.example/static/assets/upload/channels_logo/7b19a1943f5d411d5d8083a2d563f3f5.png\",\"stream\": \"http://203.0.113.10/live/kamera_test_amfiteater/playlist.m3u8\"},{\"id\":7,\"id_content\":\"aupark\",\"name\":\"Aupark\",\"web_url\":\"\",\"seq\":7,\"logo\":\"https://media.example/static/assets/upload/channels_logo/7b19a1943f5d411d5d8083a2d563f3f5.png\",\"stream\": \"http://203.0.113.10/live/kamera_test_janatarova/playlist.m3u8\"},{\"id\":8,\"id_content\":\"sturova\",\"name\":\"Šturová\",\"web_url\":\"\",\"seq\":8,\"logo\":\"https://media.example/static/assets/upload/channels_logo/1463060480_2170.png\",\"stream\": \"http://203.0.113.10/live/kamera_test_sturova/playlist.m3u8\"},{\"id\":9,\"id_content\":\"kapustniky\",\"name\":\"Kapustníky\",\"web_url\":\"\",\"seq\":9,\"logo\":\"https://media.example/static/assets/upload/channels_logo/1463060480_2170.png\",\"stream\": \"http://203.0.113.10/live/kamera_test_slanecka/playlist.m3u8\"},{\"id\":10,\"id_content\":\"tesco\",\"name\":\"Tesco\",\"web_url\":\"\",\"seq\":10,\"logo\":\"https://media.example/static/assets/upload/channels_logo/1463060480_2170.png\",\"stream\": \"http://203.0.113.10/live/kamera_test_hlinkova/playlist.m3u8\"},{\"id\":11,\"id_content\":\"jazero\",\"name\":\"Jazero\",\"web_url\":\"\",\"seq\":11,\"logo\":\"https://media.example/static/assets/upload/channels_logo/1463060480_2170.png\",\"stream\": \"http://203.0.113.10/live/kamera_test_kapustniky/playlist.m3u8\"},{\"id\":12,\"id_content\":\"secovska\",\"name\":\"Sečovská\",\"web_url\":\"\",\"seq\":12,\"logo\":\"https://media.example/static/assets/upload/channels_logo/7b19a1943f5d411d5d8083a2d563f3f5.png\",\"stream\": \"http://203.0.113.10/live/kamera_test_presovska/playlist.m3u8\"}]}"

        /**
         * Builds a new mutable list on each call, so callers never share one instance.
         */
        fun getChannelList(): List<Channel>{
            val channels = mutableListOf<Channel>()
            // The JSONObject constructor throws JSONException on malformed text, and getJSONArray
            // throws if "data" is missing or is not an array. A broken edit to the string
            // therefore fails here instead of returning an empty list.
            val data = JSONObject(channelsJson).getJSONArray("data")
            val length = data.length()
            for (i in 0 until length){
                // optJSONObject returns null instead of throwing when an element is not an object,
                // and that null is passed on to createFromJson.
                val channelJson = data.optJSONObject(i)
                var channel = Channel.CREATOR.createFromJson(channelJson)
                // The kept channels stay in array order, so index 0 of the result is the entry
                // with seq 13, not the one with the lowest seq.
                if (channel!=null){
                    channels.add(channel)
                }
            }
            // An empty "data" array gives an empty list; if every entry parses, the list holds 13
            // channels.
            return channels
        }
    }
}
