/*
 * Supplies the ticket screen with data from one TicketDisplayBundle and turns it into localized
 * text through the given Resources. Most getters read the bundle's details, display configuration
 * or stored state directly. The usage-period methods ask the bundle's generator for fresh
 * UsagePeriodInfo on every call and throw UsagePeriodInfoException when generation fails, so
 * callers of those methods must handle it. The nested Factory keeps the two collaborators shared
 * across tickets and builds one presenter per bundle, face provider and Resources. Dates and times
 * are formatted with two DateFormat instances created once per presenter in the default locale.
 */
package com.belsavik.talrovo.sdk.ui.features.universalticket.main

import android.content.res.Resources
import com.belsavik.talrovo.sdk.R
import com.belsavik.talrovo.sdk.helpers.TimeDurationUtils
import com.belsavik.talrovo.sdk.internal.models.ticket.TicketDisplayBundle
import com.belsavik.talrovo.sdk.internal.models.ticket.TicketDisplayConfiguration
import com.belsavik.talrovo.sdk.internal.models.ticket.TicketState
import com.belsavik.talrovo.sdk.jobs.ticket.state.IsTicketRecentlyActivatedPredicate
import com.belsavik.talrovo.sdk.models.ticket.TicketDetails
import com.belsavik.talrovo.sdk.models.ticket.UsagePeriodInfo
import com.belsavik.talrovo.sdk.platform.time.CurrentTimeProvider
import com.belsavik.talrovo.sdk.ui.base.PresenterFactory
import com.belsavik.talrovo.sdk.ui.configuration.screens.ticket.TicketFaceProvider
import com.belsavik.talrovo.sdk.ui.features.universalticket.components.getDurationWarningText
import java.text.DateFormat

/**
 * The presenter for the ticket UI page.
 */
class MainTicketPresenter(
    private val isTicketRecentlyActivatedPredicate: IsTicketRecentlyActivatedPredicate,
    private val currentTimeProvider: CurrentTimeProvider,
    private val ticketDisplayBundle: TicketDisplayBundle,
    private val ticketFaceProvider: TicketFaceProvider?,
    private val resources: Resources
) {

    private val timeDurationUtils = TimeDurationUtils()

    /**
     * Medium date plus short time, used for the valid-from date, the use-it-or-lose-it expiry date
     * and the finalisation date.
     */
    private val dateTimeFormat: DateFormat =
        DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT)
    /**
     * Time only, used for the activation start shown in the recent-activation indicator.
     */
    private val timeFormat: DateFormat =
        DateFormat.getTimeInstance(DateFormat.SHORT)

    /**
     * Holds the dependencies that do not vary per ticket, so create only needs the per-screen
     * values.
     */
    class Factory(
        private val isTicketRecentlyActivatedPredicate: IsTicketRecentlyActivatedPredicate,
        private val currentTimeProvider: CurrentTimeProvider
    ) : PresenterFactory {

        fun create(
            ticketDisplayBundle: TicketDisplayBundle,
            ticketFaceProvider: TicketFaceProvider?,
            resources: Resources
        ): MainTicketPresenter {
            return MainTicketPresenter(
                isTicketRecentlyActivatedPredicate,
                currentTimeProvider,
                ticketDisplayBundle,
                ticketFaceProvider,
                resources
            )
        }
    }

    internal fun getTicketDetails(): TicketDetails {
        return ticketDisplayBundle.ticketDetails
    }

    internal fun getTicketDisplayConfiguration(): TicketDisplayConfiguration {
        return ticketDisplayBundle.ticketDisplayConfiguration
    }

    internal fun getTicketState(): TicketState {
        return ticketDisplayBundle.ticketState
    }

    internal fun getLayoutPreset(): String {
        return ticketDisplayBundle.ticketDisplayConfiguration.layoutPreset
    }

    /**
     * Compares the state stored in the bundle with one generated now; the stored state is not
     * replaced here, so a true result stays true for as long as the two keep differing.
     */
    internal fun hasTicketStateChanged(): Boolean {
        val currentTicketState = ticketDisplayBundle.ticketState
        val newTicketState =
            ticketDisplayBundle.ticketStateGenerator.generateTicketState()
        return currentTicketState != newTicketState
    }

    /**
     * The || short-circuits, so the usage-period generator runs, and can throw, only when the
     * details carry no activation disclaimer.
     */
    @Throws(UsagePeriodInfoException::class)
    internal fun hasActivationDisclaimer(): Boolean {
        return getTicketDetails().activationSummary.activationDisclaimer != null
            || isDisclaimerWarningNeeded()
    }

    /**
     * Null when the activation summary has no disclaimer; the same holds for the body getter
     * below.
     */
    internal fun getTicketActivationTitle(): String? {
        return getTicketDetails().activationSummary.activationDisclaimer?.title
    }

    internal fun getTicketActivationBody(): String? {
        return getTicketDetails().activationSummary.activationDisclaimer?.body
    }

    /**
     * When both warnings are needed, the duration warning wins because it is checked first; null
     * when neither is needed.
     */
    @Throws(UsagePeriodInfoException::class)
    internal fun getActivationUsagePeriodDisclaimer(): String? {
        val usagePeriodInfo = generateUsagePeriodInfo()
        return when {
            usagePeriodInfo.isDurationWarningNeeded -> usagePeriodInfo.getDurationWarningText(
                resources
            )
            usagePeriodInfo.isUseItOrLoseItWarningNeeded -> getUseItOrLoseItText(usagePeriodInfo)
            else -> null
        }
    }

    /**
     * Generates the usage period info again rather than reusing a result from the disclaimer
     * methods.
     */
    @Throws(UsagePeriodInfoException::class)
    internal fun getUseItOrLoseItExpirationWarning(): String? {
        val usagePeriodInfo = generateUsagePeriodInfo()
        return if (usagePeriodInfo.isUseItOrLoseItWarningNeeded)
            getUseItOrLoseItExpirationText(usagePeriodInfo)
        else
            null
    }

    internal fun isTicketActive(): Boolean {
        return ticketDisplayBundle.ticketState.isActive
    }

    internal fun isTicketRecentlyActivated(): Boolean {
        val activationSummary = getTicketDetails().activationSummary
        // Converts the configured seconds to milliseconds, for example 120 seconds becomes 120000,
        // before the predicate compares against the activation summary.
        val recentActivationIndicatorDuration =
            ticketDisplayBundle.ticketDisplayConfiguration.recentActivationIndicatorDurationInSeconds * 1000
        return isTicketRecentlyActivatedPredicate.isTicketRecentlyActivated(
            activationSummary,
            recentActivationIndicatorDuration
        )
    }

    /**
     * Without an activation start the let yields null and orEmpty turns it into an empty string,
     * so callers never get null.
     */
    internal fun getRecentActivationIndicatorText(): String {
        return getTicketDetails().activationSummary.activationStart
            ?.let {
                resources.getString(
                    R.string.com_belsavik_talrovo_sdk_universal_ticket_recent_activation_indicator_text,
                    timeFormat.format(it)
                )
            }.orEmpty()
    }

    internal fun getRecentActivationIndicatorBackgroundColour(): Int {
        return ticketDisplayBundle.ticketDisplayConfiguration.recentActivationIndicatorBackgroundColour
    }

    /**
     * Order matters: a live ticket gets the activate-before-boarding text even if it is also
     * before its validity period, and any state that is neither gets the short unavailable text.
     */
    internal fun getActivationInstructionForActiveButton(): String {
        return when {
            getTicketState().isLive ->
                resources.getString(R.string.com_belsavik_talrovo_sdk_ticket_warning_activate_before_boarding)
            getTicketState().isBeforeValidityPeriod ->
                resources.getString(
                    R.string.com_belsavik_talrovo_sdk_ticket_warning_valid_from_n,
                    dateTimeFormat.format(getTicketDetails().validFrom)
                )
            else ->
                resources.getString(R.string.com_belsavik_talrovo_sdk_ticket_warning_unavailable_header_short)
        }
    }

    /**
     * Unwraps the success value when the result has not failed; otherwise the failure's recursive
     * description becomes the exception message, and both !! rely on the result holding the side
     * that matches hasFailed.
     */
    @Throws(UsagePeriodInfoException::class)
    private fun generateUsagePeriodInfo(): UsagePeriodInfo {
        val result = ticketDisplayBundle.usagePeriodInfoGenerator.generateUsagePeriodInfo()
        if (!result.hasFailed()) {
            return result.success!!
        }
        throw UsagePeriodInfoException(result.failure!!.recursiveErrorDescription)
    }

    @Throws(UsagePeriodInfoException::class)
    private fun isDisclaimerWarningNeeded(): Boolean {
        val usagePeriodInfo = generateUsagePeriodInfo()
        return usagePeriodInfo.isDurationWarningNeeded
            || usagePeriodInfo.isUseItOrLoseItWarningNeeded
    }

    /**
     * Splits the time left into whole days and leftover hours using TimeDurationUtils and picks
     * the largest non-zero unit, so days are shown whenever the days count is positive, hours only
     * when it is not, and the less-than-an-hour text when both counts are zero or below, which
     * includes an expiry already in the past.
     */
    private fun getUseItOrLoseItExpirationText(usagePeriodInfo: UsagePeriodInfo): String {
        val timeUntilExpiry = usagePeriodInfo.expiryDate.time - currentTimeProvider.provide()
        val days = timeDurationUtils.getDaysFromMilliseconds(timeUntilExpiry)
        val hours = timeDurationUtils.getHoursFromMillisecondsThatAreNotADay(timeUntilExpiry)

        return when {
            days > 0 -> {
                // The plural resource takes days twice: once to choose the quantity form and once
                // as the format argument.
                val timeUntilExpiryString =
                    resources.getQuantityString(R.plurals.com_belsavik_talrovo_sdk_days, days, days)
                resources.getString(
                    R.string.com_belsavik_talrovo_sdk_ticket_expires_in_n_days_or_hours,
                    timeUntilExpiryString
                )
            }
            hours > 0 -> {
                val timeUntilExpiryString =
                    resources.getQuantityString(R.plurals.com_belsavik_talrovo_sdk_hours, hours, hours)
                resources.getString(
                    R.string.com_belsavik_talrovo_sdk_ticket_expires_in_n_days_or_hours,
                    timeUntilExpiryString
                )
            }
            else -> resources.getString(R.string.com_belsavik_talrovo_sdk_ticket_expires_in_less_than_an_hour)
        }
    }

    /**
     * Puts the absolute expiry date and time into the disclaimer, unlike the expiration warning,
     * which shows the time remaining.
     */
    private fun getUseItOrLoseItText(usagePeriodInfo: UsagePeriodInfo): String {
        return resources.getString(
            R.string.com_belsavik_talrovo_sdk_ticket_use_it_or_lose_it_disclaimer_future_date,
            dateTimeFormat.format(usagePeriodInfo.expiryDate)
        )
    }

    /**
     * Returns null when there is no finalisation date or when the state is not refunded, expired,
     * cancelled or used; the else branch returns from the whole function rather than producing a
     * resource id.
     */
    fun getFinalizationReason(): String? {
        val finalisationDate = getTicketDetails().finalisationDate ?: return null
        val statusResourceId = when (getTicketState()) {
            TicketState.REFUNDED ->
                R.string.com_belsavik_talrovo_sdk_wallet_ticket_status_refunded_on_xx
            TicketState.EXPIRED ->
                R.string.com_belsavik_talrovo_sdk_wallet_ticket_status_expired_on_xx
            TicketState.CANCELLED ->
                R.string.com_belsavik_talrovo_sdk_wallet_ticket_status_canceled_on_xx
            TicketState.USED ->
                R.string.com_belsavik_talrovo_sdk_wallet_ticket_status_used_on_xx
            else ->
                return null
        }
        return resources.getString(statusResourceId, dateTimeFormat.format(finalisationDate))
    }

    internal fun getVisualValidationViewHeight(): Float {
        // Only the exact preset string VISVAL_FIRST gets the taller height; every other preset
        // gets 50.
        return if (getLayoutPreset() == "VISVAL_FIRST") 100f else 50f
    }

    internal fun getTicketFaceProvider(): TicketFaceProvider? {
        // The supplied face provider is handed out only when the bundle enables custom ticket
        // faces; otherwise callers get null even if a provider was given.
        return if (ticketDisplayBundle.isCustomTicketFaceEnabled) {
            ticketFaceProvider
        } else {
            null
        }
    }
}
