/*
 * Reports whether a Facebook app is installed by looking up two package names in turn through the
 * PackageManager.
 */
package com.jaltavan.audiojoy.utils

import android.content.Context
import android.content.pm.PackageManager

private var FB_PACKAGE_NAME1 :String= "com.facebook.katana"
private var FB_PACKAGE_NAME2 :String= "com.facebook.android"

/**
 * Returns true when the first package resolves; a missing package surfaces as
 * NameNotFoundException, which hands the check to secondTry.
 */
fun facebookAppInstalled(context: Context): Boolean {
    val pm = context.packageManager
    var app_installed = false
    try {
        pm.getPackageInfo(FB_PACKAGE_NAME1, PackageManager.GET_ACTIVITIES)
        app_installed = true
    } catch (e: PackageManager.NameNotFoundException) {

        app_installed=secondTry(context)
    }
    return app_installed
}

/**
 * Checks only the second name, returning false on NameNotFoundException; any other exception
 * propagates to the caller.
 */
private fun secondTry(context: Context): Boolean {
    val pm = context.packageManager
    var app_installed = false
    try {
        pm.getPackageInfo(FB_PACKAGE_NAME2, PackageManager.GET_ACTIVITIES)
        app_installed = true
    } catch (e: PackageManager.NameNotFoundException) {
        app_installed = false
    }
    return app_installed
}
