/*
 * JSON-side pairing of a device type name with the fare block ids selectable for it. It is filled
 * by setters or the fluent create and with methods, then turned into a
 * SelectableFareBlocksByDeviceType.
 */
package com.talrovo.tariff.fareblocks.json;

import com.talrovo.tariff.fareblocks.rules.SelectableFareBlocksByDeviceType;

import java.util.Set;

/**
 * Contains all necessary fields required to create a {@link SelectableFareBlocksByDeviceType}. This is only meant for
 * creating a representation of the object from JSON.
 */
@SuppressWarnings("WeakerAccess")
public class SelectableFareBlocksByDeviceTypeAsJson {

    /**
     * No equals or hashCode is defined here, so a HashSet keeps two instances that have the same
     * device type and ids.
     */
    private String deviceType;

    private Set<Integer> fareBlockIds;

    public SelectableFareBlocksByDeviceTypeAsJson() {

    }

    public static SelectableFareBlocksByDeviceTypeAsJson create(String deviceType, Set<Integer> fareBlockIds) {
        return new SelectableFareBlocksByDeviceTypeAsJson().withDeviceType(deviceType).withFareBlockIds(fareBlockIds);
    }

    public SelectableFareBlocksByDeviceTypeAsJson withDeviceType(String deviceType) {
        setDeviceType(deviceType);
        return this;
    }

    public SelectableFareBlocksByDeviceTypeAsJson withFareBlockIds(Set<Integer> fareBlockIds) {
        setFareBlockIds(fareBlockIds);
        return this;
    }

    /**
     * Passes both fields as they are, so unset fields reach the constructor as null and the id set
     * is shared rather than copied.
     */
    public SelectableFareBlocksByDeviceType createSelectableFareBlocksByDeviceType() {
        return new SelectableFareBlocksByDeviceType(deviceType, fareBlockIds);
    }

    public String getDeviceType() {
        return deviceType;
    }

    public Set<Integer> getFareBlockIds() {
        return fareBlockIds;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setFareBlockIds(Set<Integer> fareBlockIds) {
        this.fareBlockIds = fareBlockIds;
    }
}
