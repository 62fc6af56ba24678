/*
 * Shows a barcode that is regenerated every 2 seconds from the SDK's account barcode generator.
 * onViewCreated adds a child BarcodeFragment once and builds a BarcodeTokenPresenter from the
 * generator. It rebuilds the presenter whenever a BarcodeTokenUpdatedEvent arrives. The repeat
 * executor runs only between onResume and onPause, and each tick pushes the presenter's payload,
 * the chosen format and a message code to the child. The event subscription is cancelled in
 * onDestroyView.
 */
package com.belsavik.talrovo.sdk.ui.features.abt

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import com.belsavik.talrovo.sdk.AndroidTalroVoSdk
import com.belsavik.talrovo.sdk.R
import com.belsavik.talrovo.sdk.exception.MissingSDKException
import com.belsavik.talrovo.sdk.platform.events.BarcodeTokenUpdatedEvent
import com.belsavik.talrovo.sdk.platform.events.Subscription
import com.belsavik.talrovo.sdk.ui.base.fragments.BaseFragment
import com.belsavik.talrovo.sdk.ui.configuration.screens.ticket.BarcodeFormat
import com.belsavik.talrovo.sdk.ui.features.barcode.BarcodeFragment
import com.belsavik.talrovo.sdk.ui.features.universalticket.components.RepeatTaskExecutor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** Displays an ABT barcode at a fixed rate of change. */
class BarcodeTokenFragment : BaseFragment() {

    /**
     * Stays null until the generator loads and is set back to null when the generator reports
     * failure; updateBarcode does nothing while it is null.
     */
    private var presenter: BarcodeTokenPresenter? = null
    /**
     * Once started, calls updateBarcode every 2000 ms.
     */
    private val barcodeRepeatTaskExecutor: RepeatTaskExecutor =
        RepeatTaskExecutor({ updateBarcode() }, 2000L)
    private lateinit var barcodeFormat: BarcodeFormat
    private lateinit var barcodeUpdateEventSubscription: Subscription

    /**
     * The lookup is by container id, so it also finds a child that the fragment manager restored
     * after recreation.
     */
    private fun getBarcodeFragment(): BarcodeFragment? =
        childFragmentManager.findFragmentById(R.id.barcodeFragmentContainer) as BarcodeFragment?

    override fun onCreate(savedInstanceState: Bundle?) {
        try {
            super.onCreate(savedInstanceState)

            // A missing key gives an empty string, and AZTEC is passed to the two-argument valueOf
            // as its default.
            val barcodeFormatString: String? = requireArguments().getString(BARCODE_FORMAT_KEY, "")
            barcodeFormat = BarcodeFormat.valueOf(barcodeFormatString!!, BarcodeFormat.AZTEC)
        } catch (missingSDKException: MissingSDKException) {}
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_barcode_token, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        talrovoSDK?.let { sdk ->
            if (getBarcodeFragment() == null) {
                childFragmentManager
                    .beginTransaction()
                    .replace(
                        R.id.barcodeFragmentContainer,
                        BarcodeFragment.newInstance(sdk),
                    )
                    .commit()
            }
            // Loads the presenter now, and again on each token-updated event.
            updateBarcodeGenerator()
            barcodeUpdateEventSubscription =
                sdk.notificationService.subscribe(BarcodeTokenUpdatedEvent::class.java) {
                    updateBarcodeGenerator()
                }
        }
    }

    override fun onResume() {
        super.onResume()
        barcodeRepeatTaskExecutor.startRunning()
    }

    override fun onPause() {
        super.onPause()
        barcodeRepeatTaskExecutor.stopRunning()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The subscription is assigned only when the SDK was present in onViewCreated, so the same
        // condition guards the cancel.
        if (talrovoSDK != null) {
            barcodeUpdateEventSubscription.cancel()
        }
    }

    private fun updateBarcode() {
        presenter?.let {
            val (payload, msg) = it.getPayload()
            getBarcodeFragment()?.update(payload, barcodeFormat, msg)
        }
    }

    private fun updateBarcodeGenerator() {
        // Reads the generator off the main thread, then switches to Main to change the presenter
        // and the views. The view lifecycle scope cancels this work when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            val accountBarcodeGenerator = talrovoSDK.accountBasedTicketingUseCases.accountBarcodeGenerator
            withContext(Dispatchers.Main) {
                // On failure, clearing the presenter makes later ticks do nothing, and the child
                // is shown a null payload with code 3.
                if (accountBarcodeGenerator.hasFailed()) {
                    this@BarcodeTokenFragment.presenter = null
                    getBarcodeFragment()?.update(null, barcodeFormat, 3)
                    talrovoSDK.errorLogger.logSDKError(accountBarcodeGenerator.error)
                } else {
                    this@BarcodeTokenFragment.presenter = BarcodeTokenPresenter(
                        accountBarcodeGenerator.response,
                        talrovoSDK.errorLogger,
                    )
                    // Shows the first payload right away instead of waiting up to 2000 ms for the
                    // next tick.
                    updateBarcode()
                }
            }
        }
    }

    companion object {

        private const val BARCODE_FORMAT_KEY = "BARCODE_FORMAT"

        @JvmStatic
        @JvmOverloads
        fun newInstance(talroVoSdk: AndroidTalroVoSdk, barcodeFormat: BarcodeFormat = BarcodeFormat.AZTEC) =
            BarcodeTokenFragment().apply {
                // Adds the format's name to the bundle from the one-argument createBundle;
                // onCreate reads it back.
                arguments = createBundle(talroVoSdk, barcodeFormat)
            }

        internal fun createBundle(
            talrovoSDK: AndroidTalroVoSdk,
            barcodeFormat: BarcodeFormat
        ): Bundle = createBundle(talrovoSDK).apply {
            putString(BARCODE_FORMAT_KEY, barcodeFormat.name)
        }
    }
}
