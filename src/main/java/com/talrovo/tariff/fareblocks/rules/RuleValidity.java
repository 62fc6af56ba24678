/*
 * Three-valued outcome of rule checks, with AND, negation and a test of whether an outcome is
 * accepted for a given context.
 */
package com.talrovo.tariff.fareblocks.rules;

import com.talrovo.tariff.fareblocks.FareBlockContext;
import com.talrovo.tariff.fareblocks.ValidationFareBlockContext;

public enum RuleValidity {
  VALID, UNKNOWN, INVALID;

  /**
   * A ValidationFareBlockContext accepts only VALID; any other context also accepts UNKNOWN.
   */
  public boolean isValidForContext(FareBlockContext context) {
    if (context instanceof ValidationFareBlockContext) {
      return this == RuleValidity.VALID;
    } else {
      return this == RuleValidity.VALID || this == RuleValidity.UNKNOWN;
    }
  }

  public RuleValidity invert() {
    switch (this) {
      case VALID:
        return INVALID;
      case INVALID:
        return VALID;
      default:
        return UNKNOWN;
    }
  }

  /**
   * INVALID outranks UNKNOWN, which outranks VALID. For example, VALID.and(x) is x,
   * UNKNOWN.and(VALID) is UNKNOWN and UNKNOWN.and(INVALID) is INVALID.
   */
  public RuleValidity and(RuleValidity c) {
    switch (this) {
      case VALID:
        return c;
      case UNKNOWN:
        return c.isValid() ? UNKNOWN : c;
      default: // INVALID:
        return INVALID;
    }
  }

  public static RuleValidity fromBoolean(boolean condition) {
    return condition ? VALID : INVALID;
  }

  public boolean isInvalid() {
    return this == INVALID;
  }

  public boolean isUnknown() {
    return this == UNKNOWN;
  }

  public boolean isValid() {
    return this == VALID;
  }
}
