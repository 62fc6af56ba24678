package com.belsavik.ticket.flexitikt.schema;

import com.belsavik.ticket.schema.GenericField;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The extra-field schemas of dynamic barcodes. A schema is the order of the fields that follow a
 * ticket's own payload; the schema id travels in the barcode so that a reader picks the same one.
 */
public final class FlexiTicketSchemaMaster {

    /**
     * Unmodifiable because every caller shares this list. The order is the byte layout for schema
     * id 1, so a different layout needs a new id, not a change here.
     */
    private static final List<GenericField> EXTRA_FIELD_SCHEMA_1 = Collections.unmodifiableList(
            Arrays.asList(
                    GenericField.GENERATION_DATE_TIME,
                    GenericField.BARCODE_TYPE,
                    GenericField.SELECTED_FOR_VALIDATION,
                    GenericField.ACTIVATION_COUNT,
                    GenericField.ACTIVATION_START_DATE_TIME,
                    GenericField.ACTIVATION_END_DATE_TIME));

    private FlexiTicketSchemaMaster() {
    }

    /**
     * @return the fields of the schema in encoding order, or null for an unknown schema id
     */
    public static List<GenericField> getExtraFieldSchemaForSchemaId(int schemaId) {
        // Only id 1 is known; callers must handle null for any other id.
        return schemaId == 1 ? EXTRA_FIELD_SCHEMA_1 : null;
    }
}
