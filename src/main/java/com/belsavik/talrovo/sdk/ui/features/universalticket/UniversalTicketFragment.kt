/*
 * Runs one universal ticket screen from a presenter and a view model scoped to the activity.
 * onCreate builds the presenter from the SDK's factory, creates the view model keyed by the ticket
 * id, subscribes to wallet syncs and starts the first load. Each load runs on the presenter's job
 * executor and posts its result back through a main-thread handler. There a success goes into the
 * view model's live data and a failure is logged. onViewCreated observes that live data and shows
 * the main page unless a page was restored, and onDestroy cancels the subscription and clears the
 * handler's queue.
 */
package com.belsavik.talrovo.sdk.ui.features.universalticket

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.view.ViewCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.belsavik.talrovo.sdk.AndroidTalroVoSdk
import com.belsavik.talrovo.sdk.R
import com.belsavik.talrovo.sdk.internal.models.ticket.TicketDisplayBundle
import com.belsavik.talrovo.sdk.jobs.JobResult
import com.belsavik.talrovo.sdk.platform.events.Subscription
import com.belsavik.talrovo.sdk.platform.events.WalletSyncEvent
import com.belsavik.talrovo.sdk.ui.base.fragments.BaseFragment
import com.belsavik.talrovo.sdk.ui.features.universalticket.components.UniversalTicketViewModelAwareBundle
import com.belsavik.talrovo.sdk.ui.features.universalticket.details.TicketDetailsFragment
import com.belsavik.talrovo.sdk.ui.features.universalticket.main.MainTicketFragment
import com.belsavik.talrovo.sdk.ui.features.universalticket.regulations.TicketRegulationsFragment

/**
 * The universal ticket screen. It loads the ticket's display bundle off the main thread into the
 * [UniversalTicketViewModel] that its pages observe, loads it again after each wallet sync, and
 * switches between the main page, the details and the regulations.
 */
class UniversalTicketFragment : BaseFragment() {

    private lateinit var presenter: UniversalTicketPresenter
    private lateinit var viewModel: UniversalTicketViewModel
    private var walletSyncSubscription: Subscription? = null
    /**
     * Bound to the main looper so that results from the executor's thread are handled where the
     * loading flag and the live data may be updated.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * True while a load runs, so that the pages' repeated requests start only one.
     */
    private var loading = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val arguments = requireArguments()
        val ticketId = UniversalTicketViewModelAwareBundle.getTicketId(arguments)
        // The cast relies on newInstance, which always stores a configuration under this key.
        val configuration = arguments.getSerializable(CONFIGURATION_KEY) as UniversalTicketScreenConfiguration

        // A new presenter is built in every onCreate, including after recreation, while the view
        // model below outlives the fragment.
        presenter = talrovoSDK.uiElements
            .getPresenterFactory(UniversalTicketPresenter.Factory::class.java)
            .create(configuration, ticketId)
        // Created here with its factory, before any page looks it up by the ticket id.
        viewModel = ViewModelProvider(
            requireActivity(),
            UniversalTicketViewModel.Factory(talrovoSDK.notificationService, presenter.filePaths)
        ).get(ticketId, UniversalTicketViewModel::class.java)

        // Each sync calls reloadTicket, whose loading flag keeps a sync that arrives during a load
        // from starting a second one.
        walletSyncSubscription = viewModel.notificationService.subscribe(WalletSyncEvent::class.java) {
            reloadTicket()
        }
        // This is the first load, and the view may not exist yet, so its result reaches the screen
        // through the live data observed in onViewCreated.
        reloadTicket()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_universal_ticket, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The live data belongs to the view model scoped to the activity, so after a configuration
        // change the last bundle is delivered again at once and the progress bar is hidden without
        // waiting for a new load.
        viewModel.ticketDisplayBundleLiveData.observe(viewLifecycleOwner) { ticketDisplayBundle ->
            ViewCompat.requireViewById<View>(view, R.id.universalTicketProgressBar).isVisible = false
            ViewCompat.requireViewById<View>(view, R.id.universalTicketErrorTextView).isVisible = false
            view.setBackgroundColor(ticketDisplayBundle.ticketDisplayConfiguration.fullScreenBackgroundColour)
        }
        // After recreation the child fragment manager has already restored the page that was
        // shown, so only an empty container gets the main page.
        if (childFragmentManager.findFragmentById(R.id.universalTicketPageContainer) == null) {
            showMainTicketFragment()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelled here rather than with the view, because the subscription is made in onCreate
        // and loads do not need a view.
        walletSyncSubscription?.cancel()
        // Passing null removes every callback and message queued on this handler, which drops
        // results from loads or activations that were posted but have not yet run.
        mainHandler.removeCallbacksAndMessages(null)
    }

    internal fun showMainTicketFragment() {
        // Only the main page also receives the SDK; the details and regulations pages receive just
        // the ticket id.
        showPage(MainTicketFragment.newInstance(talrovoSDK, presenter.ticketId))
    }

    internal fun showTicketDetailsFragment() {
        showPage(TicketDetailsFragment.newInstance(presenter.ticketId))
    }

    internal fun showTicketRegulationsFragment() {
        showPage(TicketRegulationsFragment.newInstance(presenter.ticketId))
    }

    /**
     * Loads the ticket's display bundle again, unless a load is already running.
     */
    internal fun reloadTicket() {
        if (loading) {
            return
        }
        // Cleared only in onTicketDisplayBundleLoaded, so every request made while a load runs is
        // dropped rather than queued.
        loading = true
        presenter.jobExecutor.execute {
            // Runs on the executor's thread, and the result is posted back whether it succeeded or
            // failed, because only that callback clears the loading flag.
            val result = presenter.reloadTicketDisplayBundle()
            mainHandler.post { onTicketDisplayBundleLoaded(result) }
        }
    }

    /**
     * Activates the ticket off the main thread, then loads it again to show its new state.
     */
    internal fun activateTicket() {
        presenter.jobExecutor.execute {
            val result = presenter.activateTicket()
            // The failure is logged on the executor's thread, before the post, so it is recorded
            // even if the queued callback is later removed in onDestroy.
            if (result.hasFailed()) {
                presenter.logError(result.failure)
            }
            mainHandler.post {
                // The fragment may be detached by the time this runs, so the toast needs a context
                // check, while the reload below runs either way.
                val context = context
                if (result.hasFailed() && context != null) {
                    Toast.makeText(
                        context,
                        R.string.com_belsavik_talrovo_sdk_universal_ticket_activation_failed,
                        Toast.LENGTH_LONG
                    ).show()
                }
                // Reloads after success and failure alike, so the screen shows the ticket's state
                // after the attempt; the reload is skipped if a load is already running.
                reloadTicket()
            }
        }
    }

    private fun onTicketDisplayBundleLoaded(result: JobResult<TicketDisplayBundle>) {
        // Cleared before the result is checked, so a failed load also lets the next sync or
        // activation start a new one.
        loading = false
        if (result.hasFailed()) {
            presenter.logError(result.failure)
            // A ticket already shown stays on screen; the error shows only when there is none.
            if (viewModel.ticketDisplayBundleLiveData.value == null) {
                // The view may be gone when the result arrives, hence the safe calls; the error
                // text appears only when no ticket has been shown yet.
                view?.findViewById<View>(R.id.universalTicketProgressBar)?.isVisible = false
                view?.findViewById<View>(R.id.universalTicketErrorTextView)?.isVisible = true
            }
        } else {
            // Setting the value notifies the observer from onViewCreated and any other observer of
            // the same view model.
            viewModel.ticketDisplayBundleLiveData.value = result.success
        }
    }

    /**
     * Replace rather than add keeps a single page in the container, and no back-stack entry is
     * recorded when pages switch.
     */
    private fun showPage(page: Fragment) {
        childFragmentManager.beginTransaction()
            .replace(R.id.universalTicketPageContainer, page)
            .commit()
    }

    companion object {
        private const val CONFIGURATION_KEY = "UNIVERSAL_TICKET_SCREEN_CONFIGURATION"

        fun newInstance(
            talrovoSDK: AndroidTalroVoSdk,
            ticketId: String,
            configuration: UniversalTicketScreenConfiguration
        ): UniversalTicketFragment = UniversalTicketFragment().apply {
            // The SDK's bundle is extended with the ticket id, under the key that getTicketId
            // reads back in onCreate, and with the configuration.
            arguments = createBundle(talrovoSDK).apply {
                putAll(UniversalTicketViewModelAwareBundle.createBundle(ticketId))
                putSerializable(CONFIGURATION_KEY, configuration)
            }
        }
    }
}
