package com.belsavik.talrovo.sdk.ui.base

import android.app.Activity
import android.view.WindowManager

/**
 * Keeps a window's content out of screenshots, screen recordings and the recent apps preview
 * while something that must not be copied, such as a ticket's barcode, is shown.
 */
class ScreenCapturePreventer {

    fun startProtection(activity: Activity) {
        // Does nothing when the activity has no window.
        activity.window?.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
    }

    /**
     * Clears FLAG_SECURE even if something else set it on the window.
     */
    fun stopProtection(activity: Activity) {
        activity.window?.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
    }
}
