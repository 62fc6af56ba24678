/*
 * Hosts the universal ticket screen. startActivity packs the SDK's identifier, the ticket id and
 * the serializable screen configuration into an intent. onCreate reads them back, looks the SDK up
 * and places a UniversalTicketFragment in a container created in code. Only the SDK's identifier
 * travels in the intent, not the SDK instance. When no SDK is registered under that identifier,
 * the activity finishes at once.
 */
package com.belsavik.talrovo.sdk.ui.features.universalticket

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentContainerView
import com.belsavik.talrovo.sdk.AndroidTalroVoSdk
import com.belsavik.talrovo.sdk.R
import com.belsavik.talrovo.sdk.exception.MissingSDKException

/**
 * Shows one ticket full screen in a [UniversalTicketFragment].
 */
class UniversalTicketActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        val talrovoSDK = try {
            // A missing identifier becomes an empty string, and a lookup that finds no SDK throws
            // MissingSDKException, which becomes null here.
            AndroidTalroVoSdk.getInstance(intent.getStringExtra(TALROVO_SDK_IDENTIFIER_KEY).orEmpty())
        } catch (e: MissingSDKException) {
            null
        }
        // Restored fragments look the SDK up again, so without it the saved state is dropped and
        // the screen closes rather than failing to restore.
        super.onCreate(if (talrovoSDK == null) null else savedInstanceState)
        if (talrovoSDK == null) {
            finish()
            return
        }

        // The container gets its fixed id before the transaction below names it, and the fragment
        // manager uses that id to put a restored fragment back into it.
        setContentView(FragmentContainerView(this).apply { id = R.id.universalTicketFragmentContainer })

        // Only on a fresh start, because after recreation the fragment manager has already
        // restored the fragment, and replacing it here would swap it for a new one.
        if (savedInstanceState == null) {
            val ticketId = intent.getStringExtra(TICKET_ID_KEY).orEmpty()
            // The cast relies on startActivity, which always puts a configuration under this key.
            val configuration = intent.getSerializableExtra(CONFIGURATION_KEY) as UniversalTicketScreenConfiguration
            supportFragmentManager.beginTransaction()
                .replace(
                    R.id.universalTicketFragmentContainer,
                    UniversalTicketFragment.newInstance(talrovoSDK, ticketId, configuration)
                )
                .commit()
        }
    }

    companion object {
        private const val TALROVO_SDK_IDENTIFIER_KEY = "TALROVO_SDK_IDENTIFIER"
        private const val TICKET_ID_KEY = "TICKET_ID"
        private const val CONFIGURATION_KEY = "UNIVERSAL_TICKET_SCREEN_CONFIGURATION"

        /**
         * Opens the universal ticket screen for [ticketId] on top of [activity].
         */
        fun startActivity(
            talrovoSDK: AndroidTalroVoSdk,
            activity: Activity,
            ticketId: String,
            configuration: UniversalTicketScreenConfiguration
        ) {
            activity.startActivity(
                Intent(activity, UniversalTicketActivity::class.java)
                    .putExtra(TALROVO_SDK_IDENTIFIER_KEY, talrovoSDK.identifier)
                    .putExtra(TICKET_ID_KEY, ticketId)
                    .putExtra(CONFIGURATION_KEY, configuration)
            )
        }
    }
}
