package com.talrovo.android.platform.system;

import com.talrovo.platform.system.BaseDeviceIdentificationService;
import com.talrovo.platform.system.ISystemServices;

/**
 * The device environment on Android: the common fields, and the platform's name. Android has no
 * field rules of its own, so every field is checked by the common rules.
 */
public class AndroidDeviceIdentificationService extends BaseDeviceIdentificationService {

	public AndroidDeviceIdentificationService(final ISystemServices systemServices) {
		super(systemServices);
	}

	@Override
	protected void populatePlatformSpecificEnvironmentFields(final String[] environment) {
		// Only the platform slot of the environment array is written here.
		environment[INDEX_B__PLATFORM] = "Android";
	}

	@Override
	protected int checkPlatformFieldIsOk(final int fieldIndex, final String systemValue, final String storedValue) {
		// fieldIndex and both values are ignored; the answer is the same for every field.
		return CHECK_NOTCHECKED;
	}
}
