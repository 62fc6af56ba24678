package com.belsavik.talrovo.sdk.jobs.abt;

import com.belsavik.talrovo.sdk.internal.models.abt.PassInternal;
import com.belsavik.talrovo.sdk.models.abt.Pass;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;

/**
 * Converts the passes on a server token into public Pass objects, in the same order. The partner
 * id is internal and is left out.
 */
public class PassFactory {

    /**
     * Output order matches input order, and an empty list gives an empty one. The end date is
     * passed before the start date.
     */
    @Nonnull
    List<Pass> create(@Nonnull final List<PassInternal> passesInternal) {
        final List<Pass> passes = new ArrayList<>();
        for (final PassInternal pass : passesInternal) {
            passes.add(new Pass(
                    pass.getName(),
                    pass.getCreationReason(),
                    pass.getPartnerName(),
                    pass.getEndDate(),
                    pass.getStartDate()));
        }
        return passes;
    }
}
