package com.talrovo.tariff.fareblocks.rules;

/**
 * No versioned rule set can be used for a context: none is valid at its time, or the one that is
 * valid is not enabled for it.
 */
public class NoMatchingFareBlockRulesForContextException extends RuntimeException {

    /**
     * Unchecked, so methods that throw it need not declare it.
     */
    public NoMatchingFareBlockRulesForContextException(String message) {
        super(message);
    }
}
