/*
 * Holds three nullable strings, module, code and description, with hand-written equality and
 * hashing over all three that accept null.
 */
package com.belsavik.talrovo.sdk.internal.models.network;

public class BrokerError {

    private final String module;
    private final String code;
    private final String description;

    public BrokerError(final String module, final String code, final String description){
        this.module = module;
        this.code = code;
        this.description = description;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        final BrokerError that = (BrokerError) o;

        // Each ternary compares with equals when this side is non-null and otherwise requires the
        // other side to be null too, so two nulls match.
        if (module != null ? !module.equals(that.module) : that.module != null) {
            return false;
        }
        if (code != null ? !code.equals(that.code) : that.code != null) {
            return false;
        }
        return description != null ? description.equals(that.description) : that.description == null;
    }

    @Override
    public int hashCode() {
        // Folds the three fields with a multiplier of 31, counting null as 0. Example: module "a"
        // with the other two null gives 97, then 31 * 97 = 3007, then 31 * 3007 = 93217.
        int result = module != null ? module.hashCode() : 0;
        result = 31 * result + (code != null ? code.hashCode() : 0);
        result = 31 * result + (description != null ? description.hashCode() : 0);
        return result;
    }

    public String getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    public String getModule() {
        return module;
    }

}
