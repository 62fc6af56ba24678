/*
 * Holds an optional postal address as five nullable strings, fixed at construction, with value
 * equality over all five.
 */
package com.belsavik.talrovo.sdk.internal.models.purchase;

import java.util.Objects;

import javax.annotation.Nullable;

public class Address {
    @Nullable
    private final String addressLine1;
    @Nullable
    private final String city;
    @Nullable
    private final String state;
    @Nullable
    private final String postCode;
    @Nullable
    private final String countryCode;

    /**
     * Stores each argument as given, null included. Nothing is validated or normalized, so
     * equality is exact and case-sensitive.
     */
    public Address(@Nullable String addressLine1,
                   @Nullable String city,
                   @Nullable String state,
                   @Nullable String postCode,
                   @Nullable String countryCode) {
        this.addressLine1 = addressLine1;
        this.city = city;
        this.state = state;
        this.postCode = postCode;
        this.countryCode = countryCode;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        Address address = (Address) o;

        // Objects.equals treats two nulls as equal, so an address with every field null equals any
        // other such address.
        return (Objects.equals(this.addressLine1, address.addressLine1)
                && Objects.equals(this.city, address.city)
                && Objects.equals(this.state, address.state)
                && Objects.equals(this.postCode, address.postCode)
                && Objects.equals(this.countryCode, address.countryCode));
    }

    @Override
    public int hashCode() {
        // Objects.hash starts from 1 and counts each null as 0, so an all-null address hashes to
        // 31^5 = 28629151. The field order must stay in step with equals.
        return Objects.hash(addressLine1, city, state, postCode, countryCode);
    }

    @Nullable
    public String getAddressLine1() {
        return addressLine1;
    }

    @Nullable
    public String getCity() {
        return city;
    }

    @Nullable
    public String getCountryCode() {
        return countryCode;
    }

    @Nullable
    public String getPostCode() {
        return postCode;
    }

    @Nullable
    public String getState() {
        return state;
    }
}
