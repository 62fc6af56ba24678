/*
 * Holds the fields of a network response header as six nullable wrapper values, set one at a time
 * through setters, plus string constants that name the same six keys. There is no explicit
 * constructor, so every field starts as null. equals and hashCode both use all six fields, so two
 * headers match only when each pair of fields is equal or both are null.
 */
package com.belsavik.talrovo.sdk.internal.models.network;

public class ResponseHeader {
    /**
     * Key names that match the six fields. The class never reads them itself, so they serve code
     * that looks up header values by name.
     */
    public static final String APP_ID = "appId";
    public static final String SESSION_TOKEN = "sessionToken";
    public static final String SESSION_TOKEN_EXPIRY = "sessionTokenExpiry";
    public static final String BRAND_ID = "brandId";
    public static final String TIME_STAMP = "timestamp";
    public static final String IS_UPDATE_READY = "isUpdateReady";

    private String appId;
    private String sessionToken;
    private Long sessionTokenExpiry;
    private String brandId;
    private Long timeStamp;
    private Boolean isUpdateReady;

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        ResponseHeader that = (ResponseHeader) o;

        // Each check is null-safe: a null field matches only a null field in the other header. The
        // first mismatch returns false.
        if (appId != null ? !appId.equals(that.appId) : that.appId != null) {
            return false;
        }
        if (sessionToken != null ? !sessionToken.equals(that.sessionToken) : that.sessionToken != null) {
            return false;
        }
        if (sessionTokenExpiry != null
                ? !sessionTokenExpiry.equals(that.sessionTokenExpiry) : that.sessionTokenExpiry != null) {
            return false;
        }
        if (brandId != null ? !brandId.equals(that.brandId) : that.brandId != null) {
            return false;
        }
        if (timeStamp != null ? !timeStamp.equals(that.timeStamp) : that.timeStamp != null) {
            return false;
        }
        return isUpdateReady != null ? isUpdateReady.equals(that.isUpdateReady) : that.isUpdateReady == null;

    }

    @Override
    public int hashCode() {
        // Folds the fields in declaration order with the multiplier 31 and counts a null as 0. For
        // example, with only isUpdateReady set to Boolean.TRUE (hash 1231), the result is 1231.
        // Keep the field set the same as in equals.
        int result = appId != null ? appId.hashCode() : 0;
        result = 31 * result + (sessionToken != null ? sessionToken.hashCode() : 0);
        result = 31 * result + (sessionTokenExpiry != null ? sessionTokenExpiry.hashCode() : 0);
        result = 31 * result + (brandId != null ? brandId.hashCode() : 0);
        result = 31 * result + (timeStamp != null ? timeStamp.hashCode() : 0);
        result = 31 * result + (isUpdateReady != null ? isUpdateReady.hashCode() : 0);
        return result;
    }

    public String getAppId() {
        return appId;
    }

    public String getBrandId() {
        return brandId;
    }

    public String getSessionToken() {
        return sessionToken;
    }

    public Long getSessionTokenExpiry() {
        return sessionTokenExpiry;
    }

    public Long getTimeStamp() {
        return timeStamp;
    }

    /**
     * This getter and isUpdateReady below return the same field, and setIsUpdateReady and
     * setUpdateReady both write it. The result may be null.
     */
    public Boolean getUpdateReady() {
        return isUpdateReady;
    }

    public Boolean isUpdateReady() {
        return isUpdateReady;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    public void setIsUpdateReady(Boolean isUpdateReady) {
        this.isUpdateReady = isUpdateReady;
    }

    public void setSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
    }

    public void setSessionTokenExpiry(Long sessionTokenExpiry) {
        this.sessionTokenExpiry = sessionTokenExpiry;
    }

    public void setTimeStamp(Long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setUpdateReady(Boolean isUpdateReady) {
        this.isUpdateReady = isUpdateReady;
    }
}
