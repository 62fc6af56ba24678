package com.belsavik.ticket.decoder;

import com.belsavik.ticket.schema.GenericField;

import java.util.ArrayList;
import java.util.List;

/**
 * Returned from scanning a ticket barcode; holds the decoded fields and the decryption result.
 *
 */
public class ScanResult {

    private final List<DecodedField> decodedFields;
    private final String originalPayload;
    private byte[] payloadCoreFieldsData;
    private byte[] payloadExtraFieldsData;
    private int decryptResult;

    public static final int DECRYPT_SUCCEEDED = 0;
    public static final int DECRYPT_FAILED_GENERAL = 1;
    public static final int DECRYPT_FAILED_SHA_MISMATCH = 2;
    public static final int DECRYPT_FAILED_HEADER_MISMATCH = 3;
    public static final int DECRYPT_FAILED_UNKNOWN_SCHEMA_ID = 4;
    public static final int DECRYPT_FAILED_SIGNATURE_CHECK = 5;

    /**
     * -1 means no decrypt result has been set yet and matches none of the DECRYPT constants.
     */
    public ScanResult(String originalPayload) {
        this.decodedFields = new ArrayList<>();
        this.originalPayload = originalPayload;
        this.decryptResult = -1;
    }

    /**
     * @return the two letter issuer ID from the payload, or null if none
     */
    public String getIssuerId() {
        // The issuer ID is the first two characters of the payload; shorter or null payloads give
        // null.
        if (null != originalPayload && originalPayload.length() >= 2) {
            return originalPayload.substring(0, 2);
        } else {
            return null;
        }
    }

    /**
     * Appends the given field to the internal list of decoded fields
     *
     * @param decodedField
     */
    public void addDecodedField(DecodedField decodedField) {
        decodedFields.add(decodedField);
    }

    /**
     * Removes the given field from the internal list of decoded fields
     *
     * @param decodedField
     */
    public void removeDecodedField(DecodedField decodedField) {
        // Removes only the first matching entry, using DecodedField's default identity equality.
        decodedFields.remove(decodedField);
    }

    /**
     * Remove all of the decoded fields from the internal list
     */
    public void clearDecodedFields() {
        decodedFields.clear();
    }

    /**
     * @return the total number of decoded fields in the internal list
     */
    public int getNumberOfDecodedFields() {
        return decodedFields.size();
    }

    /**
     * Retrieves a {@link DecodedField} based on its index within the internal list of fields
     *
     * @param index zero-based index for the decoded field
     * @return the field at the index
     */
    public DecodedField getDecodedFieldByIndex(int index) {
        // Throws IndexOutOfBoundsException for an index outside 0 to size-1.
        return decodedFields.get(index);
    }

    /**
     * Retrieves a {@link DecodedField} based on its generic field type.
     * If multiple fields share the same generic field, the first one will be returned.
     *
     * @param genericField type
     * @return the decoded field if found, otherwise null
     */
    public DecodedField getFirstDecodedFieldForGenericField(GenericField genericField) {
        return getDecodedFieldByGeneralId(genericField.ordinal());
    }

    /**
     * @deprecated  use the overload taking a {@link GenericField}
     */
    @Deprecated
    public DecodedField getDecodedFieldByGeneralId(int generalFieldId) {
        // A linear search in insertion order, so the earliest added field with the id wins.
        for (int i = 0; i < getNumberOfDecodedFields(); i++) {
            DecodedField field = getDecodedFieldByIndex(i);
            if (field.getGeneralId() == generalFieldId) {
                return field;
            }
        }
        return null;
    }

    /**
     * Retrieve all {@link DecodedField} instances which share a generic field
     *
     * @param genericField type being searched for
     * @return list of all matching fields
     */
    public List<DecodedField> getAllDecodedFieldsForGenericField(GenericField genericField) {
        return getDecodedFieldsByGeneralId(genericField.ordinal());
    }

    /**
     * @deprecated use the overload taking a {@link GenericField}
     */
    @Deprecated
    public List<DecodedField> getDecodedFieldsByGeneralId(int generalFieldId) {
        // Returns a new list, possibly empty, so changes to it do not affect this result.
        List<DecodedField> decodedFields = new ArrayList<>();
        for (DecodedField df : this.decodedFields) {
            if (df.getGeneralId() == generalFieldId) {
                decodedFields.add(df);
            }
        }
        return decodedFields;
    }

    /**
     * @return the decryptResult
     */
    public int getDecryptResult() {
        return decryptResult;
    }

    /**
     * @param decryptResult the decryptResult to set
     */
    public void setDecryptResult(int decryptResult) {
        this.decryptResult = decryptResult;
    }

    /**
     * @return the originalPayload
     */
    public String getOriginalPayload() {
        return originalPayload;
    }

    /**
     * @return the payloadCoreFieldsData
     */
    public byte[] getPayloadCoreFieldsData() {
        return payloadCoreFieldsData;
    }

    /**
     * @param payloadCoreFieldsData the payloadCoreFieldsData to set
     */
    public void setPayloadCoreFieldsData(byte[] payloadCoreFieldsData) {
        this.payloadCoreFieldsData = payloadCoreFieldsData;
    }

    /**
     * @return the payloadExtraFieldsData
     */
    public byte[] getPayloadExtraFieldsData() {
        return payloadExtraFieldsData;
    }

    /**
     * @param payloadExtraFieldsData the payloadExtraFieldsData to set
     */
    public void setPayloadExtraFieldsData(byte[] payloadExtraFieldsData) {
        this.payloadExtraFieldsData = payloadExtraFieldsData;
    }

}
