package com.brivenia.core.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import androidx.activity.result.contract.ActivityResultContract

/**
 * Records a video with the camera app into the given Uri; the result is that Uri, or null when
 * nothing was recorded.
 */
class CameraVideoContract : ActivityResultContract<Uri, Uri?>() {
    /**
     * Kept from createIntent because the result intent may carry no data when the camera app wrote
     * to EXTRA_OUTPUT.
     */
    private var output: Uri? = null

    override fun createIntent(context: Context, input: Uri): Intent {
        output = input
        return Intent(MediaStore.ACTION_VIDEO_CAPTURE)
            .putExtra(MediaStore.EXTRA_OUTPUT, input)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
    }

    /**
     * A cancel or failure gives null, even if a file was written.
     */
    override fun parseResult(resultCode: Int, intent: Intent?): Uri? =
        if (resultCode == Activity.RESULT_OK) intent?.data ?: output else null
}
