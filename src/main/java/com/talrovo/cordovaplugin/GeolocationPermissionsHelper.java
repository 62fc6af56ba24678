package com.talrovo.cordovaplugin;

import android.app.Activity;
import android.app.AlertDialog;

import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;

/**
 * Asks for location permission until the user taps Deny in the rationale dialog. That denial is
 * kept in TalrovoNativeStorage, so later calls return without prompting.
 */
public class GeolocationPermissionsHelper {

    private final CordovaPlugin cordovaPlugin;
    private final TalrovoNativeStorage talrovoNativeStorage;

    public GeolocationPermissionsHelper(CordovaPlugin cordovaPlugin, TalrovoNativeStorage talrovoNativeStorage) {
        this.cordovaPlugin = cordovaPlugin;
        this.talrovoNativeStorage = talrovoNativeStorage;
    }

    public void askForGeolocationPermissionIfMissing() {
        Activity activity = cordovaPlugin.cordova.getActivity();
        // Declaring either coarse or fine location in the manifest is enough to go on.
        if (!(ContextHelper.isPermissionPresentInAndroidManifest(activity, accessCoarseLocationPermissionName) || ContextHelper.isPermissionPresentInAndroidManifest(activity, accessFineLocationPermissionName))){
            // There is nothing to ask for if permission is not present in the android manifest.
            return;
        }

        if (isLocationPermissionGranted()){
            // User already granted permission so there is no need to ask again.
            talrovoNativeStorage.setLocationPermissionDenied(false);
            return;
        }
        // Only the Deny button in the rationale dialog sets this flag. A denial in the system
        // prompt is not stored here.
        if (talrovoNativeStorage.isLocationPermissionDenied()){
            // User already denied permission
            return;
        }

        if (activity.shouldShowRequestPermissionRationale(accessFineLocationPermissionName)) {
            // Permission has not been granted yet and the system says we should show enablement popup.
            // If permission has already been denied and the user opted to not be asked again on Android M, code execution will not enter this conditional branch.
            String enablementMessage = ContextHelper.getString(activity, "com_talrovo_app_geolocation_enablement_message", "Sharing your location helps your transit agency offer better service.");
            String denyButtonText = ContextHelper.getString(activity, "com_talrovo_app_geolocation_deny_button", "Deny");
            String allowButtonText = ContextHelper.getString(activity, "com_talrovo_app_geolocation_allow_button", "Allow");
            // The dialog cannot be cancelled, so it closes only through Deny, which stores the
            // denial, or Allow, which makes the system request.
            new AlertDialog.Builder(activity)
                    .setCancelable(false)
                    .setMessage(enablementMessage)
                    .setNegativeButton(denyButtonText, (dialog, which) -> saveDenialInPersistentStorage()) // Deny
                    .setPositiveButton(allowButtonText, (dialog, which) -> askForGeolocationPermission()) // Allow
                    .show();
        } else {
            // Ask for permission
            askForGeolocationPermission();
        }
    }

    private void saveDenialInPersistentStorage() {
        talrovoNativeStorage.setLocationPermissionDenied(true);
    }

    private final String accessCoarseLocationPermissionName = "android.permission.ACCESS_COARSE_LOCATION";
    private final String accessFineLocationPermissionName = "android.permission.ACCESS_FINE_LOCATION";

    private void askForGeolocationPermission() {
        String[] locationPermissions = {accessCoarseLocationPermissionName, accessFineLocationPermissionName};
        // Both permissions are requested together under request code 0, and the user may grant
        // either one. Results go to this plugin.
        cordovaPlugin.cordova.requestPermissions(cordovaPlugin, 0, locationPermissions);
    }

    private boolean isLocationPermissionGranted() {
        CordovaInterface cordova = cordovaPlugin.cordova;
        // It's enough to have permission to at least one location access type.
        return cordova.hasPermission(accessCoarseLocationPermissionName)
                || cordova.hasPermission(accessFineLocationPermissionName);
    }

}
