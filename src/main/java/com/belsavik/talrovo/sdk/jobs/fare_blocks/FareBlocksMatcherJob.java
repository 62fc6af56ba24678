/*
 * Decides whether a ticket may be activated under the current fare block rules.
 * isTicketInFareBlocks reads cached fare blocks from FareBlocksRepository and converts them
 * through FareBlocksTransformations into JSON rule sets. It then builds rules for the configured
 * time zone and asks TicketActivationChecker whether the given classification ids permit
 * activation at the given timestamp. Every path that cannot reach a decision answers true: missing
 * ids, repository failure, no rule sets and any thrown error. Errors other than a no-match are
 * also sent to ErrorLogger.
 */
package com.belsavik.talrovo.sdk.jobs.fare_blocks;

import com.talrovo.tariff.fareblocks.FareBlockRules;
import com.talrovo.tariff.fareblocks.RetailSdkContext;
import com.talrovo.tariff.fareblocks.json.FareBlockRulesFactory;
import com.talrovo.tariff.fareblocks.json.VersionedFareBlockRuleSetAsJson;
import com.talrovo.tariff.fareblocks.result.FareBlockResult;
import com.talrovo.tariff.fareblocks.rules.NoMatchingFareBlockRulesForContextException;
import com.talrovo.tariff.fareblocks.ticket.TicketActivationChecker;
import com.belsavik.talrovo.sdk.exception.fare_blocks.FareBlockException;
import com.belsavik.talrovo.sdk.internal.models.fare_blocks.FareBlocks;
import com.belsavik.talrovo.sdk.internal.models.fare_blocks.VersionedFareBlock;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.error_logging.ErrorLogger;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class FareBlocksMatcherJob {

    @Nonnull
    private final FareBlocksTransformations fareBlocksTransformations;
    @Nonnull
    private final FareBlocksRepository fareBlocksRepository;
    @Nonnull
    private final TicketActivationChecker ticketActivationChecker;
    @Nonnull
    private final ErrorLogger errorLogger;
    @Nonnull
    private final TimeZone timeZone;

    public FareBlocksMatcherJob(
            @Nonnull final FareBlocksTransformations fareBlocksTransformations,
            @Nonnull final FareBlocksRepository fareBlocksRepository,
            @Nonnull final TicketActivationChecker ticketActivationChecker,
            @Nonnull final ErrorLogger errorLogger,
            @Nonnull final String timezoneId
    ) {
        this.fareBlocksTransformations = fareBlocksTransformations;
        this.fareBlocksRepository = fareBlocksRepository;
        this.ticketActivationChecker = ticketActivationChecker;
        this.errorLogger = errorLogger;

        // TimeZone.getTimeZone falls back to GMT for an unrecognised id instead of throwing, so a
        // bad timezoneId makes the rules run in GMT without any error.
        this.timeZone = TimeZone.getTimeZone(timezoneId);
    }

    public boolean isTicketInFareBlocks(
            @Nullable final List<Integer> fareBlockIds,
            final long currentUtcTimeStamp
    ) {
        // With no ids there is nothing to restrict, so activation is allowed without touching the
        // repository.
        if (fareBlockIds == null || fareBlockIds.isEmpty()) {
            return true;
        }

        final JobResult<FareBlocks> fareBlocksResult = fareBlocksRepository
                .getFareBlocksInstantly();
        // A failed read is logged and then treated the same as an allowed ticket.
        if (fareBlocksResult.hasFailed()) {
            errorLogger.logSDKError(fareBlocksResult.getFailure());
            return true;
        }

        final List<VersionedFareBlock> versionedFareBlocks = fareBlocksResult.getSuccess()
                .getVersionedFareBlocks();

        try {
            final VersionedFareBlockRuleSetAsJson[] versionedFareBlockRulesArray
                    = getVersionedFareBlockRulesArray(versionedFareBlocks);

            // An empty rule set array leaves nothing to check against, so it answers true before
            // any context or rules are built.
            if (versionedFareBlockRulesArray.length == 0) {
                return true;
            }

            final RetailSdkContext fareBlocksRuleSdkContext =
                    new RetailSdkContext(currentUtcTimeStamp);

            final FareBlockResult fareBlockRulesResult =
                    FareBlockRulesFactory.createFareBlockRulesResult(
                    timeZone, versionedFareBlockRulesArray);

            // Copying into a HashSet drops duplicate ids; for example, [4, 4, 9] becomes {4, 9}.
            final Set<Integer> ticketClassifications = new HashSet<>(fareBlockIds);

            // Both getOrThrow calls turn failures into exceptions, so the one catch below handles
            // rule-building and checking errors alike. The cast expects the factory result to hold
            // FareBlockRules.
            return ticketActivationChecker.canTicketBeActivatedResult(
                    fareBlocksRuleSdkContext,
                    (FareBlockRules) fareBlockRulesResult.getOrThrow(),
                    ticketClassifications
            ).getOrThrow();
        } catch (final Throwable exception) {
            // A NoMatchingFareBlockRulesForContextException is not logged. Like every other
            // exception, it ends in the true below.
            if (!(exception instanceof NoMatchingFareBlockRulesForContextException)) {
                errorLogger.logSDKException(new FareBlockException(exception));
            }
        }
        return true;
    }

    @Nonnull
    private VersionedFareBlockRuleSetAsJson[] getVersionedFareBlockRulesArray(
            @Nullable final List<VersionedFareBlock> versionedFareBlockList
    ) {
        // Converts the list through transformVersionedFareBlockList and copies it into an array
        // for the factory. The zero-length seed array lets toArray allocate one of the right size.
        return fareBlocksTransformations.transformVersionedFareBlockList(versionedFareBlockList)
                .toArray(new VersionedFareBlockRuleSetAsJson[0]);
    }
}
