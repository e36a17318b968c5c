/*
 * Shows a time picker and schedules a one-shot alarm that reopens HomeActivity on this radio page
 * with autoplay requested. The button handler passes the picked hour and minute to setAlarm, then
 * shows the time zero-padded, e.g. 7:05 as "07:05". HomeActivity matches the page title carried by
 * the alarm against its pages to reopen the page.
 */
package com.kotlin.mNative.activity.home.fragments.pages.mediaplayer.radio.fragments

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import android.widget.TimePicker
import com.brivenia.core.extensions.clickWithDebounce
import com.brivenia.core.globalmodel.language
import com.kotlin.mNative.R
import com.kotlin.mNative.activity.home.fragments.pages.mediaplayer.base.MediaPlayerBaseFragment
import com.kotlin.mNative.activity.home.fragments.pages.mediaplayer.common.MediaConstant
import com.kotlin.mNative.activity.home.view.HomeActivity
import java.util.Calendar

/**
 * Sets an alarm that opens this radio page at the chosen time and plays it.
 */
class RadioAlarmFragment : MediaPlayerBaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.radio_alarm_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val picker = view.findViewById<TimePicker>(R.id.alarm_time_picker)
        val status = view.findViewById<TextView>(R.id.alarm_status)
        view.findViewById<Button>(R.id.alarm_set).apply {
            text = language(getManifestData(), "set_alarm", "Set alarm")
            // Debounced so a quick double tap does not schedule twice in a row.
            clickWithDebounce {
                setAlarm(picker.hour, picker.minute)
                status.text = language(getManifestData(), "alarm_set_for", "Alarm set for") + " %02d:%02d".format(picker.hour, picker.minute)
            }
        }
    }

    /** Sets the alarm for the next time it is [hour]:[minute]. */
    private fun setAlarm(hour: Int, minute: Int) {
        // Builds the next occurrence of hour:minute in the device's time zone, today or tomorrow.
        val time = Calendar.getInstance().apply {
            set(Calendar.HOUR_OF_DAY, hour)
            set(Calendar.MINUTE, minute)
            set(Calendar.SECOND, 0)
            // Seconds are zeroed, so picking the current minute counts as past and moves to
            // tomorrow; at 22:00, picking 07:00 gives 07:00 the next day.
            if (timeInMillis <= System.currentTimeMillis()) add(Calendar.DAY_OF_YEAR, 1)
        }.timeInMillis
        val context = requireContext()
        // The page title from the arguments is the key HomeActivity uses to find this page again.
        val open = Intent(context, HomeActivity::class.java)
            .putExtra(HomeActivity.EXTRA_OPEN_PAGE, arguments?.getString(MediaConstant.PAGE_NAME))
            .putExtra(HomeActivity.EXTRA_AUTO_PLAY, true)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        // Request code 0 and an Intent that is equal apart from its extras make every alarm reuse
        // one PendingIntent, so a new alarm replaces the previous one and FLAG_UPDATE_CURRENT
        // swaps in the new extras. RTC_WAKEUP wakes the device at wall-clock time, and set is
        // inexact from API 19, so delivery can be late.
        val pending = PendingIntent.getActivity(context, 0, open, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        (context.getSystemService(Context.ALARM_SERVICE) as AlarmManager).set(AlarmManager.RTC_WAKEUP, time, pending)
    }
}
