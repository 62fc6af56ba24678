package com.talrovo.platform.system;

import com.talrovo.utils.Utilities;

/**
 * Base class to provide some logic required to check
 * for environment changes. Sub-class should implement
 * a way to populate platform-specific environment info.
 */
public abstract class BaseDeviceIdentificationService {


    static final String SEPARATOR_FIELDS = "|"; // separates the fields of a packed environment string
    static final int FIELD_LIST_LENGTH = 26; // the number of fields in the environment array
    protected static final int CHECK_NOTCHECKED = -1;   // Field has not been checked for a match
    protected static final int CHECK_SAME = 0;   // Field has been checked with same value
    protected static final int CHECK_DIFFERENT = 1;   // Field has been checked with different value
    // Indexes for common fields
    protected static final int INDEX_A__APP_ID = 0;
    protected static final int INDEX_B__PLATFORM = 1;
    protected static final int INDEX_C__MODEL = 2;
    protected static final int INDEX_D__UNIQUE_ID = 3;
    protected static final int INDEX_S__SERIALNO = 4;
    protected static final int INDEX_INVALID_PACKED_FIELDS = FIELD_LIST_LENGTH; // Index in returned array for packed environment values which don't decode to index in the arrayed environment

    protected ISystemServices systemServices;
    
    /**
     * Each set bit names a field index, or bit 26 for undecodable entries, whose mismatch makes
     * the check fail. While this is zero, no mismatch can fail the check.
     */
    private int leniencyPolicyBitmask = 0;

    /**
     * Sub-classes should instantiate a platform-specific
     * set of system services.
     * @param ss
     */
    public BaseDeviceIdentificationService(ISystemServices ss) {
        this.systemServices = ss;
    }
    
    /**
     * Combines the internally-generated device environment with the
     * supplied environment from the MTF and determines whether there
     * are any differences.
     * @param environment the device environment from the MTF database
     * @return true iff the system environment matches the supplied one
     */
    public boolean checkEnvironmentIsSame(String environment) {
        // A null packed string unpacks to null, so having no stored environment always counts as a
        // match.
        String[] suppliedEnvironment = unpackEnvironment(environment);
        if (suppliedEnvironment == null) {
            // no stored environment to check
            return true;
        }
        String[] internalEnvironment = getInternalEnvironment();
    
        int environmentMismatchBitmask = 0; // One bit per mismatching field
        // This loops over 26 internal fields, while the supplied array has 27 entries, so every
        // index is in range. Bits 0 to 25 record field mismatches.
        for (int index = 0; index < internalEnvironment.length; index++) {
            String currentSystemValue = internalEnvironment[index];
            // When both values are null there is nothing to compare, and the field is never marked
            // as a mismatch.
            if (currentSystemValue != null || suppliedEnvironment[index] != null) {
                // At least one of the two fields is set, so check them...
                if (!checkFieldIsOk(index, currentSystemValue, suppliedEnvironment[index])) {
                    environmentMismatchBitmask |= 1 << index;
                }
            }
        }
        // Create an extra flag in the bitmask to indicate if any strings didn't decode into environment fields.
        if (suppliedEnvironment[FIELD_LIST_LENGTH] != null) {
            // Bit 26 is FIELD_LIST_LENGTH, one past the last field bit, so it cannot collide with
            // a field mismatch and still fits in an int.
            environmentMismatchBitmask |= 1 << 26; // Tag an arbitrary bit in bitmask to indicate the exclusion
        }
        
        // Condition on whether to refuse through check when specified bits are set in environmentMismatchBitmask
        return ((leniencyPolicyBitmask & environmentMismatchBitmask) == 0);
    }


    /**
     * Builds an environment array based on the supplied system
     * services which will be checked against the supplied MTF
     * environment.<br/>
     * This method assembles:
     * <ol>
     *  <li>fields and settings common to all platforms</li>
     *  <li>fields and settings specific to this platform</li>
     * </ol>
     * 
     * @return String[] array of the given fields.
     */
    String[] getInternalEnvironment() {
        // Each call builds a fresh array. Any slot that no populate step fills stays null, and a
        // null system value accepts any stored value.
        String[] environment = new String[FIELD_LIST_LENGTH];
        // Common fields are filled first, so the subclass step runs afterwards and can overwrite
        // them.
        populateCommonFields(environment);
        populatePlatformSpecificEnvironmentFields(environment);
        
        return environment;
    }
    
    /**
     * Sets the common fields in the given environment using the
     * supplied system services' values.
     * @param environment the device environment to store results in
     */
    void populateCommonFields(String[] environment) {
        // The app id and platform slots are not set here and are left to the subclass.
        environment[INDEX_C__MODEL] = systemServices.getDeviceModel();
        environment[INDEX_D__UNIQUE_ID] = systemServices.getUniqueId();
        environment[INDEX_S__SERIALNO] = systemServices.getDeviceId();
    }
    
    /**
     * Sets all of the platform-specific fields in the given 
     * environment using the supplied system services' values.
     * @param environment the device environment to store results in
     */
    protected abstract void populatePlatformSpecificEnvironmentFields(String[] environment);

    /**
     * Checks whether the supplied stored environment value is acceptable,
     * given the current system environment value. Platform-specific fields
     * are first passed to {@link #checkPlatformFieldIsOk}.
     * @param fieldIndex
     * @param systemValue
     * @param storedValue
     * @return true if the value can be accepted, false otherwise
     */
    boolean checkFieldIsOk(int fieldIndex, String systemValue, String storedValue) {
        // The five common indices never reach the platform hook. Every other index asks the
        // subclass first.
        if (fieldIndex != INDEX_A__APP_ID &&
            fieldIndex != INDEX_B__PLATFORM &&
            fieldIndex != INDEX_C__MODEL &&
            fieldIndex != INDEX_D__UNIQUE_ID &&
            fieldIndex != INDEX_S__SERIALNO) {
            // platform specific field(s)...
            int result = checkPlatformFieldIsOk(fieldIndex, systemValue, storedValue);
            if (result == CHECK_SAME) {
                return true;
            } else if (result == CHECK_DIFFERENT) {
                return false;
            }
            // else (CHECK_NOTCHECKED) carry on with common logic below.
        }

        // A null system value accepts anything. Otherwise the stored value must be equal, so
        // system "X" against stored null fails, and system "X" against stored "X" passes.
        return (systemValue == null || (storedValue != null && storedValue.equals(systemValue)));
    }

    /**
     * Checks whether the supplied stored environment value is acceptable,
     * given the current system environment value.<br/>
     * This method can be overriden by subclasses to implement per-platform rules and 
     * exceptions.
     * @param fieldIndex
     * @param systemValue
     * @param storedValue
     * @return CHECK_SAME or CHECK_DIFFERENT if rule for field are determined
     *  by this method, or CHECK_NOTCHECKED if no platform-specific rules
     *  defined for that field.
     */
    protected abstract int checkPlatformFieldIsOk(int fieldIndex, String systemValue, String storedValue);
    

    /**
     * Unpacks an entire environment string from the supplied MTF
     * and builds an array out of it. Invalid (unrecognised) fields are bumped to the last array entry.
     * @param packedEnvironment
     * @return String[] array of the given fields or null if no stored
     *  environment could be unpacked.
     */
    String[] unpackEnvironment(String packedEnvironment) {
        if (packedEnvironment == null) {
            return null;
        }

        // The extra slot at index 26 collects entries whose label does not map to a field.
        String[] unpacked = new String[FIELD_LIST_LENGTH + 1];
        String[] parts = Utilities.split(packedEnvironment, SEPARATOR_FIELDS);
        for (int i = 0; i < parts.length; i++ ) { // Iterate through the parts of the packed string
            // Empty parts carry no label and are skipped entirely.
            if (parts[i] != null && parts[i].length() > 0) {
                // Decode the field, putting it in the short 'arrayed' environment for checking by base class
                int unpackedIndex = ((int)parts[i].charAt(0))-((int)'A');
                // A one-character part has a label but no value, so it is treated as invalid, just
                // like an out-of-range label.
                if (unpackedIndex < 0 || unpackedIndex >= FIELD_LIST_LENGTH || parts[i].length() <= 1) { 
                    // Bad index means it doesn't fit in our agreed content of the 'arrayed' environment, so it goes into the special last field.
                    if (unpacked[FIELD_LIST_LENGTH] == null) {
                        // Invalid parts are kept whole, label included, and later ones are joined
                        // with the separator.
                        unpacked[FIELD_LIST_LENGTH] = parts[i]; // First invalid item just gets the entry
                    } else {
                        // Next invalid item keeps its fieldLabel and is appended to all the others in the special field
                        unpacked[FIELD_LIST_LENGTH] += (SEPARATOR_FIELDS + parts[i]); 
                    }
                } else {
                    // If a label repeats, the later part overwrites the earlier one.
                    unpacked[unpackedIndex] = parts[i].substring(1);
                }
            }
        }
        
        return unpacked;
    }
}
