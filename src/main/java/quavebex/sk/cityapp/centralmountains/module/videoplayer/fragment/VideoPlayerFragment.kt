package quavebex.sk.cityapp.centralmountains.module.videoplayer.fragment

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView

import quavebex.sk.cityapp.centralmountains.databinding.LayoutPlayerControllerBinding
import quavebex.sk.cityapp.centralmountains.module.videoplayer.viewmodel.VideoPlayerViewModel

/**
 * Full-screen player for a dashboard video. The URL, the position to continue from and the volume
 * come from the activity-scoped VideoPlayerViewModel, which the dashboard fills before opening it.
 */
class VideoPlayerFragment : Fragment() {

    private lateinit var videoPlayerViewModel: VideoPlayerViewModel
    private lateinit var playerView: PlayerView
    private lateinit var controller: LayoutPlayerControllerBinding
    private var player: ExoPlayer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        videoPlayerViewModel = ViewModelProvider(requireActivity())[VideoPlayerViewModel::class.java]
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val layout = FrameLayout(requireContext())
        layout.setBackgroundColor(Color.BLACK)
        playerView = PlayerView(requireContext())
        // The app's own controller layout is laid over the video instead of the default one.
        playerView.useController = false
        layout.addView(playerView, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        controller = LayoutPlayerControllerBinding.inflate(inflater, layout, false)
        layout.addView(controller.root)
        return layout
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val player = ExoPlayer.Builder(requireContext()).build()
        this.player = player
        playerView.player = player
        player.addListener(object : Player.Listener {
            override fun onIsPlayingChanged(isPlaying: Boolean) {
                showPlaying(isPlaying)
            }
        })
        showPlaying(false)

        videoPlayerViewModel.videoUrl.value?.let { url ->
            player.setMediaItem(MediaItem.fromUri(url))
            player.prepare()
            // Continues from where the dashboard's inline player was.
            videoPlayerViewModel.videoPosition.value?.let { player.seekTo(it) }
            videoPlayerViewModel.muteVolume.value?.let { player.volume = it }
            player.play()
        }

        controller.exoPlay.setOnClickListener { this.player?.play() }
        controller.exoPause.setOnClickListener { this.player?.pause() }
        // The player already fills the screen, so only the way back is offered.
        controller.fullscreenImageView.visibility = View.GONE
        controller.closeFullscreenImageView.setOnClickListener {
            parentFragmentManager.popBackStack()
        }
    }

    private fun showPlaying(isPlaying: Boolean) {
        controller.exoPlay.visibility = if (isPlaying) View.GONE else View.VISIBLE
        controller.exoPause.visibility = if (isPlaying) View.VISIBLE else View.GONE
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The position reached is kept, so the video can be continued from it.
        videoPlayerViewModel.setVideoPosition(player?.contentPosition)
        playerView.player = null
        player?.release()
        player = null
    }

    companion object {
        @JvmStatic
        fun newInstance() = VideoPlayerFragment()
    }
}
