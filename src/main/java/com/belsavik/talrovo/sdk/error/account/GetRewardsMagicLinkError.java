/*
 * Carries errors in the fixed "rewards" domain; callers choose the code and description, such as
 * the no-entitlement code and description defined here.
 */
package com.belsavik.talrovo.sdk.error.account;

import com.belsavik.talrovo.sdk.error.Error;

public class GetRewardsMagicLinkError extends Error {
    public static final String DOMAIN_REWARDS = "rewards";

    public static final String DESCRIPTION_NO_ENTITLEMENT = "This API requires the velocia-access entitlement";
    public static final Integer CODE_NO_ENTITLEMENT = 100;

    public GetRewardsMagicLinkError(Integer code, String description) {
        super(DOMAIN_REWARDS, code, description);
    }
}
