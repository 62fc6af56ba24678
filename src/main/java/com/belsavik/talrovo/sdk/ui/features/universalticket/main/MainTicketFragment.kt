/*
 * Runs the main page of the universal ticket screen from the shared view model's display bundles.
 * Each emitted bundle makes new main and barcode presenters, updates the visual validation one,
 * and redraws the face, validation area, message, activate button and app actions. Two
 * RepeatTaskExecutors then keep the visual validation, recent activation indicator and barcode
 * current between bundles; they start in onResume and stop in onPause. Timed work and the activate
 * and barcode clicks do nothing until the first bundle. Activation, details and reloads go to a
 * UniversalTicketFragment parent, and a child BarcodeFragment draws the barcode while the ticket
 * is active.
 */
package com.belsavik.talrovo.sdk.ui.features.universalticket.main

import android.graphics.Color
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.view.ViewCompat
import androidx.core.view.isVisible
import com.belsavik.talrovo.sdk.AndroidTalroVoSdk
import com.belsavik.talrovo.sdk.R
import com.belsavik.talrovo.sdk.internal.models.ticket.TicketDisplayBundle
import com.belsavik.talrovo.sdk.jobs.ticket.get.TicketSummaryBuilderException
import com.belsavik.talrovo.sdk.models.wallet.TicketSummary
import com.belsavik.talrovo.sdk.ui.base.fragments.BaseFragment
import com.belsavik.talrovo.sdk.ui.configuration.screens.ticket.BarcodeFormat
import com.belsavik.talrovo.sdk.ui.displayMetrics
import com.belsavik.talrovo.sdk.ui.dpToPx
import com.belsavik.talrovo.sdk.ui.features.barcode.BarcodeFragment
import com.belsavik.talrovo.sdk.ui.features.universalticket.UniversalTicketFragment
import com.belsavik.talrovo.sdk.ui.features.universalticket.UniversalTicketViewModel
import com.belsavik.talrovo.sdk.ui.features.universalticket.components.RepeatTaskExecutor
import com.belsavik.talrovo.sdk.ui.features.universalticket.components.UniversalTicketButtonFrame
import com.belsavik.talrovo.sdk.ui.features.universalticket.components.UniversalTicketViewModelAwareBundle
import com.belsavik.talrovo.sdk.ui.features.universalticket.components.convertToTicketSummary
import com.belsavik.talrovo.sdk.ui.features.universalticket.components.setUniversalTicketBodyTextAppearance
import com.belsavik.talrovo.sdk.ui.features.universalticket.components.setUniversalTicketTitleTextAppearance
import com.belsavik.talrovo.sdk.ui.features.universalticket.main.barcode.UniversalTicketBarcodePresenter
import com.belsavik.talrovo.sdk.ui.features.universalticket.main.ticketface.TicketFacePresenter
import com.belsavik.talrovo.sdk.ui.features.universalticket.main.visualvalidation.VisualValidationPresenter
import org.json.JSONException
import org.json.JSONObject

/**
 * The main page of the universal ticket screen: the ticket's face, its visual validation and
 * barcode while it is active, the activate button while it is not, and the app's ticket actions.
 */
class MainTicketFragment : BaseFragment() {

    /**
     * Looked up from the arguments and the activity on every access, so it is only usable while
     * attached.
     */
    private val viewModel: UniversalTicketViewModel
        get() = UniversalTicketViewModelAwareBundle.getUniversalTicketViewModel(arguments, requireActivity())

    /**
     * Set from each bundle in showTicket; null until the first one arrives, which refresh and
     * onActivateClicked check for.
     */
    private var presenter: MainTicketPresenter? = null
    private var barcodePresenter: UniversalTicketBarcodePresenter? = null
    /**
     * Made once and then updated in place with each bundle, unlike the main and barcode
     * presenters.
     */
    private var visualValidationPresenter: VisualValidationPresenter? = null
    private val ticketFacePresenter = TicketFacePresenter()

    /**
     * Refreshes the visual validation, the recent activation indicator and the ticket's state.
     */
    private val refreshExecutor = RepeatTaskExecutor({ refresh() }, REFRESH_INTERVAL_MILLIS)
    /**
     * Created in onCreate, where the SDK's configured barcode refresh interval is read.
     */
    private lateinit var barcodeExecutor: RepeatTaskExecutor

    private lateinit var ticketFaceLayout: LinearLayout
    private lateinit var recentActivationIndicatorTextView: TextView
    private lateinit var validationLayout: LinearLayout
    private lateinit var visualValidationLayout: View
    private lateinit var visualValidationColoursLayout: LinearLayout
    private lateinit var visualValidationTextView: TextView
    private lateinit var barcodeToggleLayout: View
    private lateinit var primaryBarcodeButton: Button
    private lateinit var secondaryBarcodeButton: Button
    private lateinit var barcodeFragmentContainer: View
    private lateinit var ticketMessageTextView: TextView
    private lateinit var activateButton: UniversalTicketButtonFrame
    private lateinit var ticketActionsLayout: LinearLayout
    private lateinit var dismissButton: Button
    private lateinit var detailsButton: Button

    /**
     * The child in the container, or null when showValidation has not added it or has removed it.
     */
    private val barcodeFragment: BarcodeFragment?
        get() = childFragmentManager.findFragmentById(R.id.barcodeFragmentContainer) as BarcodeFragment?

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        barcodeExecutor = RepeatTaskExecutor(
            { updateBarcode() },
            talrovoSDK.uiConfiguration.ticketScreenConfiguration.barcodeRefreshIntervalMilliseconds
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_universal_ticket_main, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ticketFaceLayout = ViewCompat.requireViewById(view, R.id.ticketFaceLayout)
        recentActivationIndicatorTextView = ViewCompat.requireViewById(view, R.id.recentActivationIndicatorTextView)
        validationLayout = ViewCompat.requireViewById(view, R.id.validationLayout)
        visualValidationLayout = ViewCompat.requireViewById(view, R.id.visualValidationLayout)
        visualValidationColoursLayout = ViewCompat.requireViewById(view, R.id.visualValidationColoursLayout)
        visualValidationTextView = ViewCompat.requireViewById(view, R.id.visualValidationTextView)
        barcodeToggleLayout = ViewCompat.requireViewById(view, R.id.barcodeToggleLayout)
        primaryBarcodeButton = ViewCompat.requireViewById(view, R.id.primaryBarcodeButton)
        secondaryBarcodeButton = ViewCompat.requireViewById(view, R.id.secondaryBarcodeButton)
        barcodeFragmentContainer = ViewCompat.requireViewById(view, R.id.barcodeFragmentContainer)
        ticketMessageTextView = ViewCompat.requireViewById(view, R.id.ticketMessageTextView)
        activateButton = ViewCompat.requireViewById(view, R.id.activateButton)
        ticketActionsLayout = ViewCompat.requireViewById(view, R.id.ticketActionsLayout)
        dismissButton = ViewCompat.requireViewById(view, R.id.dismissButton)
        detailsButton = ViewCompat.requireViewById(view, R.id.detailsButton)

        // Dismiss closes the whole activity, not only this page.
        dismissButton.setOnClickListener { requireActivity().finish() }
        // Does nothing when the parent is not a UniversalTicketFragment.
        detailsButton.setOnClickListener {
            (parentFragment as? UniversalTicketFragment)?.showTicketDetailsFragment()
        }
        activateButton.setButtonText(getString(R.string.com_belsavik_talrovo_sdk_universal_ticket_activate))
        activateButton.setOnClickListener { onActivateClicked() }
        // Switching barcode recolours the toggle and redraws at once, without waiting for the next
        // barcode timer tick.
        primaryBarcodeButton.setOnClickListener {
            barcodePresenter?.selectPrimaryBarcode()
            updateBarcodeToggle()
            updateBarcode()
        }
        secondaryBarcodeButton.setOnClickListener {
            barcodePresenter?.selectSecondaryBarcode()
            updateBarcodeToggle()
            updateBarcode()
        }

        // The observer is tied to the view's lifecycle, so it stops delivering bundles once the
        // view is destroyed.
        viewModel.ticketDisplayBundleLiveData.observe(viewLifecycleOwner) { showTicket(it) }
    }

    /**
     * The timers run only while the page is resumed, so no timed redraws happen in the background.
     */
    override fun onResume() {
        super.onResume()
        refreshExecutor.startRunning()
        barcodeExecutor.startRunning()
    }

    override fun onPause() {
        super.onPause()
        refreshExecutor.stopRunning()
        barcodeExecutor.stopRunning()
    }

    /**
     * The order matters here. showValidation must add the barcode fragment before updateBarcode
     * draws into it. refresh runs once at the end, so the visual validation does not wait for the
     * first timer tick.
     */
    private fun showTicket(ticketDisplayBundle: TicketDisplayBundle) {
        val uiConfiguration = talrovoSDK.uiConfiguration
        val presenter = talrovoSDK.uiElements
            .getPresenterFactory(MainTicketPresenter.Factory::class.java)
            .create(
                ticketDisplayBundle,
                uiConfiguration.ticketScreenConfiguration.ticketFaceProvider,
                resources
            )
        // Kept for the timed refresh and the activate click.
        this.presenter = presenter
        // The first barcode of a new bundle is always the primary one.
        barcodePresenter = UniversalTicketBarcodePresenter.create(ticketDisplayBundle, talrovoSDK.errorLogger)
        visualValidationPresenter = visualValidationPresenter
            ?.apply { update(ticketDisplayBundle) }
            ?: VisualValidationPresenter(ticketDisplayBundle)

        // Without a summary the app's providers cannot be asked, so the SDK's own face shows and
        // no actions do.
        val ticketSummary: TicketSummary? = try {
            ticketDisplayBundle.ticketDetails.convertToTicketSummary()
        } catch (e: TicketSummaryBuilderException) {
            null
        }

        val configuration = ticketDisplayBundle.ticketDisplayConfiguration
        dismissButton.setTextColor(configuration.dismissButtonTintColour)
        detailsButton.setTextColor(configuration.navigationButtonsTintColour)

        showTicketFace(ticketDisplayBundle, presenter, ticketSummary)
        showValidation(presenter)
        showTicketMessageAndActivateButton(presenter, ticketDisplayBundle)
        showActions(ticketDisplayBundle, ticketSummary)
        refresh()
        updateBarcode()
    }

    private fun showTicketFace(
        ticketDisplayBundle: TicketDisplayBundle,
        presenter: MainTicketPresenter,
        ticketSummary: TicketSummary?
    ) {
        // Cleared first, because this runs again for every bundle.
        ticketFaceLayout.removeAllViews()
        // The app's face provider is asked only when a summary and a provider both exist. A
        // returned view replaces the SDK's default face entirely.
        val customFace = ticketSummary?.let {
            presenter.getTicketFaceProvider()?.getTicketFace(requireContext(), it)
        }
        if (customFace != null) {
            ticketFaceLayout.addView(customFace)
            return
        }

        val ticketDetails = ticketDisplayBundle.ticketDetails
        val padding = resources.getDimensionPixelSize(R.dimen.com_belsavik_talrovo_sdk_universal_ticket_default_padding)
        // The default face is the product name as a white title on the product colour, followed by
        // white body lines.
        ticketFaceLayout.addView(TextView(requireContext()).apply {
            setUniversalTicketTitleTextAppearance()
            setTextSize(TypedValue.COMPLEX_UNIT_SP, PRODUCT_NAME_TEXT_SIZE_SP)
            setTextColor(Color.WHITE)
            setBackgroundColor(ticketDisplayBundle.ticketDisplayConfiguration.productNameBackgroundColour)
            setPadding(padding, padding, padding, padding)
            text = ticketDetails.productDisplayName
        })

        val faceLines = mutableListOf<String>()
        // A blank strapline is skipped here, whereas the trip row skips only an empty one.
        ticketDetails.ticketStrapline?.takeIf { it.isNotBlank() }?.let { faceLines.add(it) }
        if (ticketSummary != null) {
            faceLines.addAll(getCustomTicketDetailLines(ticketSummary))
        }
        faceLines.forEach { line ->
            ticketFaceLayout.addView(TextView(requireContext()).apply {
                setUniversalTicketBodyTextAppearance()
                setBackgroundColor(Color.WHITE)
                // Body lines get half the title's vertical padding.
                setPadding(padding, padding / 2, padding, padding / 2)
                text = line
            })
        }
    }

    /**
     * The app's custom details as "name: value" lines; details that are not a JSON object are
     * left out.
     */
    private fun getCustomTicketDetailLines(ticketSummary: TicketSummary): List<String> {
        val customTicketDetails = ticketFacePresenter.getCustomTicketDetails(
            talrovoSDK.uiConfiguration.customTicketDetailsProvider,
            ticketSummary
        )
        // For example, {"zone":"A","adult":2} gives "zone: A" and "adult: 2", in the order keys()
        // yields them. A nested object or array appears as its JSON text.
        return try {
            val json = JSONObject(customTicketDetails)
            json.keys().asSequence().map { "$it: ${json.get(it)}" }.toList()
        } catch (e: JSONException) {
            emptyList()
        }
    }

    /**
     * Visual validation and barcode show only while the ticket is active; a "VISVAL_FIRST" layout
     * puts the visual validation above the barcode.
     */
    private fun showValidation(presenter: MainTicketPresenter) {
        val active = presenter.isTicketActive()
        validationLayout.isVisible = active

        // The presenter gives the height in dp; it is converted to pixels for the layout params.
        visualValidationLayout.layoutParams = visualValidationLayout.layoutParams.apply {
            height = displayMetrics.dpToPx(presenter.getVisualValidationViewHeight()).toInt()
        }
        // Removing and adding again moves the view: to index 0 for VISVAL_FIRST, otherwise to the
        // end of the layout.
        validationLayout.removeView(visualValidationLayout)
        validationLayout.addView(
            visualValidationLayout,
            if (presenter.getLayoutPreset() == VISVAL_FIRST) 0 else validationLayout.childCount
        )

        // An inactive ticket is treated as having no barcode. The container and toggle hide, and
        // the child fragment is removed below.
        val barcodePresenter = if (active) barcodePresenter else null
        barcodeFragmentContainer.isVisible = barcodePresenter != null
        // A null presenter does not equal false, so the toggle also hides when there is no
        // barcode.
        barcodeToggleLayout.isVisible = barcodePresenter?.hasSingleBarcode == false
        if (barcodePresenter != null) {
            primaryBarcodeButton.text = barcodePresenter.primaryBarcodeName
            secondaryBarcodeButton.text = barcodePresenter.secondaryBarcodeName
            updateBarcodeToggle()
        }

        // The barcode fragment keeps the screen bright and protected, so it is there only while a
        // barcode can be shown. It is added at once, so that the barcode can be drawn right away.
        val barcodeFragment = barcodeFragment
        if (barcodePresenter != null && barcodeFragment == null) {
            childFragmentManager.beginTransaction()
                .replace(R.id.barcodeFragmentContainer, BarcodeFragment.newInstance(talrovoSDK))
                .commitNow()
        } else if (barcodePresenter == null && barcodeFragment != null) {
            // Also removed synchronously, so a later updateBarcode finds no fragment and returns.
            childFragmentManager.beginTransaction().remove(barcodeFragment).commitNow()
        }
    }

    private fun updateBarcodeToggle() {
        val barcodePresenter = barcodePresenter ?: return
        val selectedColour = barcodePresenter.productNameBackgroundColour
        // The selected barcode's button takes the product colour, and the other one turns grey.
        primaryBarcodeButton.setTextColor(if (barcodePresenter.primaryBarcodeSelected) selectedColour else Color.GRAY)
        secondaryBarcodeButton.setTextColor(if (barcodePresenter.primaryBarcodeSelected) Color.GRAY else selectedColour)
    }

    private fun showTicketMessageAndActivateButton(
        presenter: MainTicketPresenter,
        ticketDisplayBundle: TicketDisplayBundle
    ) {
        // A finalisation reason wins over the active state, and the active state wins over the
        // not-yet-active message and button.
        val finalizationReason = presenter.getFinalizationReason()
        val message: String?
        when {
            finalizationReason != null -> {
                message = finalizationReason
                activateButton.isVisible = false
            }
            presenter.isTicketActive() -> {
                message = null
                activateButton.isVisible = false
            }
            else -> {
                // A usage period that cannot be worked out drops only the warning; the instruction
                // still shows.
                val useItOrLoseItWarning = try {
                    presenter.getUseItOrLoseItExpirationWarning()
                } catch (e: UsagePeriodInfoException) {
                    null
                }
                // When neither part is present the message is an empty string, and the text view
                // still shows.
                message = listOfNotNull(presenter.getActivationInstructionForActiveButton(), useItOrLoseItWarning)
                    .joinToString("\n")
                val configuration = ticketDisplayBundle.ticketDisplayConfiguration
                activateButton.setBackgroundWithCornerRadius(
                    configuration.activateTicketButtonBackgroundColour,
                    configuration.activateTicketButtonCornerRadius
                )
                // The button is visible but disabled when the ticket is not live.
                activateButton.isEnabled = presenter.getTicketState().isLive
                activateButton.isVisible = true
            }
        }
        ticketMessageTextView.text = message
        ticketMessageTextView.isVisible = message != null
    }

    /**
     * Asks the app's provider for the ticket's actions; important ones come first, in the
     * activate button's colour.
     */
    private fun showActions(ticketDisplayBundle: TicketDisplayBundle, ticketSummary: TicketSummary?) {
        // Cleared before the early returns, so a bundle with no provider or no summary leaves no
        // stale buttons.
        ticketActionsLayout.removeAllViews()
        val actionsProvider = talrovoSDK.uiConfiguration.universalTicketActionsProvider ?: return
        if (ticketSummary == null) {
            return
        }
        val configuration = ticketDisplayBundle.ticketDisplayConfiguration
        // Buttons are spaced by half the default padding.
        val margin = resources.getDimensionPixelSize(R.dimen.com_belsavik_talrovo_sdk_universal_ticket_default_padding) / 2
        // Null actions are dropped. sortedByDescending is stable, so important actions come first
        // in the provider's order, followed by the rest in the same order.
        actionsProvider.getActionsForUniversalTicket(ticketSummary)
            .filterNotNull()
            .sortedByDescending { it.isImportant }
            .forEach { action ->
                val button = UniversalTicketButtonFrame(
                    requireContext(),
                    backgroundColour = if (action.isImportant) {
                        configuration.activateTicketButtonBackgroundColour
                    } else {
                        Color.DKGRAY
                    },
                    text = action.title.orEmpty(),
                    cornerRadius = configuration.activateTicketButtonCornerRadius,
                )
                // Resources.getIdentifier gives 0 for an icon the app does not have.
                if (action.iconDrawableId != 0) {
                    button.setLeftDrawable(action.iconDrawableId)
                }
                button.setOnClickListener {
                    // The click passes the summary captured when the button was built; the next
                    // bundle rebuilds the buttons with its own summary.
                    action.onTicketActionClickListener.onTicketActionClick(requireActivity(), ticketSummary)
                }
                ticketActionsLayout.addView(
                    button,
                    LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    ).apply { bottomMargin = margin }
                )
            }
    }

    private fun onActivateClicked() {
        // Nothing happens until a bundle has arrived.
        val presenter = presenter ?: return
        // When the usage period cannot be worked out, the brand's own disclaimer still shows.
        val disclaimer = try {
            // With a disclaimer, the body and the usage period text are joined by a blank line,
            // and either one that is null is dropped. Without a disclaimer, the dialog is skipped.
            if (presenter.hasActivationDisclaimer()) {
                listOfNotNull(presenter.getTicketActivationBody(), presenter.getActivationUsagePeriodDisclaimer())
                    .joinToString("\n\n")
            } else {
                null
            }
        } catch (e: UsagePeriodInfoException) {
            presenter.getTicketActivationBody()
        }
        // A null result activates at once, including a null body after the exception. An empty
        // string still opens the dialog.
        if (disclaimer == null) {
            activate()
            return
        }
        AlertDialog.Builder(requireContext())
            .setTitle(
                presenter.getTicketActivationTitle()
                    ?: getString(R.string.com_belsavik_talrovo_sdk_universal_ticket_activation_disclaimer_title)
            )
            .setMessage(disclaimer)
            .setPositiveButton(R.string.com_belsavik_talrovo_sdk_universal_ticket_accept) { _, _ -> activate() }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    private fun activate() {
        // Disabled at once so a second tap cannot start another activation. A later bundle that
        // shows the ticket as not yet active sets it again from isLive.
        activateButton.isEnabled = false
        (parentFragment as? UniversalTicketFragment)?.activateTicket()
    }

    private fun refresh() {
        // Runs every REFRESH_INTERVAL_MILLIS and once per bundle; it does nothing before the first
        // bundle.
        val presenter = presenter ?: return
        // A state that has moved on, such as an activation that ended, needs a new bundle.
        if (presenter.hasTicketStateChanged()) {
            (parentFragment as? UniversalTicketFragment)?.reloadTicket()
        }

        // The indicator shows only while the ticket is active and recently activated; its text and
        // colour are set only then.
        val recentlyActivated = presenter.isTicketActive() && presenter.isTicketRecentlyActivated()
        recentActivationIndicatorTextView.isVisible = recentlyActivated
        if (recentlyActivated) {
            recentActivationIndicatorTextView.text = presenter.getRecentActivationIndicatorText()
            recentActivationIndicatorTextView.setBackgroundColor(presenter.getRecentActivationIndicatorBackgroundColour())
        }

        val visualValidationPresenter = visualValidationPresenter ?: return
        // Nothing here is hidden for an inactive ticket, because showValidation hides the whole
        // validationLayout instead.
        if (presenter.isTicketActive()) {
            val colours = visualValidationPresenter.calculateColours()
            // Stripe views are recreated only when the colour count changes; otherwise the
            // existing ones are recoloured. For example, going from two colours to three gives
            // three new stripes of equal weight.
            if (visualValidationColoursLayout.childCount != colours.size) {
                visualValidationColoursLayout.removeAllViews()
                colours.forEach { _ ->
                    visualValidationColoursLayout.addView(
                        View(requireContext()),
                        LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f)
                    )
                }
            }
            colours.forEachIndexed { index, colour ->
                visualValidationColoursLayout.getChildAt(index).setBackgroundColor(colour)
            }
            visualValidationTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, visualValidationPresenter.getTextSize())
            visualValidationTextView.text = visualValidationPresenter.getVisualValidationDateTimeText()
        }
    }

    private fun updateBarcode() {
        val barcodePresenter = barcodePresenter ?: return
        // The fragment must have a view before it can draw, so a child without one is skipped
        // until the next tick.
        val barcodeFragment = barcodeFragment?.takeIf { it.view != null } ?: return
        // Tested on each call, so the framing can change between ticks.
        val selectedForValidation = barcodePresenter.selectedForValidationPredicate.test()
        // When no barcode comes back, the fragment gets a null payload and symbology together with
        // the error code.
        val (barcode, errorCode) = barcodePresenter.getBarcode(selectedForValidation)
        barcodeFragment.update(
            barcode?.payload,
            BarcodeFormat.valueOf(
                barcode?.symbology,
                talrovoSDK.uiConfiguration.ticketScreenConfiguration.barcodeFormat
            ),
            errorCode
        )
        // A ticket selected for validation is framed in the brand's colour for inspectors.
        barcodeFragmentContainer.setBackgroundColor(
            if (selectedForValidation) barcodePresenter.selectedForValidationConfiguration.colour else Color.TRANSPARENT
        )
    }

    companion object {
        /**
         * One second, the pace of the refresh timer.
         */
        private const val REFRESH_INTERVAL_MILLIS = 1000L
        private const val PRODUCT_NAME_TEXT_SIZE_SP = 20f
        /**
         * Compared with presenter.getLayoutPreset() in showValidation.
         */
        private const val VISVAL_FIRST = "VISVAL_FIRST"

        /**
         * Merges the bundle built from the SDK with the ticket's view model bundle into one set of
         * arguments, so both can be read again after recreation.
         */
        internal fun newInstance(talrovoSDK: AndroidTalroVoSdk, ticketId: String): MainTicketFragment =
            MainTicketFragment().apply {
                arguments = createBundle(talrovoSDK).apply {
                    putAll(UniversalTicketViewModelAwareBundle.createBundle(ticketId))
                }
            }
    }
}
