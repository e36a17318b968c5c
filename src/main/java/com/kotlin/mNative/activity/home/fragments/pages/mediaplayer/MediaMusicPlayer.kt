package com.kotlin.mNative.activity.home.fragments.pages.mediaplayer

import android.content.Context
import android.content.Intent
import com.kotlin.mNative.activity.home.fragments.pages.mediaplayer.common.PlaybackState
import com.kotlin.mNative.activity.home.fragments.pages.mediaplayer.model.MediaInfo
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject

/**
 * The media pages' handle on MediaPlayerService: commands go to the service, its state, position
 * and stream info come back through these subjects.
 */
object MediaMusicPlayer {
    const val ACTION_PLAY = "com.kotlin.mNative.musicplayer.play"
    const val ACTION_STOP = "com.kotlin.mNative.musicplayer.stop"
    const val ACTION_RESET = "com.kotlin.mNative.musicplayer.reset"
    const val ACTION_CANCEL = "com.kotlin.mNative.musicplayer.cancel"
    const val EXTRA_TITLE = "title"
    const val EXTRA_STREAM_URL = "streamUrl"

    private var context: Context? = null
    /**
     * A BehaviorSubject replays its last value to each new subscriber, so a page opened
     * mid-playback gets the current state at once.
     */
    internal val state: BehaviorSubject<PlaybackState> = BehaviorSubject.create()
    internal val positionDuration: BehaviorSubject<List<Long>> = BehaviorSubject.create()
    /**
     * A PublishSubject has no replay: stream info reaches only those subscribed when it is
     * emitted.
     */
    internal val radioPlayerInfo: PublishSubject<MediaInfo> = PublishSubject.create()

    /** The item the service plays or last played. */
    var currentItem: MediaInfo? = null
        internal set

    fun getState(): BehaviorSubject<PlaybackState> = state

    fun getPositionDuration(): Observable<List<Long>> = positionDuration

    fun getRadioPlayerInfo(): Observable<MediaInfo> = radioPlayerInfo

    /** Starts the service with the action and extras of [intent]. */
    fun start(context: Context, intent: Intent?) {
        // Keeps the application context, so this singleton holds on to no activity.
        this.context = context.applicationContext
        // Only the action and extras are passed on. A null intent sends an intent with no action.
        send(Intent(intent?.action).apply { intent?.extras?.let { putExtras(it) } })
    }

    fun play(item: MediaInfo) = send(
        Intent(ACTION_PLAY).putExtra(EXTRA_TITLE, item.title).putExtra(EXTRA_STREAM_URL, item.streamUrl)
    )

    fun stop() = send(Intent(ACTION_STOP))

    private fun send(command: Intent) {
        // Commands sent before start() are dropped, since context is still null then.
        context?.let { it.startService(command.setClass(it, MediaPlayerService::class.java)) }
    }
}
