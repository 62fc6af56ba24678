/*
 * Validates a stored-value top-up before payment, taking one of three paths from the TopUpOptions:
 * setting up a new autoload, changing the card on an existing one, or a plain top-up. Both
 * autoload paths first require the brand's primary autoload config and a new or saved card. They
 * then check the rider's autoloads through ValidateAutoloadJob and the amounts through
 * ValidateTopUpAmountJob. Each method returns the first error it finds, or null when every check
 * passes.
 */
package com.belsavik.talrovo.sdk.jobs.storedvalue;

import com.belsavik.talrovo.sdk.error.Error;
import com.belsavik.talrovo.sdk.error.purchase.PurchaseError;
import com.belsavik.talrovo.sdk.error.storedvalue.AutoloadsError;
import com.belsavik.talrovo.sdk.internal.models.purchase.PaymentOptionsInternal;
import com.belsavik.talrovo.sdk.internal.models.purchase.SavedCardPaymentData;
import com.belsavik.talrovo.sdk.internal.models.storedvalue.AutoloadConfig;
import com.belsavik.talrovo.sdk.internal.models.storedvalue.TopUpInfoInternal;
import com.belsavik.talrovo.sdk.internal.models.storedvalue.TopUpVariables;
import com.belsavik.talrovo.sdk.models.purchase.NewCardPaymentData;
import com.belsavik.talrovo.sdk.models.purchase.PaymentData;
import com.belsavik.talrovo.sdk.models.storedvalue.TopUpOptions;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class ValidateTopUpJob {

    @Nonnull
    private final ValidateTopUpAmountJob validateTopUpAmountJob;

    @Nonnull
    private final ValidateAutoloadJob validateAutoloadJob;

    ValidateTopUpJob(@Nonnull final ValidateTopUpAmountJob validateTopUpAmountJob,
                     @Nonnull final ValidateAutoloadJob validateAutoloadJob) {
        this.validateTopUpAmountJob = validateTopUpAmountJob;
        this.validateAutoloadJob = validateAutoloadJob;
    }

    @Nullable
    public Error validateTopUp(@Nonnull final TopUpVariables topUpVariables,
                               @Nonnull final TopUpInfoInternal topUpInfo,
                               @Nonnull final TopUpOptions topUpOptions,
                               final long amount,
                               @Nonnull final PaymentData paymentData) {
        final Long autoloadThreshold = topUpOptions.getAutoloadThreshold();
        final String autoloadIdToUpdate = topUpOptions.getAutoloadIdToUpdate();
        final boolean isInitialAutoload = TopUpUtils.isInitialAutoload(autoloadThreshold);
        final boolean isAutoloadPaymentCardUpdate = TopUpUtils.isAutoloadPaymentCardUpdate(autoloadIdToUpdate);
        // Setting a threshold and an id to update at the same time is rejected before any other
        // check.
        if (isInitialAutoload && isAutoloadPaymentCardUpdate) {
            return new PurchaseError(PurchaseError.CODE_TRYING_TO_CREATE_AND_UPDATE_AUTOLOAD_SIMULTANEOUSLY);
        }
        
        final AutoloadConfig autoloadConfig = topUpInfo.getPrimaryAutoloadConfig();
        // These checks are shared by both autoload paths, and they guarantee a non-null
        // autoloadConfig for the calls below.
        if (isInitialAutoload || isAutoloadPaymentCardUpdate) {
            if (autoloadConfig == null) {
                return new PurchaseError(PurchaseError.CODE_BRAND_DOES_NOT_SUPPORT_AUTOLOAD);
            }
            // Only NewCardPaymentData and SavedCardPaymentData, or their subclasses, can fund an
            // autoload.
            if (!(paymentData instanceof NewCardPaymentData) && !(paymentData instanceof SavedCardPaymentData)) {
                return new PurchaseError(PurchaseError.CODE_UNSUPPORTED_PAYMENT_TYPE_FOR_AUTOLOAD);
            }
        }

        String accountId = topUpVariables.getAccountId();
        if (isInitialAutoload) {
            // For a new autoload, the top-up amount is also the recharge amount. It is checked
            // against the autoload limits rather than the top-up minimum and maximum.
            return validateForInitialAutoload(accountId, autoloadConfig, autoloadThreshold, amount);
        } else if (isAutoloadPaymentCardUpdate) {
            return validateForAutoloadPaymentUpdate(accountId, autoloadIdToUpdate, autoloadConfig, amount);
        } else {
            // A plain top-up is checked only against the minimum and maximum top-up amounts in the
            // top-up info.
            return validateTopUpAmount(topUpInfo, amount);
        }
    }

    @Nullable
    public Error validateAutoloadCardUpdate(@Nonnull final String autoloadIdToUpdate,
                                            @Nonnull final TopUpVariables topUpVariables,
                                            @Nonnull final TopUpInfoInternal topUpInfo,
                                            @Nonnull final PaymentData paymentData) {
        final AutoloadConfig autoloadConfig = topUpInfo.getPrimaryAutoloadConfig();
        if (autoloadConfig == null) {
            return new PurchaseError(PurchaseError.CODE_BRAND_DOES_NOT_SUPPORT_AUTOLOAD);
        }
        if (!(paymentData instanceof NewCardPaymentData) && !(paymentData instanceof SavedCardPaymentData)) {
            return new PurchaseError(PurchaseError.CODE_UNSUPPORTED_PAYMENT_TYPE_FOR_AUTOLOAD);
        }
        // Passing 0 skips the amount check, so a card-only update gets just the brand, payment
        // type and active-autoload checks.
        return validateForAutoloadPaymentUpdate(
            topUpVariables.getAccountId(),
            autoloadIdToUpdate,
            autoloadConfig,
            0
        );
    }

    @Nullable
    public Error validateLinkingCard(@Nonnull final PaymentOptionsInternal paymentOptions,
                                     @Nonnull final PaymentData paymentData) {
        // Only a new card can be linked, and the server must also offer a new-card payment option.
        if (!(paymentData instanceof NewCardPaymentData)) {
            return new PurchaseError(PurchaseError.CODE_UNSUPPORTED_PAYMENT_METHOD);
        }
        if (paymentOptions.getNewCardPaymentOption() == null) {
            return new PurchaseError(PurchaseError.CODE_UNSUPPORTED_PAYMENT_METHOD_BY_THE_SERVER);
        }
        return null;
    }

    @Nullable
    private Error validateForInitialAutoload(@Nonnull final String accountId,
                                             @Nonnull final AutoloadConfig autoloadConfig,
                                             final long autoloadThreshold,
                                             final long tw2Amount) {
        // The rider must have no autoload at all before a new one is created. The error from that
        // check is returned without wrapping.
        final Error validationError = validateAutoloadJob.riderHasNoAutoload(accountId);
        if (validationError != null) {
            return validationError;
        }
        return validateAutoloadAmounts(autoloadConfig, autoloadThreshold, tw2Amount);
    }
    
    @Nullable
    Error validateAutoloadAmounts(@Nonnull final AutoloadConfig autoloadConfig,
                                           final long autoloadThreshold,
                                           final long tw2Amount) {
        // The checks run in order: amount within limits, threshold within balance thresholds, then
        // amount not below threshold. With limits 500–10000 and thresholds 100–5000, threshold
        // 1000 with amount 800 passes both ranges but fails the last check. An amount of 400 fails
        // first, as an invalid amount with the PurchaseError nested.
        final Error topUpAmountError = validateTopUpAmountJob.validateAmount(
            tw2Amount,
            autoloadConfig.getLimits().getMinAmount(),
            autoloadConfig.getLimits().getMaxAmount()
        );
        if (topUpAmountError != null) {
            return new AutoloadsError(AutoloadsError.CODE_INVALID_AUTOLOAD_AMOUNT, topUpAmountError);
        }
        final Error thresholdAmountError = validateTopUpAmountJob.validateAmount(
            autoloadThreshold,
            autoloadConfig.getThresholds().getMinBalance(),
            autoloadConfig.getThresholds().getMaxBalance()
        );
        if (thresholdAmountError != null) {
            return new AutoloadsError(
                AutoloadsError.CODE_INVALID_AUTOLOAD_THRESHOLD,
                thresholdAmountError
            );
        } else if (tw2Amount < autoloadThreshold) {
            return new AutoloadsError(AutoloadsError.CODE_AUTOLOAD_AMOUNT_LESS_THAN_THRESHOLD, null);
        } else {
            // This branch is reached only when thresholdAmountError is null, so it returns null.
            return thresholdAmountError;
        }
    }

    @Nullable
    private Error validateForAutoloadPaymentUpdate(@Nonnull final String accountId,
                                                   @Nonnull final String autoloadIdToUpdate,
                                                   @Nonnull final AutoloadConfig autoloadConfig,
                                                   final long tw2Amount) {
        // The id must match one of the rider's autoloads, and that autoload's status must be
        // ACTIVE.
        final Error cannotUpdateCardError = validateAutoloadJob.riderHasActiveAutoload(accountId, autoloadIdToUpdate);
        if (cannotUpdateCardError != null) {
            return cannotUpdateCardError;
        }
        // A zero amount, as passed by a card-only update, means there is no charge to range-check.
        if (tw2Amount == 0) {
            return null;
        }

        return validateTopUpAmountJob.validateAmount(
            tw2Amount,
            autoloadConfig.getLimits().getMinAmount(),
            autoloadConfig.getLimits().getMaxAmount()
        );
    }

    @Nullable
    private Error validateTopUpAmount(@Nonnull final TopUpInfoInternal topUpInfo, final long tw2Amount) {
        // The bounds are the amount fields of the top-up info's minimum and maximum top-up values.
        return validateTopUpAmountJob.validateAmount(
            tw2Amount,
            topUpInfo.getMinimumTopUp().getAmount(),
            topUpInfo.getMaximumTopUp().getAmount());
    }

}
