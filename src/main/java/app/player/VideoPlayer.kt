/*
 * Wraps an ExoPlayer that plays either one uri or a list of files and reports playback changes.
 * createPlayer must be called first: it stores the context, builds the player and registers this
 * object as its event listener. Every later call reaches the player through the nullable field.
 * playOne and playMany store the playlist in items before preparing, so updateTitle can look up
 * the current window's name and push it to the title LiveData. release stops and frees the player
 * and resets items, volume and mute state.
 */
package app.player

import android.content.Context
import android.net.Uri
import androidx.lifecycle.MutableLiveData
import com.example.savefromNew.common.model.FileManagerItem
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.DefaultLoadControl
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.source.TrackGroupArray
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.trackselection.TrackSelectionArray
import java.io.File

/**
 * Playing logic
 */
class VideoPlayer : PlayerContract, Player.EventListener {

    lateinit var context: Context
    @JvmField var player: SimpleExoPlayer? = null

    @JvmField var items: ArrayList<FileManagerItem>? = null
    @JvmField var volume = 0f
    @JvmField var isMuted = false

    @JvmField var listener: PlayerListener? = null
    @JvmField var title: MutableLiveData<String?>? = null

    fun createPlayer(context: Context): ExoPlayer {
        this.context = context
        val trackSelector = DefaultTrackSelector()
        val loadControl = DefaultLoadControl()

        player = SimpleExoPlayer.Builder(
                this.context,
                DefaultRenderersFactory(this.context)
        ).setTrackSelector(trackSelector).setLoadControl(loadControl).build()
        player!!.addListener(this)
        // The player was just assigned, so the non-null assertion cannot fail here.
        return player!!
    }

    fun release() {
        player?.playWhenReady = false
        player?.release()
        volume = 0f
        items = null
        isMuted = false
    }

    fun updateTitle() {
        val playlist = items ?: return
        // The player's current window index is used as the position in items; with no player it
        // falls back to the first item.
        title?.value = playlist[player?.currentWindowIndex ?: 0].name
    }

    /**
     * Plays a single uri; the one-item list carries its name so the title observers get a value.
     */
    fun playOne(uri: Uri, name: String) {
        items = arrayListOf(FileManagerItem(name))
        player?.setMediaItem(MediaItem.fromUri(uri))
        player?.prepare()
        updateTitle()
    }

    /**
     * Plays the files as one playlist, starting at index from its default position.
     */
    fun playMany(files: ArrayList<FileManagerItem>, index: Int) {
        items = files
        // Each path becomes a file uri. C.TIME_UNSET starts the chosen item at its default
        // position, so index 2 starts the third file from its beginning.
        player?.setMediaItems(files.map { MediaItem.fromUri(Uri.fromFile(File(it.path))) }, index, C.TIME_UNSET)
        player?.prepare()
        updateTitle()
    }

    interface PlayerListener {
        fun onPlaybackStarted()
        fun onPlaybackPaused()
        fun onPlaybackEnded()
    }

    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
        // Only playWhenReady is checked, so the listener hears started or paused on every state
        // change, whatever the playback state.
        if (playWhenReady) listener?.onPlaybackStarted() else listener?.onPlaybackPaused()
    }

    override fun onPositionDiscontinuity(reason: Int) {
        // Only an automatic advance to the next item counts, not seeks or other jumps; the
        // listener then gets started followed by ended.
        if (reason == Player.DISCONTINUITY_REASON_AUTO_TRANSITION) {
            listener?.onPlaybackStarted()
            listener?.onPlaybackEnded()
        }
    }

    override fun onTracksChanged(trackGroups: TrackGroupArray, trackSelections: TrackSelectionArray) {
        // Moving to another item changes the tracks, so the title is refreshed here.
        updateTitle()
    }

    override fun onLoadingChanged(isLoading: Boolean) {}

    override fun onShuffleModeEnabledChanged(shuffleModeEnabled: Boolean) {}

    override fun onSeekProcessed() {}

    override fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters) {}

    override fun onRepeatModeChanged(repeatMode: Int) {}

    override fun onPlayerError(error: ExoPlaybackException) {}

    override fun onTimelineChanged(
            timeline: Timeline, manifest: Any?,
            reason: Int
    ) {
    }
}
