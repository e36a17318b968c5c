package com.kotlin.mNative.dating.home.fragments.profile.model

/** The reseller server's answer to a like or unlike: status "1" on success. */
class ProfileActionResponse(val status: String? = null, val msg: String? = null)
