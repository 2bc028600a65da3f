/*
 * Builds, in code, a screen with a video player stacked above a scrolling channel list, and plays
 * stream URLs through one ExoPlayer per view. onCreateView creates the views, onViewCreated builds
 * and attaches the player, and onDestroyView releases it. The fragment is the adapter's click
 * listener, so row taps reach play.
 */
package quavebex.sk.cityapp.centralmountains.module.tvplayer.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.fragment.app.Fragment
import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import quavebex.sk.cityapp.centralmountains.module.tvplayer.adapter.ChannelAdapter
import quavebex.sk.cityapp.centralmountains.module.tvplayer.data.Channels
import quavebex.sk.cityapp.centralmountains.module.tvplayer.model.Channel

/**
 * City TV: a 16:9 player above the channel list. The first channel plays on opening, matching the
 * row ChannelAdapter highlights first; a tap on another row switches the stream.
 */
class MainFragment : Fragment(), ChannelAdapter.OnItemClickListener {

    /**
     * Fetched once per fragment and shared by the adapter and the first-play choice.
     */
    private val channels = Channels.getChannelList()
    private var player: ExoPlayer? = null
    private lateinit var playerView: PlayerView

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val context = requireContext()
        val layout = LinearLayout(context)
        layout.orientation = LinearLayout.VERTICAL

        playerView = PlayerView(context)
        // 16:9 player height for the screen width
        val width = resources.displayMetrics.widthPixels
        // The integer division truncates first, so a width of 1080 gives 67 * 9 = 603 pixels
        // rather than 607.
        layout.addView(playerView, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, width / 16 * 9))

        val recyclerView = RecyclerView(context)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = ChannelAdapter(channels, this)
        // A height of 0 with weight 1 gives the list all height left below the player.
        layout.addView(recyclerView, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        return layout
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This runs after onCreateView, so the lateinit playerView is already set.
        player = ExoPlayer.Builder(requireContext()).build()
        playerView.player = player
        // With an empty list the player stays idle.
        if (channels.isNotEmpty()) {
            play(channels[0])
        }
    }

    override fun onItemClick(channel: Channel) {
        play(channel)
    }

    /**
     * The safe calls make this do nothing once onDestroyView has cleared player.
     */
    private fun play(channel: Channel) {
        player?.setMediaItem(MediaItem.fromUri(channel.streamUrl))
        player?.prepare()
        player?.play()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The view is detached first so it holds no reference to the released player.
        playerView.player = null
        player?.release()
        player = null
    }

    companion object {
        @JvmStatic
        fun newInstance() = MainFragment()
    }
}
