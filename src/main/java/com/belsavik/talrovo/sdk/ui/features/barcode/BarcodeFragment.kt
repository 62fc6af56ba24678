/*
 * Shows one barcode in a square area and switches it between a loading spinner, an error message
 * and the encoded image as update is called. onCreate takes the screen capture preventer from the
 * SDK and fixes the barcode width in pixels from the display metrics. That width sizes the square
 * placeholder and is passed to the encoder. While started, NFC reader mode is held and capture
 * protection runs; while resumed, the window brightness is forced to full. Each time a bitmap is
 * set, the system colour inversion setting is read, and the image gets a negative filter and a
 * black background when inversion is on.
 */
package com.belsavik.talrovo.sdk.ui.features.barcode

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.ColorMatrixColorFilter
import android.graphics.drawable.BitmapDrawable
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout

import com.belsavik.talrovo.sdk.AndroidTalroVoSdk
import com.belsavik.talrovo.sdk.R
import com.belsavik.talrovo.sdk.databinding.FragmentBarcodeBinding
import com.belsavik.talrovo.sdk.exception.MissingSDKException
import com.belsavik.talrovo.sdk.helpers.ExceptionToErrorConverter
import com.belsavik.talrovo.sdk.jobs.barcode.EncodeBarcodeJob
import com.belsavik.talrovo.sdk.ui.displayMetrics
import com.belsavik.talrovo.sdk.ui.dpToPx
import com.belsavik.talrovo.sdk.ui.mmToPx
import com.belsavik.talrovo.sdk.ui.base.ScreenCapturePreventer
import com.belsavik.talrovo.sdk.ui.base.fragments.BaseFragment
import com.belsavik.talrovo.sdk.ui.configuration.screens.ticket.BarcodeFormat

/**
 * Fragment that is responsible for displaying a barcode.
 */
internal class BarcodeFragment : BaseFragment() {
    /**
     * Set only between onCreateView and onDestroyView; binding throws if update reaches it outside
     * that window.
     */
    private var _binding: FragmentBarcodeBinding? = null
    private val binding get() = _binding!!
    private val encodeBarcodeJob = EncodeBarcodeJob(ExceptionToErrorConverter())
    private var screenCapturePreventer: ScreenCapturePreventer? = null
    private lateinit var nfcSuppression: NFCSuppression
    private var barcodeWidthInPixels = 0
    /**
     * Starts at 0, so a setting read as 0 on the first call changes nothing; filter and background
     * are touched only when the value differs from the last one seen.
     */
    private var previousColourInversionState: Int = 0
    /**
     * Becomes false once the setting is found missing, and is never reset, so later calls skip the
     * lookup for this instance.
     */
    private var colourInversionSettingExists = true

    // Matrix to invert the red, green and blue components of the barcode
    // image while leaving the alpha component unchanged.
    private val negativeColorMatrixColorFilter = ColorMatrixColorFilter(
        floatArrayOf(
            -1f, 0f, 0f, 0f, 255f,
            0f, -1f, 0f, 0f, 255f,
            0f, 0f, -1f, 0f, 255f,
            0f, 0f, 0f, 1f, 0f
        )
    )

    public override fun onCreate(
        savedInstanceState: Bundle?
    ) {
        // A MissingSDKException from either call leaves screenCapturePreventer null, which
        // onViewCreated turns into error code 9.
        try {
            super.onCreate(savedInstanceState)
            screenCapturePreventer = talrovoSDK.uiElements.screenCapturePreventer
        } catch (e: MissingSDKException) {
            // Do nothing
        }
        // Kept outside the try so the width is set even without the SDK, since the error
        // placeholder also uses it.
        barcodeWidthInPixels = calculateBarcodeMaximumWidth()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentBarcodeBinding.inflate(inflater, container, false)
        return binding.root
    }

    public override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        indicateBarcodeLoading()
        // nfcSuppression is lateinit and first assigned here; onStart and onStop read it, so they
        // must not run before this line.
        nfcSuppression = NFCSuppression(requireActivity())
        if (screenCapturePreventer == null) {
            // Replaces the loading state set just above.
            showErrorMessage(SDK_NOT_FOUND_ERROR_CODE)
        }
    }

    public override fun onStart() {
        super.onStart()
        nfcSuppression.enableSuppression()
        screenCapturePreventer?.startProtection(requireActivity())
    }

    public override fun onResume() {
        super.onResume()
        // 1f is full brightness; onPause hands control back with BRIGHTNESS_OVERRIDE_NONE.
        setBrightnessLevel(1f)
    }

    public override fun onPause() {
        super.onPause()
        setBrightnessLevel(WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE)
    }

    public override fun onStop() {
        super.onStop()
        nfcSuppression.disableSuppression()
        screenCapturePreventer?.stopProtection(requireActivity())
    }

    public override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    /**
     * Updates the [BarcodeFragment] either with a new barcode, an error or enter a loading state.
     * If [payload] is not null this indicates that a new barcode should be generated with the provided [barcodeFormat].
     * if [errorCode] is not null this indicates an error state happened on the data loading layer
     * other than that this function sets the fragment's UI state to loading.
     */
    internal fun update(
        payload: String?,
        barcodeFormat: BarcodeFormat,
        errorCode: Int?
    ) {
        // An error wins over a payload, so update("abc", format, 3) shows error 3 and no barcode.
        when {
            errorCode != null -> showErrorMessage(errorCode)
            payload == null -> indicateBarcodeLoading()
            else -> updateBarcode(payload, barcodeFormat)
        }
    }

    private fun showErrorMessage(errorCode: Int) {
        // Error and loading states take a fixed square of barcodeWidthInPixels on each side, while
        // updateBarcode switches to WRAP_CONTENT.
        view?.layoutParams = FrameLayout.LayoutParams(
            barcodeWidthInPixels,
            barcodeWidthInPixels
        )
        val message = getString(
            R.string.com_belsavik_talrovo_sdk_failed_loading_barcode_message_format,
            errorCode
        )
        val contentDescription = getString(
            R.string.com_belsavik_talrovo_sdk_failed_loading_barcode_hint_format,
            errorCode
        )
        binding.barcodeErrorTextView.text = message
        binding.barcodeErrorTextView.contentDescription = contentDescription
        binding.barcodeErrorTextView.visibility = VISIBLE
        // Clearing the bitmap also re-reads the inversion setting through setBarcodeBitmap.
        setBarcodeBitmap(null)
        binding.barcodeImageView.visibility = GONE
        binding.barcodeProgressSpinner.visibility = GONE
    }

    private fun indicateBarcodeLoading() {
        view?.layoutParams = FrameLayout.LayoutParams(
            barcodeWidthInPixels,
            barcodeWidthInPixels
        )
        binding.barcodeProgressSpinner.visibility = VISIBLE
        setBarcodeBitmap(null)
        binding.barcodeImageView.visibility = GONE
        binding.barcodeErrorTextView.visibility = GONE
    }

    private fun updateBarcode(payload: String, barcodeFormat: BarcodeFormat) {
        view?.layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // Encoding runs on the calling thread, and the width bounds the generated bitmap.
        val barcodeResult = encodeBarcodeJob.encodeBarcode(
            payload,
            barcodeFormat,
            barcodeWidthInPixels
        )
        setBarcodeBitmap(barcodeResult.getSuccess())
        binding.barcodeImageView.visibility = VISIBLE
        binding.barcodeErrorTextView.visibility = GONE
        binding.barcodeProgressSpinner.visibility = GONE
    }

    private fun setBarcodeBitmap(barcodeBitmap: Bitmap?) {
        // A null bitmap yields an empty drawable; with anti-aliasing off, bar edges are not
        // blended when the drawable is scaled.
        val drawable = BitmapDrawable(resources, barcodeBitmap)
        drawable.setAntiAlias(false)
        // Runs on every bitmap change, so a toggled inversion setting takes effect at the next
        // update.
        applyBarcodeColorFilter()
        binding.barcodeImageView.setImageDrawable(drawable)
    }

    /**
     * On API 24 and above, with the current density equal to the stable one, xdpi/densityDpi is
     * checked against 0.8 to 1.2. For example, xdpi 400 at 420 dpi gives 0.95, which is in range,
     * so 33 mm is used. xdpi 160 at 420 dpi gives 0.38, which is out of range, so 1.2992126 × 160
     * × 0.925 ≈ 192.3 is passed to dpToPx. Every other case also uses 33 mm.
     */
    private fun calculateBarcodeMaximumWidth(): Int =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N &&
            DisplayMetrics.DENSITY_DEVICE_STABLE == displayMetrics.densityDpi
        ) {

            // Validate DPI to identify if the display is correctly configured.
            val xdpi = displayMetrics.xdpi
            val densityDpi = displayMetrics.densityDpi
            val ratio = (xdpi / densityDpi).toDouble()
            if (ratio < DISPLAY_CONFIGURATION_LOWER_RATIO || ratio > DISPLAY_CONFIGURATION_UPPER_RATIO) {
                displayMetrics.dpToPx(
                    BARCODE_WIDTH_INCHES * DisplayMetrics.DENSITY_MEDIUM * SCALE_WIDTH
                )
            } else {
                displayMetrics.mmToPx(DEFAULT_SCALE_WIDTH_MILLIMETERS)
            }
        } else {
            displayMetrics.mmToPx(LEGACY_SCALE_WIDTH_MILLIMETERS)
        }.toInt()

    private fun applyBarcodeColorFilter() {
        if (!colourInversionSettingExists) {
            return
        }

        // Without a context, for example when detached, nothing changes and the previous state is
        // kept.
        val contentResolver = context?.contentResolver
        if (contentResolver == null) {
            return
        }

        try {
            // Throws SettingNotFoundException when the device has no such setting.
            val colourInversionState = Settings.Secure.getInt(
                contentResolver,
                ACCESSIBILITY_DISPLAY_INVERSION_ENABLED
            )

            if (previousColourInversionState != colourInversionState) {
                if (colourInversionState == 1) {
                    // The matrix maps each colour channel c to 255 − c and keeps alpha, so black
                    // bars (0) become white (255).
                    binding.barcodeImageView.colorFilter = negativeColorMatrixColorFilter
                    view?.setBackgroundColor(Color.BLACK)
                } else {
                    binding.barcodeImageView.clearColorFilter()
                    view?.setBackgroundColor(Color.TRANSPARENT)
                }
                previousColourInversionState = colourInversionState
            }
        } catch (e: Settings.SettingNotFoundException) {
            colourInversionSettingExists = false
        }
    }

    private fun setBrightnessLevel(brightnessLevel: Float) {
        // Does nothing without an activity or window. Assigning attributes back is what applies
        // the changed brightness to the window.
        activity?.window?.let {
            with(it) {
                val layoutParams: WindowManager.LayoutParams = attributes
                layoutParams.screenBrightness = brightnessLevel
                attributes = layoutParams
            }
        }
    }

    companion object {
        /**
         * These codes are inserted into the error message formats. Only 9 is raised inside this
         * class; callers pass the others through update.
         */
        const val GENERATING_DYNAMIC_BARCODE_ERROR_CODE = 1
        const val NULL_SECONDARY_BARCODE_NAME_ERROR_CODE = 2
        const val FAILED_GETTING_BARCODE_GENERATOR_ERROR_CODE = 3
        const val SDK_NOT_FOUND_ERROR_CODE = 9

        private const val DISPLAY_CONFIGURATION_LOWER_RATIO = 0.8
        private const val DISPLAY_CONFIGURATION_UPPER_RATIO = 1.2
        private const val BARCODE_WIDTH_INCHES = 1.2992126f
        private const val SCALE_WIDTH = 0.925f
        private const val DEFAULT_SCALE_WIDTH_MILLIMETERS = 33f
        private const val LEGACY_SCALE_WIDTH_MILLIMETERS = 33f
        private const val ACCESSIBILITY_DISPLAY_INVERSION_ENABLED = "accessibility_display_inversion_enabled"

        @JvmStatic
        fun newInstance(talrovoSDK: AndroidTalroVoSdk): BarcodeFragment {
            val barcodeFragment = BarcodeFragment()
            val bundle = BaseFragment.createBundle(talrovoSDK)
            barcodeFragment.arguments = bundle
            return barcodeFragment
        }
    }
}
