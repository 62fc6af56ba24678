package com.belsavik.talrovo.sdk.jobs.visval;

import com.belsavik.talrovo.sdk.error.ticket.TicketValidationError;
import com.belsavik.talrovo.sdk.internal.models.ticket.Ticket;
import com.belsavik.talrovo.sdk.internal.models.ticket.VisVal;
import com.belsavik.talrovo.sdk.jobs.JobResult;

import java.util.List;

import javax.annotation.Nonnull;

/**
 * Makes the visual validation colours generator of one ticket. A ticket without visual validation
 * entries gets no generator, which is a success with a null value.
 */
public class GetVisualValidationColoursJob {

    /**
     * The number of values in a seed, as the ticket storage format requires.
     */
    private static final int SEED_LENGTH = 16;

    @Nonnull private final VisualValidationColoursInternalGenerator.Factory generatorFactory;
    @Nonnull private final Ticket ticket;
    private final boolean codeColours;

    /**
     * Package-private, so jobs are made per ticket through Factory.
     */
    GetVisualValidationColoursJob(
            @Nonnull final VisualValidationColoursInternalGenerator.Factory generatorFactory,
            @Nonnull final Ticket ticket,
            final boolean codeColours) {
        this.generatorFactory = generatorFactory;
        this.ticket = ticket;
        this.codeColours = codeColours;
    }

    @Nonnull
    public JobResult<VisualValidationColoursGenerator> execute() {
        final List<VisVal> visVals = ticket.getVisVal();
        // This is a success with neither value nor failure; the caller decides whether a missing
        // generator is an error.
        if (visVals == null || visVals.isEmpty()) {
            return new JobResult<>(null, null);
        }
        // Every entry is checked before a generator is made. One bad seed fails the whole ticket,
        // and the seed array factory never receives a missing or wrong-length seed on this path.
        for (final VisVal visVal : visVals) {
            if (visVal.getSeed() == null || visVal.getSeed().size() != SEED_LENGTH) {
                return new JobResult<>(null, new TicketValidationError(
                        104, "The ticket's visual validation seed is malformed"));
            }
        }
        return new JobResult<>(generatorFactory.create(visVals, codeColours), null);
    }

    public static class Factory {

        @Nonnull private final VisualValidationColoursInternalGenerator.Factory generatorFactory;

        public Factory(@Nonnull final VisualValidationColoursInternalGenerator.Factory generatorFactory) {
            this.generatorFactory = generatorFactory;
        }

        /**
         * @param codeColours true for the code type of visual validation, false for the bars
         */
        @Nonnull
        public GetVisualValidationColoursJob create(@Nonnull final Ticket ticket, final boolean codeColours) {
            return new GetVisualValidationColoursJob(generatorFactory, ticket, codeColours);
        }
    }
}
