/*
 * Hosts the app-wide player kept in App, playing either one shared or viewed URI or a list of
 * FileManagerItem entries passed in the intent. onCreate decides whether to reset that player,
 * then loadMedia and setupPlayer attach it to the player view and hand it a LiveData for titles,
 * and setPlaylist stores the items in the view model and, for audio, starts a media notification.
 * The App flags initialized, playlistStarted and isPaused are shared with other code and steer
 * when the player is released. Release happens from onStop after a back press and from onDestroy,
 * and is skipped during configuration changes. A timer posts GuideRunnable to the UI thread once a
 * second.
 */
package com.example.savefromNew.player

import android.app.Activity
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.ContentResolver
import android.content.ContentUris
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.database.sqlite.SQLiteException
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.provider.MediaStore
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.view.animation.AnimationUtils

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.core.net.toFile
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider

import by.kirich1409.viewbindingdelegate.viewBinding

import com.example.savefromNew.App
import com.example.savefromNew.R
import com.example.savefromNew.common.model.FileManagerItem
import app.notification.SortingPreferences
import app.ads.CommonUtilsKt
import app.player.GuideConfirmListener
import app.player.GuideDismissListener
import app.player.GuideRunnable
import app.player.ImmersiveModeScheduler
import app.player.PreviousItemListener
import app.player.PlaybackReminderObserver
import app.player.PlayerBackListener
import app.player.PlayerCloseListener
import app.player.PlayerEditListener
import app.player.ControllerVisibilityListener
import app.player.PlayerTitleObserver
import app.player.PlayerViewModel
import app.player.ReminderCancelObserver
import app.player.VideoPlayer
import app.player.VolumeToggleListener
import app.util.files.FileUtils
import com.example.savefromNew.databinding.ActivityVideoPlayerBinding
import com.example.savefromNew.databinding.ExoPlaybackControlViewBinding
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.PlayerNotificationManager
import com.google.android.exoplayer2.util.Util

import org.koin.android.ext.android.inject

import java.io.File
import java.io.FileNotFoundException
import java.util.Timer
import java.util.TimerTask

/**
 * Receives pause, start and end callbacks from VideoPlayer while registered in onResume, and
 * handles touches for swipe-to-close in audio mode.
 */
class VideoPlayerActivity : AppCompatActivity(), VideoPlayer.PlayerListener, View.OnTouchListener {
  lateinit var viewModel: PlayerViewModel
  val binding by viewBinding(ActivityVideoPlayerBinding::bind)
  val controlBinding by viewBinding(ExoPlaybackControlViewBinding::bind)
  /**
   * Given to VideoPlayer as its title sink in setupPlayer. PlayerTitleObserver observes it, and so
   * do the reminder observers added on back press.
   */
  private lateinit var titles: MutableLiveData<String?>
  val appPreferences: SortingPreferences by inject()
  /**
   * Created in onCreate and cancelled by releasePlayer, so the guide ticks stop once the player is
   * let go.
   */
  private var timer: Timer? = null
  /**
   * Set only in onBackPressed, so onStop releases the player only when the user leaves with back.
   */
  private var backPressed: Boolean = false

  /**
   * Y position of the last ACTION_DOWN, which the following ACTION_UP compares against.
   */
  private var touchStartY = 0f

  override fun finish() {
    super.finish()
    overridePendingTransition(R.anim.slide_in_top, R.anim.slide_to_bottom)
  }

  /**
   * Cancels the timer in every case. The player, its notification and the notification manager's
   * binding are released only when this is not a rotation and App.initialized is false, which
   * onBackPressed sets.
   */
  private fun releasePlayer() {
    timer?.cancel()
    if (!isChangingConfigurations && !App.initialized) {
      // Id 1 matches the notification id given to PlayerNotificationManager in setPlaylist.
      NotificationManagerCompat.from(this).cancel(1)
      (App.player as VideoPlayer).release()
      notificationManager?.setPlayer(null)
    }
  }

  override fun onPlaybackPaused() {
    // The guide appears on pause unless the "pref_video_guide" preference is true or the user
    // dismissed it in this view model.
    if (!appPreferences.preferences.getBoolean("pref_video_guide", false)
      && !viewModel.isGuideDismissed
    ) showGuide()
    App.isPaused = true
  }

  override fun onPlaybackStarted() {
    hideGuide()
    App.isPaused = false
  }

  override fun onPlaybackEnded() {
  }

  fun showGuide() {
    // Shown only for playlists with more than one item; a null item list counts as zero, so no
    // guide appears.
    if (controlBinding.clGuide.visibility != View.VISIBLE && viewModel.items?.size ?: 0 > 1) {
      controlBinding.tvTooltipText.text =
        if (viewModel.isVideo) getString(R.string.tap_to_play_next_video) else getString(R.string.tap_to_play_next_audio)
      // A zero timeout keeps the controls on screen while the guide points at next; hideGuide
      // restores the 10 second timeout.
      binding.playerView.controllerShowTimeoutMs = 0
      controlBinding.clGuide.visibility = View.VISIBLE
      controlBinding.exoNext.setBackgroundResource(R.drawable.next_button_bg)
      val anim = AnimationUtils.loadAnimation(this, R.anim.floating_animation_vertical)
      controlBinding.clGuide.animation = anim
    }
  }

  fun hideGuide() {
    binding.playerView.controllerShowTimeoutMs = 10_000
    controlBinding.clGuide.animation = null
    controlBinding.clGuide.visibility = View.GONE
    controlBinding.exoNext.background = null
  }

  override fun onBackPressed() {
    // Detaches the listener and clears the App flags so the later releasePlayer call from onStop
    // or onDestroy is allowed to release. Video playback is paused unless this is a configuration
    // change.
    backPressed = true
    super.onBackPressed()
    (App.player as VideoPlayer).listener = null
    App.initialized = false
    App.playlistStarted = false
    if (!isChangingConfigurations && viewModel.isVideo) {
      (App.player as VideoPlayer).player?.playWhenReady = false
      (App.player as VideoPlayer).player?.playbackState
    }

    // Both values fall back to 0 without a player, so neither branch below runs.
    val currentPosition = (App.player as VideoPlayer).player?.currentPosition ?: 0L
    val duration = (App.player as VideoPlayer).player?.duration ?: 0L

    // Example with duration 100000 ms: position 98000 is past 97000 and cancels the reminder,
    // position 50000 schedules a reminder at 50000, and a position equal to the duration does
    // neither.
    if (currentPosition > duration * 0.97 && currentPosition < duration) {
      titles.observe(this, ReminderCancelObserver(this))
    } else if (currentPosition < duration) {
      titles.observe(this, PlaybackReminderObserver(this, currentPosition))
    }
  }

  /**
   * Looks up the MediaStore music row whose DATA column equals the file's absolute path and builds
   * an album art URI from its ALBUM_ID, so album id 42 gives the albumart URI ending in /42. A
   * null file, a null cursor, no matching row or an SQLiteException all give Uri.EMPTY.
   */
  fun getAlbumArtUri(file: File?): Uri {
    file ?: return Uri.EMPTY
    val contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
    val projection = arrayOf(MediaStore.Audio.AudioColumns.ALBUM_ID)
    val selection = "is_music=1 AND " + MediaStore.Audio.AudioColumns.DATA + " = ?"
    val selectionArgs = arrayOf(file.absolutePath)

    try {
      val cursor = contentResolver.query(contentUri, projection, selection, selectionArgs, null)

      if (cursor != null) {
        if (cursor.count > 0) {
          cursor.moveToFirst()
          val albumId = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.ALBUM_ID))
          val albumArtUri = ContentUris.withAppendedId(Uri.parse("content://media/external/audio/albumart"), albumId)
          cursor.close()
          return albumArtUri
        }
        cursor.close()
      }
    } catch (ignored: SQLiteException) {
    }
    return Uri.EMPTY
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_video_player)
    // A fresh start with no running playlist resets the shared player. App.initialized then
    // shields it from releasePlayer until back is pressed, while a recreated activity keeps the
    // player as it is.
    if (!App.playlistStarted && savedInstanceState == null) {
      App.initialized = true
      timer?.cancel()
      NotificationManagerCompat.from(this).cancel(1)
      (App.player as VideoPlayer).release()
      notificationManager?.setPlayer(null)
    }
    window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    titles = MutableLiveData<String?>()
    viewModel = ViewModelProvider(this).get(PlayerViewModel::class.java)
    controlBinding.ivCloseGuide.setOnClickListener(GuideDismissListener(this))
    controlBinding.ivVolume.setOnClickListener(VolumeToggleListener(this))
    binding.ivClose.setOnClickListener(PlayerBackListener(this))
    controlBinding.exoPrev.setOnClickListener(PreviousItemListener.instance)
    controlBinding.exoNext.setOnClickListener(GuideConfirmListener(this))
    binding.ivCollapsePlayer.setOnClickListener(PlayerCloseListener(this))
    binding.ivEdit.setOnClickListener(PlayerEditListener(this))

    // SEND takes the stream extra and VIEW takes the data URI; any other fresh start loads the
    // list from the "files" extra. On recreation the existing player is reused, or a new one is
    // created if none exists.
    when {
      Intent.ACTION_SEND == intent.action && intent.type != null && null == savedInstanceState ->
        loadMedia(intent.getParcelableExtra(Intent.EXTRA_STREAM))
      Intent.ACTION_VIEW == intent.action && intent.type != null && null == savedInstanceState ->
        loadMedia(intent.data)
      null == savedInstanceState ->
        loadMedia(null)
      else -> {
        setupPlayer()
        binding.playerView.player = (App.player as VideoPlayer).player ?: (App.player as VideoPlayer).createPlayer(this)
      }
    }
    binding.playerView.useArtwork = false

    timer = Timer()
    // TimerTask runs on a background thread, so the guide work is posted to the UI thread: first
    // after one second, then every second.
    timer?.schedule(object : TimerTask() {
      override fun run() {
        this@VideoPlayerActivity.runOnUiThread(GuideRunnable(this@VideoPlayerActivity))
      }
    }, 1000, 1000)

    when (viewModel.items?.size) {
      // A single-item playlist gets the shadowed previous icon, since there is nothing to go back
      // to.
      1 -> controlBinding.exoPrev.setImageDrawable(CommonUtilsKt.getDrawable(this, R.drawable.ic_previus_shadow))
    }
    App.isPaused = false

    // Swipe-to-close is only wired for audio, where the controller never hides.
    if (!viewModel.isVideo) binding.playerView.setOnTouchListener(this)

    if (this.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT)
      // The banner is loaded only when the activity starts in portrait.
      CommonUtilsKt.loadBannerAd(binding.flBannerContainer, getString(R.string.admob_banner))
  }

  override fun onDestroy() {
    // A collapsed player keeps playing after this activity is gone, so it must not call back here.
    if ((App.player as VideoPlayer).listener === this) (App.player as VideoPlayer).listener = null
    releasePlayer()
    super.onDestroy()
  }

  override fun onResume() {
    super.onResume()
    (App.player as VideoPlayer).listener = this
    // A startTime of zero means no resume position was passed and playback continues from where
    // the player is. The position is taken once, so a later resume keeps the progress made since.
    val startTime = intent.getLongExtra("startTime", 0L)
    if (startTime != 0L) {
      (App.player as VideoPlayer).player?.seekTo(
        (App.player as VideoPlayer).player?.currentWindowIndex ?: 0,
        startTime
      )
      intent.removeExtra("startTime")
    }
    (App.player as VideoPlayer).player?.playWhenReady = true
    (App.player as VideoPlayer).player?.playbackState
    // Handler() binds to the calling thread's looper, here the main thread, and enters immersive
    // mode after 150 ms.
    Handler().postDelayed(ImmersiveModeScheduler(this), 150)
    if (!viewModel.isVideo) {
      // Audio locks portrait and keeps the controller and top bar permanently visible.
      requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
      binding.llAudioContainer.visibility = View.VISIBLE
      binding.playerView.controllerShowTimeoutMs = 0
      binding.playerView.controllerHideOnTouch = false
      binding.llVideoTopBar.visibility = View.VISIBLE
    }
  }

  override fun onStop() {
    // Only a back press releases on stop; other stops, such as going to the background, leave
    // playback running.
    if (backPressed) releasePlayer()
    super.onStop()
  }

  override fun onTouch(v: View?, event: MotionEvent?): Boolean {
    val touchY = event?.y
    when (event?.action) {
      MotionEvent.ACTION_DOWN -> {
        if (touchY != null) touchStartY = touchY
        // Returning false on DOWN leaves the gesture to the player view's own handling.
        return false
      }
      // A downward swipe of more than 150 px closes the player
      MotionEvent.ACTION_UP -> {
        // Example: a down at y 200 and an up at 351 closes, because 350 < 351, while an up at 350
        // does not.
        if (touchY != null && touchStartY + 150 < touchY) {
          val resultIntent = Intent()
          setResult(Activity.RESULT_OK, resultIntent)
          finish()
          return true
        }
      }
    }
    return false
  }

  /**
   * Feeds the audio notification: the title comes from the list passed in, and the large icon
   * comes from the view model's items at the current window index.
   */
  inner class MediaDescriptionAdapter(private val items: ArrayList<FileManagerItem>) :
    PlayerNotificationManager.MediaDescriptionAdapter {
    override fun getCurrentContentTitle(player: Player) = items[player.currentWindowIndex].name ?: ""
    override fun getCurrentContentText(player: Player) = null
    override fun getCurrentLargeIcon(player: Player, callback: PlayerNotificationManager.BitmapCallback): Bitmap? {
      val artUri = getAlbumArtUri(File(viewModel.items?.get(player.currentWindowIndex)?.path))
      if (artUri != Uri.EMPTY) {
        try {
          return MediaStore.Images.Media.getBitmap(contentResolver, artUri)
        } catch (ignored: FileNotFoundException) {
          /* fall through */
        }
      }
      // Without album art, the app's audio icon is used, rasterized into a new bitmap unless it is
      // already a BitmapDrawable.
      val drawable = ContextCompat.getDrawable(this@VideoPlayerActivity, R.drawable.ic_audio_player)
      if (drawable is BitmapDrawable) return drawable.bitmap
      // A drawable with no intrinsic size is drawn into a 1x1 bitmap, because createBitmap rejects
      // zero dimensions.
      val w = if (drawable!!.intrinsicWidth > 0) drawable.intrinsicWidth else 1
      val h = if (drawable.intrinsicHeight > 0) drawable.intrinsicHeight else 1
      val bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
      val canvas = Canvas(bitmap)
      drawable.setBounds(0, 0, canvas.width, canvas.height)
      drawable.draw(canvas)
      return bitmap
    }

    override fun createCurrentContentIntent(player: Player): PendingIntent? {
      // Tapping the notification reopens this activity with its current intent;
      // FLAG_UPDATE_CURRENT replaces the extras of a matching pending intent.
      return PendingIntent.getActivity(this@VideoPlayerActivity, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT)
    }
  }

  private fun loadMedia(file: Uri?) {
    setupPlayer()
    // A new player is created only when no playlist is running; otherwise the running one is
    // attached, so reopening mid-playlist keeps its state.
    if (!App.playlistStarted) binding.playerView.player =
      (App.player as VideoPlayer).createPlayer(this)
    else binding.playerView.player = (App.player as VideoPlayer).player

    if (file != null) {
      var name: String
      if (ContentResolver.SCHEME_CONTENT == file.scheme) {
        val returnCursor = contentResolver.query(file, null, null, null, null)
        returnCursor?.moveToFirst()
        // Content URIs take their DISPLAY_NAME; with no cursor the name is an empty string.
        name = returnCursor?.getString(returnCursor.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME)) ?: ""
        returnCursor?.close()
      } else {
        name = file.toFile().name
      }
      binding.tvVideoTitle.text = name
      // A single external file has nothing to collapse back to, so that button is hidden.
      binding.ivCollapsePlayer.visibility = View.GONE

      loadOne(name, file)

    } else {
      val files = intent.getParcelableArrayListExtra<FileManagerItem>("files")

      // A missing "files" extra leaves the player with nothing loaded.
      if (files != null) {
        loadMany(files)
      }
    }
  }

  private fun setupPlayer() {
    // Pushes the current title into the new LiveData and clears the flag for the collapsed
    // player's timer in "shared_prefs_events".
    binding.playerView.setControllerVisibilityListener(ControllerVisibilityListener(this))
    titles.observe(this, PlayerTitleObserver(this))
    (App.player as VideoPlayer).title = titles
    (App.player as VideoPlayer).updateTitle()
    getSharedPreferences("shared_prefs_events", Context.MODE_PRIVATE)
      .edit().putBoolean("collapsed_players_timer_is_running", false).apply()
  }

  fun loadOne(name: String, file: Uri) {
    setPlaylist(arrayListOf(FileManagerItem(name)))
    (App.player as VideoPlayer).playOne(file, name)
  }

  fun loadMany(files: ArrayList<FileManagerItem>) {
    // Start index in the list, 0 when the "videoPosition" extra is absent.
    val position = intent.getIntExtra("videoPosition", 0)
    setPlaylist(files)
    // A running playlist is not restarted; only the items and notification are refreshed.
    if (!App.playlistStarted) {
      (App.player as VideoPlayer).playMany(files, position)
      App.playlistStarted = true
    }
  }

  /**
   * Items go into the view model so they survive rotation, and the player view's player must
   * already be set, because the notification binds to it.
   */
  private fun setPlaylist(files: ArrayList<FileManagerItem>) {
    binding.llVideoTopBar.visibility = View.VISIBLE
    viewModel.items = files
    // The first item decides whether the whole playlist is treated as video; an empty list throws
    // here.
    // Items from lists other than the media queries carry no type, so the extension decides too.
    viewModel.isVideo = files[0].type == "video" || FileUtils.getItemMimeType(files[0]) == "video/*"
    if (!viewModel.isVideo) {
      val channelId = getString(R.string.channel_name)

      // API 26 and later need a channel before notifying; recreating an existing channel id only
      // updates its text.
      if (Util.SDK_INT >= Build.VERSION_CODES.O) {
        val notificationService = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val channel = NotificationChannel(channelId, getString(R.string.channel_name), NotificationManager.IMPORTANCE_LOW)
        channel.description = getString(R.string.channel_description)
        notificationService.createNotificationChannel(channel)
      }

      notificationManager = PlayerNotificationManager(
        this, channelId, 1, MediaDescriptionAdapter(files)
      )
      notificationManager?.setSmallIcon(R.drawable.ic_audio_player)
      notificationManager?.setPlayer(binding.playerView.player)
    }
  }

  companion object {
    /**
     * Extra keys matching those read in loadMedia and loadMany.
     */
    const val VIDEOS = "files"
    const val POSITION = "videoPosition"
    // Outlives the activity, as the shared player in App does, so the mini-player's close can let it go.
    @JvmField var notificationManager: PlayerNotificationManager? = null
  }
}
