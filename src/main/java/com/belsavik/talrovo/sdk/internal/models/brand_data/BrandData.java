/*
 * Holds a downloaded data string together with the time it was downloaded, as an immutable value
 * compared by both fields.
 */
package com.belsavik.talrovo.sdk.internal.models.brand_data;

import com.belsavik.talrovo.sdk.helpers.CopyUtils;

import java.util.Date;

import javax.annotation.Nonnull;

public class BrandData {

    @Nonnull
    private final String data;

    @Nonnull
    private final Date downloadDate;

    public BrandData(
        @Nonnull final String data,
        @Nonnull final Date downloadDate
    ) {
        this.data = data;
        this.downloadDate = downloadDate;
    }

    @Nonnull
    public Date getDownloadDate() {
        // Date is mutable, so the stored instance is passed through CopyUtils.copyOf rather than
        // being returned directly.
        return CopyUtils.copyOf(downloadDate);
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final BrandData brandData = (BrandData) o;

        if (!data.equals(brandData.data)) {
            return false;
        }
        return downloadDate.equals(brandData.downloadDate);
    }

    @Override
    public int hashCode() {
        // Combines the two field hashes with the usual 31 multiplier over the same two fields
        // equals compares; both are annotated non-null, so there are no null checks.
        int result = data.hashCode();
        result = 31 * result + downloadDate.hashCode();
        return result;
    }

    @Nonnull
    public String getData() {
        return data;
    }
}
