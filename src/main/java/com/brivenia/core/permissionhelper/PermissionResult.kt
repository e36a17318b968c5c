/*
 * One callback per permission outcome: granted, refused for good, or refused.
 */
package com.brivenia.core.permissionhelper

/** What askCompactPermissions reports. */
abstract class PermissionResult {
    abstract fun permissionGranted()
    abstract fun permissionForeverDenied()
    abstract fun permissionDenied()
}
