/*
 * Drives the radio page against a local HTTP server that acts as an ICY stream and records every
 * path it is asked for. Commands that the app sends to the media player service are fed by hand
 * into one Robolectric-built service, and then the looper runs. The tests check play and stop, the
 * track title taken from stream metadata, mute and volume, sharing, alarm wake-up, playlist
 * resolution and artwork requests. The page settings are edited before launchHome, because the app
 * reads them at launch.
 */
package com.kotlin.mNative.activity.home.fragments.pages.mediaplayer.radio.fragments

import android.app.AlarmManager
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.os.Looper
import com.google.gson.JsonObject
import com.kotlin.mNative.R
import com.kotlin.mNative.activity.home.fragments.pages.mediaplayer.MediaMusicPlayer
import com.kotlin.mNative.activity.home.fragments.pages.mediaplayer.MediaPlayerService
import com.kotlin.mNative.activity.home.view.HomeActivity
import com.kotlin.mNative.coreComponent
import com.kotlin.mNative.databinding.MediaRadioPlayerViewBinding
import com.kotlin.mNative.idle
import com.kotlin.mNative.launchHome
import com.kotlin.mNative.openPage
import com.kotlin.mNative.waitFor
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import reseller.ResellerServer
import java.io.File
import java.net.InetSocketAddress
import java.time.Duration
import java.util.Collections

@RunWith(RobolectricTestRunner::class)
class RadioPlayerFragmentTest {

    /**
     * The server's handler runs on its own thread while the test thread reads this list, so access
     * is synchronized.
     */
    private val requested = Collections.synchronizedList(ArrayList<String>())
    private lateinit var streams: HttpServer
    private lateinit var streamUrl: String
    /**
     * Lazy, so the service is created once per test, on first use.
     */
    private val service by lazy { Robolectric.buildService(MediaPlayerService::class.java).create().get() }

    /** A stream that sends ICY metadata every 16 bytes; other paths are recorded and not found. */
    @Before
    fun startStreams() {
        // Port 0 lets the system pick a free port; the real one is read back from the server's
        // address.
        streams = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            createContext("/") { exchange ->
                requested.add(exchange.requestURI.path)
                if (exchange.requestURI.path == "/stream") {
                    exchange.responseHeaders.add("icy-metaint", "16")
                    exchange.sendResponseHeaders(200, 0)
                    // The metadata is zero-padded to a multiple of 16: its 38 bytes become (38 +
                    // 15) / 16 * 16 = 48.
                    val meta = "StreamTitle='Nina Simone - Sinnerman';".toByteArray().let { it.copyOf((it.size + 15) / 16 * 16) }
                    // ICY layout: 16 audio bytes as set by icy-metaint, one length byte counting
                    // 16-byte blocks (48 / 16 = 3), then the metadata.
                    exchange.responseBody.use { it.write(ByteArray(16) + byteArrayOf((meta.size / 16).toByte()) + meta) }
                } else {
                    // A length of -1 sends the 404 with no body; the path is still recorded above.
                    exchange.sendResponseHeaders(404, -1)
                    exchange.close()
                }
            }
            start()
        }
        streamUrl = "http://127.0.0.1:${streams.address.port}/stream"
        // Registers the stream URL with ShadowMediaPlayer, with a duration of 600000 ms and no
        // preparation delay, so the player can prepare it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(streamUrl), ShadowMediaPlayer.MediaInfo(600_000, 0))
    }

    @After
    fun stopStreams() = streams.stop(0)

    /**
     * Returns the shared settings object for the radio page, which the tests change in place.
     */
    private fun radioSettings() = coreComponent().baseData().pages.first { it.type == "radio" }.pageData as JsonObject

    private fun HomeActivity.binding() = MediaRadioPlayerViewBinding(findViewById(R.id.radio_container_view))

    /** Hands the commands the app sent to the player service to it. */
    private fun runService() {
        // Drains every service start the app has queued into onStartCommand until none is left,
        // then runs the main looper.
        while (true) service.onStartCommand(shadowOf(RuntimeEnvironment.getApplication()).nextStartedService ?: break, 0, 0)
        idle()
    }

    private fun tap(view: android.view.View) {
        // Moves the main looper clock on by a second before each click, so pending delayed tasks
        // run and taps are a second apart.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        view.performClick()
        runService()
    }

    @Test
    fun playsStopsMutesAndSharesTheStation() {
        radioSettings().addProperty("url", streamUrl)
        val home = launchHome()
        val audio = home.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        // A known nonzero volume of 6 lets the test check that mute and unmute restore it.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 6, 0)
        home.openPage("Radio")
        runService()
        val binding = home.binding()
        tap(binding.mediaPlayTrigger)
        assertEquals("On Air", binding.stationStatus.text.toString())
        assertEquals(R.drawable.stop_activo, shadowOf(binding.mediaPlayTrigger.drawable).createdFromResId)
        waitFor { binding.trackName.text.isNotEmpty() }
        // The stream's "artist - title" metadata is split into the two fields.
        assertEquals("Sinnerman" to "Nina Simone", binding.trackName.text.toString() to binding.artistName.text.toString())

        tap(binding.btMute)
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC))
        tap(binding.btMute)
        assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC))
        // A drag to zero keeps the volume from before it, which the mute button restores.
        binding.radioVolumeBar.progress = 3
        // Two separate progress changes go through the seek bar's listener: first to 3, then to 0.
        binding.radioVolumeBar.progress = 0
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC))
        tap(binding.btMute)
        assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC))

        tap(binding.btShare)
        // The share starts a chooser, whose EXTRA_INTENT holds the actual send intent and its
        // text.
        val text = shadowOf(home).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)
        assertEquals("Listening To Sinnerman by Nina Simone on Harbour FM(Protektorp App )\n$streamUrl", text)

        tap(binding.mediaPlayTrigger)
        assertEquals("Off Air", binding.stationStatus.text.toString())
    }

    @Test
    fun aLeftPageNoLongerHearsThePlayer() {
        radioSettings().addProperty("url", streamUrl)
        val home = launchHome()
        home.openPage("Radio")
        runService()
        val left = home.binding()
        // Keeps the first view's status text so it can be checked after a second radio page plays.
        val status = left.stationStatus.text.toString()
        home.onBackPressed()
        idle()
        home.openPage("Radio")
        runService()
        tap(home.binding().mediaPlayTrigger)
        assertEquals("On Air", home.binding().stationStatus.text.toString())
        // The view of the page that was left must not change when the new page starts playing.
        assertEquals(status, left.stationStatus.text.toString())
    }

    @Test
    fun alarmOpensTheRadioPageAndPlaysIt() {
        radioSettings().addProperty("url", streamUrl)
        val home = launchHome()
        home.openPage("Radio")
        tap(home.binding().alarmHeaderIcon)
        // alarm_set is a button on the alarm screen that replaced the page in the home container.
        tap(home.supportFragmentManager.findFragmentById(R.id.home_container)!!.requireView().findViewById(R.id.alarm_set))
        val alarm = shadowOf(home.getSystemService(AlarmManager::class.java)).nextScheduledAlarm
        // A new home activity is started from the intent saved in the scheduled alarm's
        // PendingIntent.
        val woken = Robolectric.buildActivity(HomeActivity::class.java, shadowOf(alarm!!.operation).savedIntent).setup().get()
        runService()
        assertEquals(streamUrl, MediaMusicPlayer.currentItem?.streamUrl)
        assertEquals("On Air", woken.binding().stationStatus.text.toString())
    }

    @Test
    fun playsTheStreamThatThePlaylistServiceAnswers() {
        // A PLS playlist file whose File1 entry is the local stream; the page's url is set to this
        // file.
        val playlist = File.createTempFile("station", ".pls").apply { writeText("[playlist]\nFile1=$streamUrl\nTitle1=Harbour FM\n") }
        radioSettings().addProperty("url", playlist.toURI().toString())
        val reseller = ResellerServer.start(ResellerServer.DEFAULT_PORT)
        try {
            val home = launchHome()
            home.openPage("Radio")
            // The fragment's radioUrl is expected to switch to the stream from the playlist once
            // the reseller server answers.
            waitFor { (home.supportFragmentManager.findFragmentById(R.id.home_container) as RadioPlayerFragment).radioUrl == streamUrl }
            tap(home.binding().mediaPlayTrigger)
            assertEquals(streamUrl, MediaMusicPlayer.currentItem?.streamUrl)
        } finally {
            // Stopped in finally, so the fixed default port is free for later tests even if an
            // assertion fails.
            reseller.stop(0)
        }
    }

    @Test
    fun itunesArtworkIsAskedFor600AndBadJsonFallsBackToThePageImage() {
        // The same local server stands in for the image host; image paths get a 404, but each
        // request is still recorded.
        val base = "http://127.0.0.1:${streams.address.port}"
        radioSettings().addProperty("backgroundImage", "$base/page.png")
        val home = launchHome()
        home.openPage("Radio")
        val radio = home.supportFragmentManager.findFragmentById(R.id.home_container) as RadioPlayerFragment
        waitFor { "/page.png" in requested }
        requested.clear()
        // The answer names a 100x100 artwork URL; the request that follows is for the 600x600
        // version of the same path.
        radio.setBackgroundImageItune("{\"resultCount\":1,\n\"results\":[{\"collectionName\":null,\"artworkUrl100\":\"$base/thumbnails/100x100bb.jpg\"}]}")
        waitFor { "/thumbnails/600x600bb.jpg" in requested }
        // Input that is not JSON makes the page image load again.
        radio.setBackgroundImageItune("not json")
        waitFor { "/page.png" in requested }
    }
}
