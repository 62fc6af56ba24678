package com.belsavik.ticket.schema;

/**
 * The fields that a travel barcode can carry. A field's id is its ordinal, so a new field is only
 * ever added at the end, or ids already printed in barcodes would change meaning.
 */
public enum GenericField {
    /** When the barcode payload was made. */
    GENERATION_DATE_TIME,
    /** Which kind of barcode this is; see {@link TravelSchemaConstants}. */
    BARCODE_TYPE,
    /** Whether the rider was picked to show the barcode for validation. */
    SELECTED_FOR_VALIDATION,
    /** How many activations the ticket has used. */
    ACTIVATION_COUNT,
    /**
     * Ids are ordinals, so reordering these constants changes what every id means.
     */
    ACTIVATION_START_DATE_TIME,
    ACTIVATION_END_DATE_TIME;

    /**
     * @return the field with the given id, or null when no field has it
     */
    public static GenericField id(int id) {
        // values() returns a fresh copy on each call.
        final GenericField[] fields = values();
        // An id read from a barcode may be one this enum lacks; the bounds check gives null where
        // the array index would throw.
        return id >= 0 && id < fields.length ? fields[id] : null;
    }
}
