/*
 * Coordinates the universal ticket screen's background work: activating a ticket by its id,
 * loading the ticket's display bundle and logging SDK errors. Factory holds the shared jobs and
 * services and builds one presenter per screen from a screen configuration and a ticket id. It
 * also takes the optional per-ticket configuration provider from the UI configuration. A reload
 * first fetches the bundle using the screen styling converted to its internal model. Only when a
 * provider is present does it then ask that provider for settings based on a summary of the
 * ticket, and have the job update the bundle with them.
 */
package com.belsavik.talrovo.sdk.ui.features.universalticket

import com.belsavik.talrovo.sdk.error.Error
import com.belsavik.talrovo.sdk.filepaths.FilePaths
import com.belsavik.talrovo.sdk.internal.models.ticket.TicketDisplayBundle
import com.belsavik.talrovo.sdk.internal.models.ticket.UniversalTicketScreenConfigurationInternal
import com.belsavik.talrovo.sdk.jobs.AndroidJobExecutor
import com.belsavik.talrovo.sdk.jobs.JobResult
import com.belsavik.talrovo.sdk.jobs.error_logging.ErrorLogger
import com.belsavik.talrovo.sdk.jobs.ticket.get.GetTicketDisplayBundleJob
import com.belsavik.talrovo.sdk.jobs.ticket_activation.activate.ActivateTicketJob
import com.belsavik.talrovo.sdk.ui.base.PresenterFactory
import com.belsavik.talrovo.sdk.ui.configuration.UiConfiguration
import com.belsavik.talrovo.sdk.ui.configuration.screens.ticket.UniversalTicketPerTicketConfigurationProvider
import com.belsavik.talrovo.sdk.ui.features.universalticket.components.convertToTicketSummary

class UniversalTicketPresenter(
    private val activateTicketJob: ActivateTicketJob,
    private val getTicketDisplayBundleJob: GetTicketDisplayBundleJob,
    private val errorLogger: ErrorLogger,
    internal val jobExecutor: AndroidJobExecutor,
    private val perTicketConfigurationProvider: UniversalTicketPerTicketConfigurationProvider?,
    internal val filePaths: FilePaths,
    internal val ticketScreenConfiguration: UniversalTicketScreenConfiguration,
    internal val ticketId: String
) {

    /**
     * Passes the presenter's fixed ticket id straight to the activation job and returns its result
     * unchanged.
     */
    internal fun activateTicket(): JobResult<Void> {
        return activateTicketJob.execute(ticketId)
    }

    internal fun reloadTicketDisplayBundle(): JobResult<TicketDisplayBundle> {
        val ticketDisplayBundleResult =
            getTicketDisplayBundleJob.getTicketDisplayBundle(
                ticketId,
                false,
                ticketScreenConfiguration.toInternal()
            )

        // A failed fetch is returned as it is, so getSuccess below is only ever called on a
        // successful result and the provider is never consulted for a failure.
        if (ticketDisplayBundleResult.hasFailed()) {
            return ticketDisplayBundleResult
        }

        // Without a provider the fetched bundle is the answer; with one, the caller gets whatever
        // result updateTicketDisplayBundle returns instead of the original fetch.
        return if (perTicketConfigurationProvider != null) {
            val ticketDisplayBundle = ticketDisplayBundleResult.getSuccess()

            // The provider sees only a summary converted from the bundle's ticket details, not the
            // full bundle.
            val perTicketConfiguration =
                perTicketConfigurationProvider.getConfigurationForTicket(
                    ticketDisplayBundle.ticketDetails.convertToTicketSummary()
                )

            getTicketDisplayBundleJob.updateTicketDisplayBundle(
                ticketDisplayBundle,
                perTicketConfiguration
            )
        } else {
            ticketDisplayBundleResult
        }
    }

    internal fun logError(error: Error) {
        errorLogger.logSDKError(error)
    }

    /**
     * Copies five styling values into the internal constructor by position, so this order must
     * match that constructor's parameter order.
     */
    private fun UniversalTicketScreenConfiguration.toInternal(): UniversalTicketScreenConfigurationInternal {
        return UniversalTicketScreenConfigurationInternal(
            this.activateTicketButtonBackgroundColour,
            this.activateTicketButtonCornerRadius,
            this.fullScreenBackgroundColour,
            this.navigationButtonsTintColour,
            this.dismissButtonTintColour,
        )
    }

    /**
     * Keeps dependencies that stay the same across screens, while each create call supplies the
     * per-screen configuration and ticket id for a new presenter.
     */
    internal class Factory(
        private val activateTicketJob: ActivateTicketJob,
        private val getTicketDisplayBundleJob: GetTicketDisplayBundleJob,
        private val errorLogger: ErrorLogger,
        private val jobExecutor: AndroidJobExecutor,
        private val uiConfiguration: UiConfiguration,
        private val filePaths: FilePaths
    ) : PresenterFactory {

        fun create(
            ticketScreenConfiguration: UniversalTicketScreenConfiguration,
            ticketId: String
        ): UniversalTicketPresenter {
            // The provider is read from uiConfiguration on every create call, so it may be null
            // and each presenter gets whatever value is set at that moment.
            return UniversalTicketPresenter(
                activateTicketJob = activateTicketJob,
                getTicketDisplayBundleJob = getTicketDisplayBundleJob,
                errorLogger = errorLogger,
                jobExecutor = jobExecutor,
                perTicketConfigurationProvider = uiConfiguration.universalTicketPerTicketConfigurationProvider,
                filePaths = filePaths,
                ticketScreenConfiguration = ticketScreenConfiguration,
                ticketId = ticketId
            )
        }
    }
}
