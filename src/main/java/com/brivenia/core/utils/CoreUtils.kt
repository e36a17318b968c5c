package com.brivenia.core.utils

/** The app's name, for dialog titles; CoreApp sets it from the settings. */
object CoreMetaData {
    /**
     * Empty until CoreApp.onCreate sets it from the settings.
     */
    var appName: String = ""
}

/** The buttons of showActionDialog. */
interface AlertDialogListener {
    fun onOkClick()
    fun onCancelClick()
}
