/*
 * Runs a Runnable again and again on the main thread until stopped. startRunning posts one message
 * at once, and each handled message runs the task and posts the next one repeatMillis later while
 * running is still true. stopRunning clears the flag and removes the pending message, which ends
 * the chain.
 */
package com.belsavik.talrovo.sdk.ui.features.universalticket.components

import android.os.Handler
import android.os.Looper

internal class RepeatTaskExecutor(runnable: Runnable, repeatMillis: Long) {

    private var running = false

    private val handler: Handler by lazy {
        Handler(Looper.getMainLooper(), Handler.Callback { message ->
            if (message.what == MESSAGE_ID) {
                if (running) {
                    runnable.run()
                    handler.sendEmptyMessageDelayed(MESSAGE_ID, repeatMillis)
                }
                return@Callback true
            }
            return@Callback false
        })
    }

    fun startRunning() {
        // The guard stops a second message chain from starting, which would run the task twice as
        // often.
        if (!running) {
            running = true
            handler.sendEmptyMessage(MESSAGE_ID)
        }
    }

    fun stopRunning() {
        running = false
        handler.removeMessages(MESSAGE_ID)
    }

    companion object {
        private const val MESSAGE_ID = 0
    }
}
