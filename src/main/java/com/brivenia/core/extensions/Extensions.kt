package com.brivenia.core.extensions

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Resources
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.SystemClock
import android.provider.Settings
import android.text.Editable
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import com.brivenia.core.R
import com.brivenia.core.utils.AlertDialogListener
import com.brivenia.core.utils.DesignUtil
import com.google.gson.Gson
import com.google.gson.JsonParseException
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Runs [action] on a click, ignoring clicks that come within [debounceTime] ms of the last one.
 */
fun View.clickWithDebounce(debounceTime: Long = 600L, action: () -> Unit) {
    // One timestamp per listener: calling this again on the view starts a fresh debounce.
    var lastClickTime = 0L
    setOnClickListener {
        // 0 means never clicked, so the first click always runs. With 600, a click 500 ms after
        // the last one is dropped. elapsedRealtime does not jump when the wall clock is changed.
        if (lastClickTime == 0L || SystemClock.elapsedRealtime() - lastClickTime >= debounceTime) {
            lastClickTime = SystemClock.elapsedRealtime()
            action()
        }
    }
}

/**
 * Parses a settings colour, "#RRGGBB", "#AARRGGBB" or "rgba(r,g,b,a)"; black when it can't.
 */
fun String?.getColor(): Int {
    // A null text gives black.
    val value = this?.trim() ?: return Color.BLACK
    return try {
        // In the rgba form alpha runs from 0 to 1: "rgba(255,0,0,0.5)" gives alpha 127, and
        // "rgb(255,0,0)" gives 255.
        if (value.startsWith("rgb")) {
            val parts = value.substringAfter("(").substringBefore(")").split(",").map { it.trim() }
            val alpha = parts.getOrNull(3)?.toFloat() ?: 1f
            Color.argb((alpha * 255).toInt(), parts[0].toInt(), parts[1].toInt(), parts[2].toInt())
        } else {
            Color.parseColor(value)
        }
    } catch (e: Exception) {
        Color.BLACK
    }
}

/** The settings colour this text names; see getColor. */
val String?.color: Int
    @JvmName("colorOf") get() = getColor()

fun String?.isNotNullOrEmpty(): Boolean = !isNullOrEmpty()

/** Mirrors the view in right-to-left layouts, so that icons point the reading way. */
fun View.mirrorView() {
    // The scale is set either way, so a view whose direction changes back is reset to 1.
    scaleX = if (layoutDirection == View.LAYOUT_DIRECTION_RTL) -1f else 1f
}

/**
 * Hands the bundled font of this name (assets/fonts/<name>.ttf) to [callback], or the default
 * typeface when there is none, with the name asked for.
 */
fun Context.getFont(fontName: String, callback: (Typeface, String) -> Unit) {
    // createFromAsset throws when no such font is bundled, which falls back to the default
    // typeface.
    val font = try {
        Typeface.createFromAsset(assets, "fonts/$fontName.ttf")
    } catch (e: Exception) {
        Typeface.DEFAULT
    }
    // The callback always runs, and gets the name asked for even when the default typeface was
    // used.
    callback(font, fontName)
}

/**
 * Parses this JSON into [clazz]; null when it is not such JSON.
 */
fun <T> String.convertIntoModel(clazz: Class<T>): T? = try {
    // Only JsonParseException and its subclasses are caught; any other exception reaches the
    // caller.
    Gson().fromJson(this, clazz)
} catch (e: JsonParseException) {
    null
}

/**
 * Logs an error message with its detail (a Throwable's stack trace, or any other value).
 */
fun logReport(message: String?, extra: Any? = null) {
    // A Throwable goes to the log as a stack trace and is left out of the text; a null extra adds
    // nothing.
    Log.e("logReport", "$message ${if (extra is Throwable) "" else extra ?: ""}", extra as? Throwable)
}

/** This text as a number; 0 when it is none. */
fun String?.getIntValue(): Int = this?.trim()?.toIntOrNull() ?: 0

/** A content Uri of the app's FileProvider for this file, to hand to other apps. */
fun Context.getFileProviderUri(file: File): Uri = FileProvider.getUriForFile(this, "$packageName.fileprovider", file)

/**
 * The extension above compiles to the same JVM signature, (Context, File), so this one needs its
 * own JVM name.
 */
@JvmName("fileProviderUriOrNull")
fun getFileProviderUri(context: Context?, file: File?): Uri? = file?.let { context?.getFileProviderUri(it) }

/** Copies the content at [uri] into the app's files and returns the copy. */
fun Context.provideFileFromUri(uri: Uri): File {
    // Uses the Uri's last segment, or "file" when it has none. The millisecond prefix keeps copies
    // with the same name apart: "image.jpg" copied at time 123 becomes "123_image.jpg".
    val name = uri.lastPathSegment?.substringAfterLast('/')?.ifEmpty { null } ?: "file"
    val file = File(getExternalFilesDir(null), "${System.currentTimeMillis()}_$name")
    // A provider that returns no stream makes this throw.
    contentResolver.openInputStream(uri)!!.use { input -> file.outputStream().use { input.copyTo(it) } }
    return file
}

/** Marks a label as one that must be filled. */
fun String.asRequired(): String = "$this *"

/** The time of day, "hh:mm a" in [twelveHour] form, else "HH:mm". */
fun Date.convertToTimeDisplay(twelveHour: Boolean): String =
    SimpleDateFormat(if (twelveHour) "hh:mm a" else "HH:mm", Locale.US).format(this)

/** Those of [permissions] that are not granted, in their order. */
fun Activity.getDeniedPermissions(permissions: ArrayList<String>): List<String> =
    permissions.filter { ContextCompat.checkSelfPermission(this, it) != PackageManager.PERMISSION_GRANTED }

/**
 * Falls back to the focused view when none is given.
 */
fun Activity.hideSoftKeyBoard(view: View?) {
    (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
        .hideSoftInputFromWindow((view ?: currentFocus)?.windowToken, 0)
}

fun Context.showInfoDialog(title: String?, message: String?, buttonText: String?) {
    AlertDialog.Builder(this).setTitle(title).setMessage(message).setPositiveButton(buttonText, null).show()
}

/** A dialog that asks; its buttons call the listener. */
fun Context.showActionDialog(title: String?, message: String?, positiveText: String?, negativeText: String?, listener: AlertDialogListener?, cancelable: Boolean) {
    // With a null listener both buttons only close the dialog.
    AlertDialog.Builder(this).setTitle(title).setMessage(message).setCancelable(cancelable)
        .setPositiveButton(positiveText) { _, _ -> listener?.onOkClick() }
        .setNegativeButton(negativeText) { _, _ -> listener?.onCancelClick() }
        .show()
}

/** Says the permission is refused for good, and offers the app's settings. */
fun Context.alertPermissionForeverDenied() {
    // The "package" Uri opens this app's own details page.
    AlertDialog.Builder(this).setMessage(getString(R.string.permission_forever_denied_msg))
        .setPositiveButton(R.string.settings) { _, _ ->
            startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", packageName, null)))
        }.show()
}

fun Context.showToastL(message: String?) = Toast.makeText(this, message, Toast.LENGTH_LONG).show()

/**
 * Uses the system density, not a context's. 16 at density 2.0 gives 32, and fractions are
 * truncated.
 */
fun Int.dpToPx(): Int = (this * Resources.getSystem().displayMetrics.density).toInt()

fun logi(tag: String, message: String) {
    Log.i(tag, message)
}

/** Now, in this date pattern. */
fun convertSimpleDateFormat(pattern: String): String = SimpleDateFormat(pattern, Locale.US).format(Date())

fun String.toEditable(): Editable = Editable.Factory.getInstance().newEditable(this)

/** A rectangle with a stroke, with rounded corners when [cornersOnly]. */
fun getRectangularShapeWithStroke(cornerRadius: Float, strokeWidth: Int, strokeColor: Int, fillColor: Int, cornersOnly: Boolean): Drawable =
    DesignUtil.getRectangularShape(if (cornersOnly) cornerRadius else 0f, strokeColor, fillColor, strokeWidth)
