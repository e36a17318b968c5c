/*
 * Runs the radio page: it reads the station settings from the fragment arguments, turns the
 * configured address into a stream, and drives the shared MediaMusicPlayer through a one-item
 * songsList. Playlist addresses (.pls, .m3u) are resolved first through the view model's HTTP
 * request. The reply comes back on getAPIsResponse, where its request type separates it from
 * album-art lookups. The player's state, position and now-playing streams update the status text,
 * play button, timer, titles and background, and each now-playing update starts an album art
 * search. Volume is kept in step between the seek bar, the mute button, the volume keys and the
 * music stream, while subscriptions live in compositeDisposable and station texts sit in
 * MediaConstant's shared fields.
 */
package com.kotlin.mNative.activity.home.fragments.pages.mediaplayer.radio.fragments

import android.content.Context
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.media.AudioManager
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import androidx.core.view.isVisible
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import com.amazonaws.mobileconnectors.appsync.AWSAppSyncClient
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.kotlin.mNative.R
import com.kotlin.mNative.activity.home.fragments.pages.mediaplayer.MediaMusicPlayer
import com.kotlin.mNative.activity.home.fragments.pages.mediaplayer.base.MediaPlayerBaseFragment
import com.kotlin.mNative.activity.home.fragments.pages.mediaplayer.common.MediaConstant
import com.kotlin.mNative.activity.home.fragments.pages.mediaplayer.common.PlaybackState
import com.kotlin.mNative.activity.home.fragments.pages.mediaplayer.common.playStop
import com.kotlin.mNative.activity.home.fragments.pages.mediaplayer.common.formatDuration
import com.kotlin.mNative.activity.home.fragments.pages.mediaplayer.di.DaggerMediaPlayerActivityComponent
import com.kotlin.mNative.activity.home.fragments.pages.mediaplayer.model.MediaInfo
import com.kotlin.mNative.activity.home.fragments.pages.mediaplayer.radio.model.GetAPIResponse
import com.kotlin.mNative.activity.home.fragments.pages.mediaplayer.radio.model.RadioLanguageData
import com.kotlin.mNative.activity.home.fragments.pages.mediaplayer.viewmodel.MediaPlayerViewModel
import com.kotlin.mNative.databinding.MediaRadioPlayerViewBinding
import com.brivenia.core.extensions.clickWithDebounce
import com.brivenia.core.extensions.color
import com.brivenia.core.extensions.getFont
import com.brivenia.core.extensions.getIntValue
import com.brivenia.core.extensions.isNotNullOrEmpty
import com.brivenia.core.extensions.mirrorView
import com.brivenia.core.globalmodel.BaseData
import com.brivenia.core.ui.extensions.coreComponent
import com.brivenia.core.ui.extensions.coreManifest
import com.brivenia.core.ui.extensions.coreUserLiveData
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Retrofit
import java.net.URLEncoder
import javax.inject.Inject

/**
 * Shows and plays a radio station stream.
 */
class RadioPlayerFragment : MediaPlayerBaseFragment() {

    /**
     * The single station track built from the resolved stream address, rebuilt each time the
     * address is set, either in checkUrlExtension or from a playlist reply.
     */
    private var radioMediaInfo: MediaInfo? = null
    /**
     * Set in onViewCreated before getIntentData runs, so the playlist requests made by
     * checkUrlExtension have a view model to go through.
     */
    var viewModel: MediaPlayerViewModel? = null
    /**
     * Injected in onAttach and read only by the view model factory in onViewCreated.
     */
    @Inject lateinit var awsClient: AWSAppSyncClient
    /**
     * Stream address in use: the first comma-separated entry of the RADIO_URL argument, possibly
     * replaced by the first line of a playlist reply; also appended to shared text and used as the
     * key into validUrlInfo.
     */
    var radioUrl: String = ""
    var disableAutoAlbum: String? = "0"
    /**
     * Page background from MEDIA_BG_IMAGE_URL, and the fallback whenever no album art is found.
     */
    var imageUrl: String? = ""
    /**
     * Holds at most one entry, the station, since it is cleared before each add; playStop(0) on it
     * toggles playback.
     */
    private var songsList: ArrayList<MediaInfo>? = ArrayList()
    /**
     * True while the volume is at zero; decides whether the mute button mutes or restores.
     */
    var muteFlag: Boolean = false
    /**
     * Last non-zero volume, written back on unmute; onKeyDown also uses it to hold the stepped
     * volume.
     */
    private var oldVolumeStatus: Int = 0
    private var binding: MediaRadioPlayerViewBinding? = null
    private var radioLanguageData: RadioLanguageData? = null
    val subject: PublishSubject<String> = PublishSubject.create()
    private val compositeDisposable = CompositeDisposable()
    /**
     * Position last shown in mRadioTimer; forced to 0 while MediaConstant.isAutoPlayFirstTime is
     * set.
     */
    var currentDuration: Long? = 0
    private var baseData: BaseData? = null

    /**
     * Null if there is no activity or the cast fails; every volume call is null-safe, and the seek
     * bar bounds then fall back to 0.
     */
    private var audioManager: AudioManager? = null

    @Inject
    lateinit var retrofit: Retrofit

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Injection has to happen here, before onViewCreated reads retrofit and awsClient for the
        // view model factory.
        DaggerMediaPlayerActivityComponent.builder().coreComponent(coreComponent()).build().inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = MediaRadioPlayerViewBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.setLoadingProgressColor(coreManifest().provideLoadingProgressColor())

        audioManager = lifecycleActivity?.getSystemService(Context.AUDIO_SERVICE) as? AudioManager

        MediaConstant.isRadioFlag = true
        // String plus on nullable values writes a missing argument as the text null; identifier
        // page7 and inner index 2 give page72.
        MediaConstant.RadioPlayer.pageIndexId = arguments?.getString(MediaConstant.PAGE_IDENTIFIER) + arguments?.getString(MediaConstant.RadioPlayer.SONG_INNER_INDEX)

        audioPageSettings()

        applyToolBarStyle()

        // ViewModelProviders calls create only when no model is stored yet, so a recreated view
        // reuses the same MediaPlayerViewModel and its LiveData.
        viewModel = ViewModelProviders.of(this, object : ViewModelProvider.Factory {
            override fun <T : ViewModel?> create(modelClass: Class<T>): T {

                @Suppress("UNCHECKED_CAST")
                return MediaPlayerViewModel(retrofit, awsClient, coreUserLiveData()) as T
            }
        })[MediaPlayerViewModel::class.java]

        lifecycleActivity?.let {
            // When the player already has a state, the activity's own intent is given ACTION_RESET
            // if auto-play is on or ACTION_CANCEL if not before the service starts; otherwise the
            // intent goes as it is.
            if (MediaMusicPlayer.getState().value != null) {
                var intent = lifecycleActivity?.intent
                if (MediaConstant.isAutoPlayEnable)
                    intent?.action = MediaMusicPlayer.ACTION_RESET
                else
                    intent?.action = MediaMusicPlayer.ACTION_CANCEL
                MediaMusicPlayer.start(it, intent)

            } else {
                MediaMusicPlayer.start(it, lifecycleActivity?.intent)
            }
        }

        /**
         * Observe loading
         */
        viewModel?.isLoading?.observe(viewLifecycleOwner, Observer { isShow ->
            binding?.progressBarContainer?.root?.isVisible = isShow == true
        })

        // Runs before the getAPIsResponse observer below is attached; a reply set in between still
        // arrives, since LiveData hands its latest value to a new observer once it is active.
        getIntentData()

        // Toggles the one station entry; songsList is filled by checkUrlExtension or by a playlist
        // reply.
        binding?.mediaPlayTrigger?.clickWithDebounce {
            songsList?.playStop(0)
        }

        // SeekBar min exists only from API 28; below that the minimum stays at its default of 0.
        if (Build.VERSION.SDK_INT >= 28)
            binding?.radioVolumeBar?.min = audioManager?.getStreamMinVolume(AudioManager.STREAM_MUSIC) ?: 0
        // Bounds and starting position come from the music stream, so the bar's progress is the
        // stream volume index.
        binding?.radioVolumeBar?.max = audioManager?.getStreamMaxVolume(AudioManager.STREAM_MUSIC) ?: 0
        binding?.radioVolumeBar?.progress = audioManager?.getStreamVolume(AudioManager.STREAM_MUSIC) ?: 0

        binding?.radioVolumeBar?.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seek: SeekBar, volume: Int, fromUser: Boolean) {
                audioManager?.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0)

                if (volume == 0) {
                    binding?.btMute?.setBackgroundResource(R.drawable.radio_mute_icon)
                    muteFlag = true
                } else {
                    oldVolumeStatus = volume
                    binding?.btMute?.setBackgroundResource(R.drawable.radio_unmute_icon)
                    muteFlag = false
                }
            }

            override fun onStartTrackingTouch(seek: SeekBar) {
            }

            override fun onStopTrackingTouch(seek: SeekBar) {
            }
        })

        // Handles makeHttpGetRequest replies: requestType itunes_bg carries album search JSON, any
        // other type (audioUrl from checkUrlExtension) carries a playlist body whose first line
        // becomes the stream.
        viewModel?.getAPIsResponse?.observe(viewLifecycleOwner, Observer<GetAPIResponse> {
            if (it.response?.isNotNullOrEmpty() == true) {
                try {
                    if (it.requestType.equals("itunes_bg", true)) {
                        setBackgroundImageItune(it.response)
                    } else {
                        radioUrl = it.response?.trim { it <= ' ' }.plus("\n").split("\n").dropLastWhile { it.isEmpty() }.toTypedArray()[0]

                        // Addresses on this one host and port get a trailing slash added.
                        if (radioUrl.contains("http://203.0.113.10:1025")) {
                            radioUrl += "/"
                        }

                        // Unlike checkUrlExtension, the channel name goes through orEmpty here, so
                        // a missing name becomes an empty title.
                        radioMediaInfo = MediaInfo(0, imageUrl, arguments?.getString(MediaConstant.RadioPlayer.RADIO_CHANEL_NAME).orEmpty(), streamUrl = radioUrl)
                        songsList?.clear()
                        radioMediaInfo?.let { songsList?.add(it) }

                        // While this is set, the position observer shows 0 instead of the reported
                        // position.
                        MediaConstant.isAutoPlayFirstTime = true
                        if (MediaConstant.isAutoPlayEnable) {
                            callToFirstTimePlay()
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })

        // distinctUntilChanged drops repeats of an equal state; Stopped, Completed and Paused all
        // show off-air with the play icon, Playing shows on-air with the stop icon, Buffering the
        // inactive stop icon.
        compositeDisposable.add(MediaMusicPlayer.getState().distinctUntilChanged().subscribe { state ->
            when (state) {
                is PlaybackState.Stopped -> {
                    binding?.setStationStatusTxt(MediaConstant.RadioPlayer.mediaOffAir)
                    binding?.mediaPlayTrigger?.setImageResource(R.drawable.btn_play)
                }

                is PlaybackState.Completed -> {
                    binding?.setStationStatusTxt(MediaConstant.RadioPlayer.mediaOffAir)
                    binding?.mediaPlayTrigger?.setImageResource(R.drawable.btn_play)
                }

                is PlaybackState.Playing -> {
                    binding?.setStationStatusTxt(MediaConstant.RadioPlayer.mediaOnAir)
                    binding?.mediaPlayTrigger?.setImageResource(R.drawable.stop_activo)
                }

                is PlaybackState.Paused -> {
                    binding?.setStationStatusTxt(MediaConstant.RadioPlayer.mediaOffAir)
                    binding?.mediaPlayTrigger?.setImageResource(R.drawable.btn_play)
                }

                is PlaybackState.Buffering -> {
                    binding?.mediaPlayTrigger?.setImageResource(R.drawable.stop_inactivo)
                    binding?.setStationStatusTxt(MediaConstant.RadioPlayer.mediaBuffering)
                }
            }
        })

        // Observed on the main thread because it writes the timer view; the first element of each
        // emitted list is taken as the position, and a null list or missing element counts as 0.
        compositeDisposable.add(MediaMusicPlayer.getPositionDuration().observeOn(AndroidSchedulers.mainThread()).distinctUntilChanged().subscribe {

            if (MediaConstant.isAutoPlayFirstTime) {
                currentDuration = 0
            } else {
                currentDuration = it?.getOrNull(0) ?: 0
            }

            // The Long position goes to text, through getIntValue to an Int, then through
            // formatDuration.
            binding?.mRadioTimer?.text = currentDuration.toString().getIntValue().formatDuration()

        })

        // Each now-playing update sets the titles, records them in validUrlInfo for this address
        // and starts an album art search.
        compositeDisposable.add(MediaMusicPlayer.getRadioPlayerInfo().observeOn(AndroidSchedulers.mainThread()).subscribe {

            binding?.let { dataBinding ->
                dataBinding.setStationNameTxt(if (it?.title?.isEmpty() == true) MediaConstant.RadioPlayer.radioStationName else it?.title)
            }

            // A fresh map each time, so after this update it holds only the latest stream's entry;
            // getIntentData reads it to restore titles when the page reopens on the same address.
            MediaConstant.RadioPlayer.validUrlInfo = HashMap()

            val info = arrayListOf<String>()

            // A null field is not empty by this test, so it is added as an empty string; only a
            // field that is present and empty is skipped. Title "", track "Song", artist null
            // gives ["Song", ""].
            if (it?.title?.isEmpty() != true) {
                info.add(it?.title ?: "")
            }
            if (it?.trackName?.isEmpty() != true) {
                info.add(it?.trackName ?: "")
            }
            if (it?.artist?.isEmpty() != true) {
                info.add(it?.artist ?: "")
            }

            // Keyed by the update's stream address, or by the literal text radioUrl when it has
            // none.
            MediaConstant.RadioPlayer.validUrlInfo?.put(it?.streamUrl
                    ?: "radioUrl", info)

            binding?.setTrackNameTxt(it?.trackName)
            binding?.setArtistNameTxt(it?.artist)

            // updateAlbum searches only when both artist and track have text and otherwise falls
            // back to the page image.
            updateAlbum(it?.artist, it?.trackName)
        })

        binding?.btAlarm?.clickWithDebounce {
            addAlarm()
        }

        binding?.alarmHeaderIcon?.clickWithDebounce {
            addAlarm()
        }

        // Setting progress fires the bar's listener, which at 0 leaves oldVolumeStatus alone, so
        // unmuting writes back the last non-zero level. If the page opened at volume 0,
        // oldVolumeStatus is 0, so unmuting stays at 0 and the listener sets muteFlag back to
        // true.
        binding?.btMute?.clickWithDebounce {
            if (!muteFlag) {
                binding?.btMute?.setBackgroundResource(R.drawable.radio_mute_icon)
                muteFlag = true
                audioManager?.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0)
                binding?.radioVolumeBar?.progress = 0
            } else {
                binding?.btMute?.setBackgroundResource(R.drawable.radio_unmute_icon)
                muteFlag = false
                audioManager?.setStreamVolume(AudioManager.STREAM_MUSIC, oldVolumeStatus, 0)
                binding?.radioVolumeBar?.progress = oldVolumeStatus
            }
        }

        binding?.backIconView?.mirrorView()
        binding?.alarmHeaderIcon?.mirrorView()
        binding?.backIconView?.clickWithDebounce {
            lifecycleActivity?.onBackPressed()
        }

        binding?.btShare?.clickWithDebounce {
            val appName = coreManifest().appData.appName
            // The track falls back to the channel name when the shown track text is blank; the
            // artist is the trimmed artist text or empty. Track blank, artist "X", channel "Y"
            // gives "Listening To Y by X on ...".
            val track = binding?.trackName?.text.toString().trim { it <= ' ' }.run {
                if (this.equals("", true)) {
                    arguments?.getString(MediaConstant.RadioPlayer.RADIO_CHANEL_NAME)
                            ?: ""
                } else {
                    this
                }
            }
            val artist = binding?.artistName?.text.toString().trim { it <= ' ' }.run {
                if (!this.equals("", true)) {
                    binding?.artistName?.text.toString().trim { it <= ' ' }
                } else {
                    ""
                }
            }
            val msg = "Listening To $track by $artist on ${MediaConstant.RadioPlayer.radioStationName}($appName App )"
            val i = Intent(Intent.ACTION_SEND)
            i.type = "text/plain"
            // The stream address follows the message on its own line.
            i.putExtra(Intent.EXTRA_TEXT, msg + "\n" + radioUrl)
            startActivity(Intent.createChooser(i, "Share via"))
        }

        // Replaces the seek bar listener set earlier in this method, since a SeekBar holds one
        // listener; only this one stays active. A drop to zero keeps oldVolumeStatus, so unmuting
        // restores the volume from before.
        binding?.radioVolumeBar?.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                if (progress == 0) {
                    binding?.btMute?.setBackgroundResource(R.drawable.radio_mute_icon)
                    muteFlag = true
                } else {
                    oldVolumeStatus = progress
                    binding?.btMute?.setBackgroundResource(R.drawable.radio_unmute_icon)
                    muteFlag = false
                }
                audioManager?.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}

            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })
    }

    fun addAlarm() {
        // RadioAlarmFragment gets this page's own argument bundle, so it reads the same station
        // settings.
        val bundle = arguments
        val fragment = RadioAlarmFragment()
        if (bundle != null)
            fragment.arguments = bundle
        addFragment(fragment)
    }

    /**
     * @function : 1. Set Fragment Toolbar Navigation ui.
     * Purpose: 1.Map Header Bar image from AppManifest
     * 2.Map Header Bar Background color from AppManifest
     * 3.Map Header Bar Font Size as per default font size.
     * 4.Map Header Bar Text Color from AppManifest
     * 5.Map Same Navigation Icon as other pages
     * @return Unit
     */
    private fun applyToolBarStyle() {
        val manifest = coreManifest()
        MediaConstant.MediaStyle.contentFont = manifest.appData.appPageFont
        // innerNavbarBlurImage 1 picks the blurred header image; it is loaded only for the custom
        // image or image header types and a non-null name.
        var navHeaderImageName: String? = if (manifest.appData.innerNavbarBlurImage == 1) {
            manifest.appData.nav_header_image_name_blur
        } else {
            manifest.appData.nav_header_image_name
        }

        if ((manifest.appData.provideHeaderBarType() == "custom image" || manifest.appData.provideHeaderBarType() == "image") && navHeaderImageName != null) {
            binding?.ivBackground?.let {
                Glide.with(this).load(navHeaderImageName).centerCrop().into(it)
            }
        }

        binding?.headerLayout?.setBackgroundColor(manifest.appData.headerBarBackgroundColor.color)
        val size = manifest.appData.headerBarSize
        // Header sizes map to text sizes in sp, case ignored: large 26, medium 20, small 19,
        // xlarge 31, anything else 20.
        binding?.titleTv?.textSize =
                when {
                    size.equals("largeHeaderBar", true) -> 26f
                    size.equals("mediumHeaderBar", true) -> 20f
                    size.equals("smallHeaderBar", true) -> 19f
                    size.equals("xlargeHeaderBar", true) -> 31f
                    else -> 20f
                }
        val textColor = manifest.appData.headerBarTextColor.color
        binding?.titleTv?.setTextColor(textColor)
        binding?.titleTv?.context?.let {
            // The typeface is applied in getFont's callback; a null font name is passed as an
            // empty string.
            it.getFont(coreManifest().appData.headerBarFont ?: "") { font, _ -> binding?.titleTv?.typeface = font }
        }
        binding?.headerBarIconColor = manifest.appData.headerBarIconColor.color
        binding?.contentFont = manifest.appData.appPageFont
        binding?.headerBackIcon = MediaConstant.MediaStyle.headerBackIcon
        binding?.headerShareIcon = MediaConstant.MediaStyle.headerClockIcon
        binding?.screenTitle = arguments?.getString(MediaConstant.PAGE_NAME)
        binding?.playerTextColor = MediaConstant.MediaStyle.playerTextColor.color
        binding?.contentSize = MediaConstant.MediaStyle.contentTextSize
        if (arguments?.getString(MediaConstant.RadioPlayer.ENABLE_DISABLE_ALARM_BTN)?.isNotEmpty() == true) {
            arguments?.getString(MediaConstant.RadioPlayer.ENABLE_DISABLE_ALARM_BTN)?.equals("0", true)
        }
    }

    /**
     * Sets the mute state from the current stream volume, reads the station settings, resolves the
     * stream address and restores saved titles; an exception at any step is printed and the rest
     * is skipped.
     */
    private fun getIntentData() {
        try {
            oldVolumeStatus = audioManager?.getStreamVolume(AudioManager.STREAM_MUSIC) ?: 0
            // At volume 0 the bar keeps the progress set in onViewCreated, which is already 0.
            if (oldVolumeStatus == 0) {
                binding?.btMute?.setBackgroundResource(R.drawable.radio_mute_icon)
                muteFlag = true
            } else {
                binding?.radioVolumeBar?.progress = oldVolumeStatus
                binding?.btMute?.setBackgroundResource(R.drawable.radio_unmute_icon)
                muteFlag = false
            }

            MediaConstant.RadioPlayer.radioStationName = arguments?.getString(MediaConstant.RadioPlayer.RADIO_CHANEL_NAME)

            radioLanguageData = arguments?.getParcelable(MediaConstant.RadioPlayer.RADIO_LANG_DATA)

            disableAutoAlbum = arguments?.getString(MediaConstant.RadioPlayer.RADIO_DISABLE_AUTO_ALBUM)

            arguments?.getString(MediaConstant.RadioPlayer.RADIO_URL)?.let {
                // Only the first comma-separated address is used: "a.pls,b.mp3" gives "a.pls". A
                // blank argument splits to nothing, so return@let leaves radioUrl as it was and
                // checkUrlExtension does not run.
                radioUrl = it.split(",").dropLastWhile { it.isEmpty() }.toTypedArray().getOrNull(0) ?: return@let
                checkUrlExtension()
            }

            // These are the texts the state observer shows; all are null when RADIO_LANG_DATA is
            // absent.
            MediaConstant.RadioPlayer.mediaBuffering = radioLanguageData?.lagbuffering
            MediaConstant.RadioPlayer.mediaOffAir = radioLanguageData?.lagoffair
            MediaConstant.RadioPlayer.mediaOnAir = radioLanguageData?.lagonair

            binding?.setStationNameTxt(MediaConstant.RadioPlayer.radioStationName)

            // Restores station, track and artist in the list order the now-playing observer stored
            // for this same address.
            MediaConstant.RadioPlayer.validUrlInfo?.get(radioUrl)?.let {
                it.getOrNull(0)?.let { binding?.setStationNameTxt(it) }
                it.getOrNull(1)?.let { binding?.setTrackNameTxt(it) }
                it.getOrNull(2)?.let { binding?.setArtistNameTxt(it) }
            }

            // Sets the page background; an album search result can replace it later.
            arguments?.getString(MediaConstant.MEDIA_BG_IMAGE_URL)?.let {
                imageUrl = it
                setImageBackground(imageUrl)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Playlist addresses are URL-encoded and sent to the reseller's pls.php or m3u.php as audioUrl
     * requests, finished in the getAPIsResponse observer; any other address becomes the stream at
     * once.
     */
    private fun checkUrlExtension() {

        val resellerUrl = coreManifest().appData.reseller

        when {
            radioUrl.contains(".pls") -> {
                val playlistUrl = "$resellerUrl/mobile_api/pls.php?username=${URLEncoder.encode(radioUrl, "UTF-8")}"
                viewModel?.makeHttpGetRequest(playlistUrl, "audioUrl")
            }
            radioUrl.contains(".m3u") -> {
                val playlistUrl = "$resellerUrl/mobile_api/m3u.php?username=${URLEncoder.encode(radioUrl, "UTF-8")}"
                viewModel?.makeHttpGetRequest(playlistUrl, "audioUrl")
            }
            else -> {
                this.radioMediaInfo = MediaInfo(0, imageUrl, arguments?.getString(MediaConstant.RadioPlayer.RADIO_CHANEL_NAME), streamUrl = radioUrl)

                MediaConstant.isAutoPlayFirstTime = true
                songsList?.clear()
                radioMediaInfo?.let { songsList?.add(it) }

                MediaConstant.isAutoPlayFirstTime = true
                if (MediaConstant.isAutoPlayEnable) {
                    callToFirstTimePlay()
                }
            }
        }
    }

    /**
     * The search term is "artist-track", URL-encoded with spaces sent as %20: artist "A B", track
     * "C" gives term=A%20B-C. A literal plus in a name is encoded as %2B first, so the replace
     * leaves it alone.
     */
    fun updateAlbum(artist: String?, track: String?) {
        // Elvis binds tighter than >, so each side reads as (length ?: 0) > 0 and a null value
        // counts as length 0.
        if (artist?.length ?: 0 > 0 && track?.length ?: 0 > 0) {
            var itunesUrl = "https://itunes.apple.com/search?term=${URLEncoder.encode("$artist-$track", "UTF-8")}&entity=album"

            // URLEncoder escapes the reserved characters and writes spaces as "+", sent as %20.
            itunesUrl = itunesUrl.replace("\\+".toRegex(), "%20")

            try {
                viewModel?.makeHttpGetRequest(itunesUrl, "itunes_bg")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else
            setImageBackground(imageUrl)
    }

    /**
     * Takes the first result's artworkUrl100 and asks for the larger image by rewriting its size
     * part: ".../100x100bb.jpg" becomes ".../600x600bb.jpg". No results or an absent field
     * (optString gives "") falls back to the page image.
     */
    fun setBackgroundImageItune(result: String?) {

        // Local result that shadows the field; this.imageUrl below is the page image.
        var imageUrl = ""
        // Strips the newlines from the response before parsing; on bad JSON the JSONException
        // catch leaves imageUrl empty and falls back to the page image.
        val resultData = result.orEmpty().replace("\n", "")
        try {
            val json = JSONObject(resultData)
            val data: JSONArray = json.optJSONArray("results")
            if (data.length() != 0) {
                imageUrl = data.optJSONObject(0).optString("artworkUrl100")
                if (imageUrl.contains("100x100bb")) {
                    imageUrl = imageUrl.replace("100x100bb", "600x600bb")
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        if (imageUrl.isNotEmpty()) {
            setImageBackground(imageUrl)
        } else {
            setImageBackground(this.imageUrl)
        }
    }

    /**
     * Same toggle as the play button, used when auto-play is on once the stream address is known.
     */
    private fun callToFirstTimePlay() {
        songsList?.playStop(0)
    }

    private fun audioPageSettings() {
        // The alarm is hidden only when the argument equals "0" and share is shown only for "1",
        // case ignored; with both arguments missing the alarm shows and share stays hidden.
        // isAlarmDisable is shared state in MediaConstant.
        MediaConstant.RadioPlayer.isAlarmDisable = arguments?.getString(MediaConstant.RadioPlayer.ENABLE_DISABLE_ALARM_BTN)?.equals("0", true) == true
        if (MediaConstant.RadioPlayer.isAlarmDisable) {
            binding?.alarmHeaderIcon?.visibility = View.GONE
        } else {
            binding?.alarmHeaderIcon?.visibility = View.VISIBLE
        }

        if (arguments?.getString(MediaConstant.ENABLE_SHARE)?.equals("1", true) == true) {
            binding?.btShare?.visibility = View.VISIBLE
        } else {
            binding?.btShare?.visibility = View.GONE
        }
    }

    /**
     * Sets Radio Background
     *
     * @param imageUrl
     */

    private fun setImageBackground(imageUrl: String?) {
        // Null or empty addresses are skipped; if the load fails, Glide hands over the background
        // drawable, and Glide.with(this) ties the request to this fragment's lifecycle.
        try {
            if (imageUrl != null && imageUrl.isNotNullOrEmpty()) {
                Glide.with(this)
                        .load(imageUrl)
                        .apply(RequestOptions.errorOf(R.drawable.background))
                        .into(object : CustomTarget<Drawable>() {
                            override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                                try {
                                    // The cast throws for any drawable that is not a
                                    // BitmapDrawable, and the catch then sets it as it is.
                                    val bmp = (resource as BitmapDrawable).bitmap
                                    val bitmapDrawable = BitmapDrawable(resources, bmp)
                                    binding?.radioContainerView?.background = bitmapDrawable
                                } catch (e: Exception) {
                                    binding?.radioContainerView?.background = resource
                                }
                            }

                            override fun onLoadCleared(placeholder: Drawable?) {

                            }
                        })
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The player's streams outlive this page, so their subscriptions end with its view, and
     * onViewCreated makes them again.
     */
    override fun onDestroyView() {
        // Every binding use is null-safe, so callbacks arriving after this step leave the view
        // alone.
        compositeDisposable.clear()
        binding = null
        super.onDestroyView()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?) {
        // Steps the bar by one per volume key from its current position; setting progress fires
        // the bar's listener, which writes the level to the stream and updates the mute state.
        // Progress 5 with VOLUME_UP gives 6, and SeekBar keeps the value inside its min and max.
        oldVolumeStatus = binding?.radioVolumeBar?.progress ?: 0
        when (keyCode) {
            KeyEvent.KEYCODE_VOLUME_UP -> oldVolumeStatus++
            KeyEvent.KEYCODE_VOLUME_DOWN -> oldVolumeStatus--
        }
        binding?.radioVolumeBar?.progress = oldVolumeStatus

        super.onKeyDown(keyCode, event)
    }
}
