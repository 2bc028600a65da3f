/*
 * Keeps video playback state (URL, playback position, list item position and mute volume) as
 * LiveData for observers, while writes go only through this class's setters into the private
 * mutable fields.
 */
package quavebex.sk.cityapp.centralmountains.module.videoplayer.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class VideoPlayerViewModel : ViewModel() {

    /**
     * Each value starts as null so observers can tell it is unset; the two position setters also
     * accept null to reset, while the URL and volume cannot be cleared.
     */
    private val _videoUrl = MutableLiveData<String?>(null)
    val videoUrl: LiveData<String?> = _videoUrl

    private val _videoPosition = MutableLiveData<Long?>(null)
    val videoPosition: LiveData<Long?> = _videoPosition

    private val _itemPosition = MutableLiveData<Int?>(null)
    val itemPosition: LiveData<Int?> = _itemPosition

    private val _muteVolume = MutableLiveData<Float?>(null)
    val muteVolume: LiveData<Float?> = _muteVolume

    /**
     * Assigning value rather than posting means every setter must be called on the main thread.
     */
    fun setVideoUrl(videoUrl: String) {
        _videoUrl.value = videoUrl
    }

    fun setVideoPosition(videoPosition: Long?) {
        _videoPosition.value = videoPosition
    }

    fun setItemPosition(position: Int?) {
        _itemPosition.value = position
    }

    fun setMuteVolume(volume: Float) {
        _muteVolume.value = volume
    }

}
