/*
 * Pairs a device type with the fare block IDs selectable for it. Equality and hashing use both
 * fields.
 */
package com.talrovo.tariff.fareblocks.rules;

import java.util.Collections;
import java.util.Objects;
import java.util.Set;

public class SelectableFareBlocksByDeviceType {
  private final String deviceType;
  private final Set<Integer> fareBlockIds;

  public SelectableFareBlocksByDeviceType(String deviceType, Set<Integer> fareBlockIds) {
    this.deviceType = deviceType;
    // The ID set is exposed as an unmodifiable view, so getFareBlockIds callers can't change it.
    // Changes to the caller's own set still show through, and a null set throws
    // NullPointerException.
    this.fareBlockIds = Collections.unmodifiableSet(fareBlockIds);
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;
    SelectableFareBlocksByDeviceType that = (SelectableFareBlocksByDeviceType) o;
    return Objects.equals(deviceType, that.deviceType) && Objects.equals(fareBlockIds, that.fareBlockIds);
  }

  @Override
  public int hashCode() {
    return Objects.hash(deviceType, fareBlockIds);
  }

  public String getDeviceType() {
    return deviceType;
  }

  public Set<Integer> getFareBlockIds() {
    return fareBlockIds;
  }
}
