package com.kotlin.mNative.oldCode.videoRecorder

import android.net.Uri
import java.io.File
import com.kotlin.mNative.activity.videoplay.activity.VideoPlayActivity as NativeVideoPlayActivity

/**
 * Plays the local video file of the "path" extra.
 */
class VideoPlayActivity : NativeVideoPlayActivity() {
    /**
     * Without a "path" extra the URI is null. The path is treated as a local file.
     */
    override fun provideVideoUri(): Uri? = intent.getStringExtra("path")?.let { Uri.fromFile(File(it)) }
}
