/*
 * Plays one stream at a time and publishes everything through MediaMusicPlayer's shared subjects:
 * the playback state, the current item, the position and duration each second, and the artist and
 * track read from the stream's metadata. onStartCommand turns each action into play or release.
 * play always releases the previous player first, then prepares the new one asynchronously and
 * starts the position ticker only once preparation finishes. All teardown goes through release,
 * which stops the ticker, frees the player and may emit a final state. The metadata read runs on
 * its own thread over a second connection to the same URL.
 */
package com.kotlin.mNative.activity.home.fragments.pages.mediaplayer

import android.app.Service
import android.content.Intent
import android.media.AudioAttributes
import android.media.MediaPlayer
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import com.brivenia.core.extensions.logReport
import com.kotlin.mNative.activity.home.fragments.pages.mediaplayer.common.MediaConstant
import com.kotlin.mNative.activity.home.fragments.pages.mediaplayer.common.PlaybackState
import com.kotlin.mNative.activity.home.fragments.pages.mediaplayer.model.MediaInfo
import java.io.DataInputStream
import java.io.InputStream
import java.net.URL

/**
 * Plays a stream with android.media.MediaPlayer, reports its state and position to
 * MediaMusicPlayer, and the stream's info from its ICY metadata.
 */
class MediaPlayerService : Service() {

    /**
     * Null whenever nothing is prepared or playing; release sets it back to null after freeing it.
     */
    private var player: MediaPlayer? = null
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Reposts itself every 1000 ms on the main looper and emits [position, duration] in
     * milliseconds, e.g. 65 s into a 3 min track gives [65000, 180000]; a live stream can report
     * -1 as duration. It runs from the prepared callback until release removes it.
     */
    private val positionTicker = object : Runnable {
        override fun run() {
            player?.let { MediaMusicPlayer.positionDuration.onNext(listOf(it.currentPosition.toLong(), it.duration.toLong())) }
            handler.postDelayed(this, 1000)
        }
    }

    /**
     * Started only, never bound: returning null refuses binding.
     */
    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Unknown or missing actions are ignored.
        when (intent?.action) {
            // The item is built from the extras alone, with id 0 and no image.
            MediaMusicPlayer.ACTION_PLAY -> play(
                MediaInfo(0, null, intent.getStringExtra(MediaMusicPlayer.EXTRA_TITLE),
                    streamUrl = intent.getStringExtra(MediaMusicPlayer.EXTRA_STREAM_URL))
            )
            MediaMusicPlayer.ACTION_STOP, MediaMusicPlayer.ACTION_CANCEL -> release(PlaybackState.Stopped)
            // Reset also forgets the current item, so playStop no longer matches any row as
            // playing.
            MediaMusicPlayer.ACTION_RESET -> {
                release(PlaybackState.Stopped)
                MediaMusicPlayer.currentItem = null
            }
        }
        // If the system kills the service it is not recreated, so playback does not restart by
        // itself.
        return START_NOT_STICKY
    }

    private fun play(item: MediaInfo) {
        // Frees any previous player without emitting a state, so observers go straight to
        // Buffering instead of seeing Stopped first.
        release(null)
        // Set before Buffering is emitted, so an observer reading currentItem on that state
        // already sees the new item.
        MediaMusicPlayer.currentItem = item
        MediaMusicPlayer.state.onNext(PlaybackState.Buffering)
        player = MediaPlayer().apply {
            setAudioAttributes(AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build())
            // Runs once prepareAsync finishes; the start, the Playing state and the ticker all
            // wait for it.
            setOnPreparedListener {
                it.start()
                // Clears the shared first-autoplay flag as soon as any stream actually starts.
                MediaConstant.isAutoPlayFirstTime = false
                MediaMusicPlayer.state.onNext(PlaybackState.Playing)
                handler.post(positionTicker)
            }
            setOnCompletionListener { release(PlaybackState.Completed) }
            // Returning true marks the error handled, so MediaPlayer does not also call the
            // completion listener and Stopped is the only state emitted.
            setOnErrorListener { _, _, _ ->
                release(PlaybackState.Stopped)
                true
            }
            setDataSource(item.streamUrl)
            // Prepares without blocking; failures arrive through the error listener.
            prepareAsync()
        }
        // Starts in parallel with preparation, not after it.
        readStreamInfo(item)
    }

    private fun release(state: PlaybackState?) {
        // The ticker is removed first so it cannot read a released player; a null state tears down
        // silently, as play and onDestroy need.
        handler.removeCallbacks(positionTicker)
        player?.release()
        player = null
        state?.let { MediaMusicPlayer.state.onNext(it) }
    }

    /** Emits the stream's "Artist - Track" when it sends ICY metadata, else the station alone. */
    private fun readStreamInfo(item: MediaInfo) {
        // The network read blocks, so it runs on a plain thread and posts its result to
        // radioPlayerInfo from there.
        Thread {
            val streamTitle = try {
                val connection = URL(item.streamUrl).openConnection().apply {
                    // Asks the server to interleave ICY metadata; a server that does answers with
                    // icy-metaint, the number of audio bytes between metadata blocks.
                    setRequestProperty("Icy-MetaData", "1")
                    connectTimeout = 5000
                    readTimeout = 5000
                }
                // No header, or one that is not an integer, leaves the title null, and the item is
                // still emitted with empty artist and track.
                connection.getHeaderField("icy-metaint")?.toIntOrNull()?.let { metaInt ->
                    connection.getInputStream().use { readIcyStreamTitle(it, metaInt) }
                }
            } catch (e: Exception) {
                // Any failure, including the 5000 ms connect or read timeouts, is logged and
                // treated as no title.
                logReport(e.message, e)
                null
            }
            val (artist, track) = splitStreamTitle(streamTitle)
            // Each play emits exactly one info item: a copy of the played item with artist and
            // track filled in.
            MediaMusicPlayer.radioPlayerInfo.onNext(item.copy(trackName = track, artist = artist))
        }.start()
    }

    override fun onDestroy() {
        release(null)
        super.onDestroy()
    }

    companion object {
        /** Reads the StreamTitle of the first metadata block, which follows [metaInt] audio bytes. */
        fun readIcyStreamTitle(input: InputStream, metaInt: Int): String? {
            // With metaInt 16000, 16000 audio bytes are skipped; a following length byte of 3
            // means 48 metadata bytes. A length byte of 0 reads nothing and yields null, and
            // readFully throws EOFException if the stream ends early.
            val data = DataInputStream(input)
            data.readFully(ByteArray(metaInt))
            val metadata = ByteArray(data.readUnsignedByte() * 16).also { data.readFully(it) }
            // The non-greedy match stops at the first "';", so from StreamTitle='A -
            // B';StreamUrl='x'; only A - B is taken.
            return Regex("StreamTitle='(.*?)';").find(String(metadata, Charsets.UTF_8))?.groupValues?.get(1)
        }

        /** "Artist - Track" as (artist, track); a title without the dash is the track alone. */
        fun splitStreamTitle(streamTitle: String?): Pair<String, String> {
            // A null title becomes empty, so both parts come back as empty strings.
            val title = streamTitle?.trim().orEmpty()
            // Only the first " - " splits: "Band - Song" gives dash 4 and (Band, Song), "A - B -
            // C" gives (A, B - C), and "News" has no dash and gives ("", News).
            val dash = title.indexOf(" - ")
            return if (dash < 0) "" to title else title.substring(0, dash).trim() to title.substring(dash + 3).trim()
        }
    }
}
