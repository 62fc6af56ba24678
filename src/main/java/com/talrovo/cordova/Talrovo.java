/*
 * Bridges a Cordova JavaScript front end to the Talrovo SDK. execute matches each action string to
 * a handler method here, or asks each use-case group in a fixed order for a use case that runs
 * itself and answers through the callback. The init action builds the SDK from a
 * brand-and-environment config asset, migrating stored data on the first run, then creates every
 * use-case group around that one sdkInstance. The environment choice and the first-run mark live
 * in preferences through TalrovoFlags. Event subscriptions, the universal ticket actions provider,
 * the account barcode generator and the remote logger are fields set by one action and read by
 * later ones.
 */
package com.talrovo.cordova;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Resources;

import com.talrovo.android.platform.crypto.EncryptionKeyLoader;
import com.talrovo.android.platform.system.EntropyGatherer;
import com.talrovo.cordova.mappers.ticket.TicketDetailsForShortcutMapper;
import com.talrovo.cordova.usecases.BaseUseCase;
import com.talrovo.cordova.usecases.ExecuteBrokerRequestUseCase;
import com.talrovo.cordova.usecases.GetLocalEnvironmentUseCase;
import com.talrovo.cordova.usecases.account.AccountUseCases;
import com.talrovo.cordova.usecases.accountbasedticketing.AccountBasedTicketingUseCases;
import com.talrovo.cordova.usecases.branddata.BrandDataUseCases;
import com.talrovo.cordova.usecases.inappmessaging.InAppMessagingUseCases;
import com.talrovo.cordova.usecases.purchase.PurchaseUseCases;
import com.talrovo.cordova.usecases.storage.MigrateStoredDataUseCase;
import com.talrovo.cordova.usecases.storage.StorageUseCases;
import com.talrovo.cordova.usecases.storedvalue.StoredValueUseCases;
import com.talrovo.cordova.usecases.ticket.TicketUseCases;
import com.talrovo.cordova.usecases.wallet.WalletUseCases;
import com.talrovo.cordovaplugin.GeolocationPermissionsHelper;
import com.talrovo.cordovaplugin.TalrovoNativeStorage;
import com.talrovo.platform.crypto.EncryptionHelper;
import com.talrovo.platform.crypto.EncryptionManagerFactory;
import com.logentries.logger.AndroidLogger;
import com.belsavik.talrovo.sdk.AndroidTalroVoSdk;
import com.belsavik.talrovo.sdk.AndroidTalroVoSdkBuilder;
import com.belsavik.talrovo.sdk.UseCaseResult;
import com.belsavik.talrovo.sdk.generators.abt.AccountBarcodeGenerator;
import com.belsavik.talrovo.sdk.generators.abt.PayloadGenerationResult;
import com.belsavik.talrovo.sdk.models.account.LoginStatus;
import com.belsavik.talrovo.sdk.models.data_migration.MigrationData;
import com.belsavik.talrovo.sdk.models.info.LocalEnvironmentInfo;
import com.belsavik.talrovo.sdk.platform.events.BarcodeTokenUpdatedEvent;
import com.belsavik.talrovo.sdk.platform.events.BlockedEvent;
import com.belsavik.talrovo.sdk.platform.events.LoginEvent;
import com.belsavik.talrovo.sdk.platform.events.LogoutEvent;
import com.belsavik.talrovo.sdk.platform.events.SessionExpiredEvent;
import com.belsavik.talrovo.sdk.platform.events.Subscription;
import com.belsavik.talrovo.sdk.platform.events.WalletSyncEvent;
import com.belsavik.talrovo.sdk.ui.configuration.screens.ticket.TicketScreenConfiguration;
import com.belsavik.talrovo.sdk.ui.configuration.screens.ticket_info.TicketInfoScreenConfiguration;
import com.belsavik.talrovo.sdk.ui.features.universalticket.UniversalTicketActivity;
import com.belsavik.talrovo.sdk.ui.features.universalticket.UniversalTicketScreenConfiguration;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Cordova plugin that dispatches JS actions to the Talrovo SDK. "init" must run first: until then
 * sdkInstance, encryptionHelper and every use case group are null, so other actions throw.
 */
public class Talrovo extends CordovaPlugin {

    /**
     * Fallback error sent by generateAccountBarcode and resetDeviceData when the SDK's own error
     * cannot be turned into JSON.
     */
    private static final String ERROR_CREATING_JSON = "Error creating JSON";

    /**
     * Created in pluginInitialize and shared by the migration use cases and every use-case group,
     * so it exists before any init call.
     */
    private UseCaseExecutor useCaseExecutor;

    /**
     * Each group's getUseCase returns null for an action it does not own, which is how execute
     * falls through to the next group.
     */
    private AccountUseCases accountUseCases;
    private AccountBasedTicketingUseCases accountBasedTicketingUseCases;
    private BrandDataUseCases brandDataUseCases;
    private InAppMessagingUseCases inAppMessagingUseCases;
    private PurchaseUseCases purchaseUseCases;
    private StorageUseCases storageUseCases;
    private StoredValueUseCases storedValueUseCases;
    private TicketUseCases ticketUseCases;
    private WalletUseCases walletUseCases;

    /**
     * A single converter shared by this plugin and every use-case group it creates.
     */
    private final JsonConverter jsonConverter = new JsonConverter();

    /**
     * Created by initSDK and afterwards replaced only when none exists yet or the stored brand is
     * headless.
     */
    private AndroidTalroVoSdk sdkInstance;
    /**
     * Filled only through the callback passed to AccountBasedTicketingUseCases in
     * initUseCaseExecutors; generateAccountBarcode reads it, so it stays null until that group has
     * delivered a generator.
     */
    public AccountBarcodeGenerator accountBarcodeGenerator;

    /**
     * Subscriptions from the latest onEvent call, kept so a repeat call can cancel them before
     * subscribing again.
     */
    private ArrayList<Subscription> subscriptions = new ArrayList<>();
    /**
     * Set by initUniversalTicket; showUniversalTicket hands it the JS callback, so
     * initUniversalTicket has to run first.
     */
    private ConfigureUniversalTicketActions myTicketProvider;

    /**
     * Built in initSDK from the brand's key asset; encryptMpgRequest and decryptMpgResponse both
     * depend on it.
     */
    private EncryptionHelper encryptionHelper;

    @Override
    protected void pluginInitialize() {
        super.pluginInitialize();
        // The executor must exist before init, because initSDK's migration use cases and every
        // use-case group are handed it.
        this.useCaseExecutor = new UseCaseExecutor(this.cordova);
        // The geolocation permission check runs at plugin load, whether or not init ever follows.
        new GeolocationPermissionsHelper(this, new TalrovoNativeStorage(this.cordova.getContext()))
                .askForGeolocationPermissionIfMissing();
    }

    @Override
    public boolean execute(final String action, final JSONArray args, final CallbackContext callbackContext) {

        try {

            if (action.equals("init")) {
                // Locking on the class object serialises init with initUniversalTicket, so the SDK
                // instance and the groups built from it are swapped as one step.
                synchronized (Talrovo.class) {
                    initSDK(callbackContext, args);
                    // Groups are built after initSDK so that each one receives the instance it
                    // just created.
                    initUseCaseExecutors();
                }
                return true;
            }

            if (action.equals("onEvent")) {
                onEvent(callbackContext);
                return true;
            }

            // getSdkEnvironment and the three setters only read or write a stored preference, so
            // they work before init; a new value is used the next time initSDK builds an SDK.
            if (action.equals("getSdkEnvironment")) {
                getSdkEnvironment(callbackContext);
                return true;
            }

            if (action.equals("setSdkEnvironmentUAT")) {
                setSdkEnvironment(callbackContext, TalrovoFlags.SDK_ENVIRONMENT_UAT);
                return true;
            }

            if (action.equals("setSdkEnvironmentIntegration")) {
                setSdkEnvironment(callbackContext, TalrovoFlags.SDK_ENVIRONMENT_INTEGRATION);
                return true;
            }

            if (action.equals("setSdkEnvironmentLive")) {
                setSdkEnvironment(callbackContext, TalrovoFlags.SDK_ENVIRONMENT_LIVE);
                return true;
            }

            BaseUseCase useCase;

            // Groups are asked in this fixed order and the first non-null use case wins, so an
            // action name claimed by two groups goes to the earlier one.
            useCase = this.accountUseCases.getUseCase(action, args, callbackContext);
            if (useCase != null) {
                useCase.execute();
                return true;
            }

            useCase = this.accountBasedTicketingUseCases.getUseCase(action, args, callbackContext);
            if (useCase != null) {
                useCase.execute();
                return true;
            }

            useCase = this.brandDataUseCases.getUseCase(action, args, callbackContext);
            if (useCase != null) {
                useCase.execute();
                return true;
            }

            // The in-app messaging and wallet groups choose by action name alone and take no args.
            useCase = this.inAppMessagingUseCases.getUseCase(action, callbackContext);
            if (useCase != null) {
                useCase.execute();
                return true;
            }

            useCase = this.purchaseUseCases.getUseCase(action, args, callbackContext);
            if (useCase != null) {
                useCase.execute();
                return true;
            }

            useCase = this.storageUseCases.getUseCase(action, args, callbackContext);
            if (useCase != null) {
                useCase.execute();
                return true;
            }

            useCase = this.storedValueUseCases.getUseCase(action, args, callbackContext);
            if (useCase != null) {
                useCase.execute();
                return true;
            }

            useCase = this.ticketUseCases.getUseCase(action, args, callbackContext);
            if (useCase != null) {
                useCase.execute();
                return true;
            }

            useCase = this.walletUseCases.getUseCase(action, callbackContext);
            if (useCase != null) {
                useCase.execute();
                return true;
            }

            // Actions below are reached only after every group has declined, so no group may claim
            // these names.
            if (action.equals("generateAccountBarcode")) {
                this.generateAccountBarcode(callbackContext);
                return true;
            }

            if (action.equals("refreshTicketShortcuts")) {
                // Nothing is sent back to JS on success here; only a JSONException while reading
                // args produces an answer, through the catch below.
                refreshTicketShortcuts(args);
                return true;
            }

            if (action.equals("initUniversalTicket")) {
                // Shares the init lock so the provider is never installed on an instance that init
                // is replacing.
                synchronized (Talrovo.class) {
                    initUniversalTicket(callbackContext, args);
                    return true;
                }
            }

            if (action.equals("showUniversalTicket")) {
                showUniversalTicket(callbackContext, args);
                return true;
            }

            if (action.equals("log")) {
                log(callbackContext, args);
                return true;
            }

            if (action.equals("logSdkError")) {
                logSdkError(callbackContext, args);
                return true;
            }

            if (action.equals("getLocalEnvironment")) {
                new GetLocalEnvironmentUseCase(this.useCaseExecutor, this.sdkInstance, callbackContext).execute();
                return true;
            }

            if (action.equals("resetDeviceData")) {
                resetDeviceData(callbackContext);
                return true;
            }

            if (action.equals("executeBrokerRequest")) {
                new ExecuteBrokerRequestUseCase(this.useCaseExecutor, this.sdkInstance, callbackContext, this.jsonConverter, args).execute();
                return true;
            }

            if (action.equals("encryptMpgRequest")) {
                encryptMpgRequest(callbackContext, args);
                return true;
            }

            if (action.equals("decryptMpgResponse")) {
                decryptMpgResponse(callbackContext, args);
                return true;
            }

            // Apple Pay is an iOS-only action, so Android answers it with an error instead of
            // returning false.
            if (action.equals("purchaseRequestApplePay")) {
                callbackContext.error("Requesting Apple Pay on Android. Something is wrong.");
                return true;
            }

        } catch (JSONException e) {
            // Any JSONException thrown while reading args in the branches above lands here;
            // returning false reports the action to Cordova as unhandled.
            callbackContext.error("ERROR_READING_JSON");
            return false;
        }

        // Reached for any action name nothing above matched.
        return false;
    }

    /**
     * Opens the config asset chosen by getSdkConfigFileName under public/assets/configuration and
     * passes the stream to the builder; a missing asset makes open throw IOException, which
     * initSDK reports to JS.
     */
    private AndroidTalroVoSdkBuilder createSdkBuilder(String brandId, int sdkEnvironment) throws IOException {
        String configFileName = getSdkConfigFileName(brandId, sdkEnvironment);
        Application application =  this.cordova.getActivity().getApplication();
        InputStream inputStream = application.getAssets().open("public/assets/configuration/" + configFileName);

        AndroidTalroVoSdkBuilder sdkBuilder = AndroidTalroVoSdk.builder()
                .application(application)
                .configuration(inputStream);

        return sdkBuilder;
    }

    /**
     * Example: brand "abc" gives "uat.abc.config.justrideconfig" for UAT and
     * "integration.abc.config.justrideconfig" for integration. Live, or any other value, gives
     * "abc.config.justrideconfig".
     */
    private String getSdkConfigFileName(String brandId, int sdkEnvironment) {
        if (sdkEnvironment == TalrovoFlags.SDK_ENVIRONMENT_UAT) {
            return "uat." + brandId + ".config.justrideconfig";
        }
        if (sdkEnvironment == TalrovoFlags.SDK_ENVIRONMENT_INTEGRATION) {
            return "integration." + brandId + ".config.justrideconfig";
        }
        return brandId + ".config.justrideconfig";
    }

    private AndroidTalroVoSdk createSdkInstance(String brandId, int sdkEnvironment) throws IOException {
        return createSdkBuilder(brandId, sdkEnvironment).build();
    }

    /**
     * Uses the same builder as createSdkInstance plus the migration data, so the new instance
     * starts with the migrated state.
     */
    private AndroidTalroVoSdk createSdkInstanceAndMigrate(MigrationData migrationData, String brandId, int sdkEnvironment) throws IOException {
        return createSdkBuilder(brandId, sdkEnvironment)
                .migrationData(migrationData)
                .build();
    }

    /**
     * An IOException from opening the config or building the SDK is reported here with its
     * message; a JSONException from missing init fields escapes to execute's catch.
     */
    private void initSDK(final CallbackContext callbackContext, final JSONArray args) throws JSONException {
        try {

            // Every init field comes from the first args entry; a missing brandId, stage or colour
            // key throws before any result is sent.
            JSONObject initData = args.getJSONObject(0);
            String brandId = initData.getString("brandId");

            // TALROVO_BRAND_ID is read from the Cordova preferences; when the entry is absent the
            // default leaves isHeadless false.
            String legacyBrandId = preferences.getString("TALROVO_BRAND_ID", "");
            boolean isHeadless = legacyBrandId.toLowerCase().equals("headless");    // used to force creation of a new instance of the sdk
            String stage = initData.getString("stage");

            // The flags wrap preferences private to this activity, so the first-run mark and
            // environment survive restarts.
            TalrovoFlags flags = new TalrovoFlags(this.cordova.getActivity());


            MigrationData migrationData = null;     // Used to return information about the migration to the JS callback
            // Holds the failure from whichever migration step failed last; a later failure
            // replaces an earlier one, and init still goes on to create the SDK.
            Exception migrationException = null;

            /*
             * The sdk _must_ be first created,then migrate any stored data to
             * the new sdk before use by the cordova code
             */

            String pKeyAssetName = brandId + ".p.dat";
            Activity activity = cordova.getActivity();
            // The key asset is named brandId plus ".p.dat" in the activity assets; the same
            // factory backs both the migration helper and encryptionHelper.
            EncryptionKeyLoader keyLoader = new EncryptionKeyLoader(pKeyAssetName, activity.getAssets());
            EncryptionManagerFactory encryptionManagerFactory =
                    new EncryptionManagerFactory(
                            keyLoader, new EntropyGatherer()
                    );
            encryptionHelper = new EncryptionHelper(encryptionManagerFactory);

            // Migration is attempted only while the SDK_INITIALISED preference is absent, that is
            // until one init has reached setSdkInitialised below.
            boolean sdkInitialised = flags.getSdkInitialised();
            int sdkEnvironment = flags.getSdkEnvironment();

            if (!sdkInitialised) {
                try {
                    // The helper receives its encryption instance from the same factory that
                    // encryptionHelper wraps.
                    SdkMigrationHelper sdkMigrationHelper =
                            new SdkMigrationHelper(brandId, stage, this.cordova, encryptionManagerFactory.getInstance());

                    try {
                        // A null result means there is nothing to migrate; sdkInstance is then
                        // left unset here and created plainly below.
                        migrationData = sdkMigrationHelper.createMigrationData();
                        if (migrationData != null) {
                            // Migration data found - re initSdk sdk with migration data
                            this.sdkInstance = createSdkInstanceAndMigrate(migrationData, brandId, sdkEnvironment);

                            // call useCases to travel data
                            new MigrateStoredDataUseCase(this.useCaseExecutor, this.sdkInstance, "onboardingsSeen", sdkMigrationHelper).execute();
                            // Each stored key gets its own use case, all bound to the freshly
                            // migrated instance through the shared executor.
                            new MigrateStoredDataUseCase(this.useCaseExecutor, this.sdkInstance, "recentTrips", sdkMigrationHelper).execute();
                            new MigrateStoredDataUseCase(this.useCaseExecutor, this.sdkInstance, "favouriteTrips", sdkMigrationHelper).execute();

                        }
                    } catch (Exception e) {
                        migrationException = e;
                    }

                    try {
                        // Clearing is attempted even when creating or applying the migration data
                        // threw, and its own failure overwrites any earlier migrationException.
                        sdkMigrationHelper.clearMigrationData();
                    } catch (Exception e) {
                        migrationException = e;
                    }

                } catch (Exception e) {
                    // Catches a failure while constructing the migration helper itself.
                    migrationException = e;
                }
            }

            // Covers the no-migration path and a migration that failed before building; on a
            // repeat init the existing instance is kept.
            if (this.sdkInstance == null) {
                this.sdkInstance = createSdkInstance(brandId, sdkEnvironment);
            }
            // When the stored brand is headless, a second build runs even right after the one
            // above.
            if (isHeadless && this.sdkInstance != null) {
                this.sdkInstance = null; // Get garbage collected
                this.sdkInstance = createSdkInstance(brandId, sdkEnvironment);
            }

            // Set SdkInitialised flag
            if (!sdkInitialised) {
                // Set once an SDK exists, even if migration recorded an error, so later inits skip
                // the migration block.
                flags.setSdkInitialised();
            }

            // Set UI colours
            String primaryColour = initData.getString("colorPrimary");
            String secondaryColour = initData.getString("colorSecondary");
            String textColour = initData.getString("colorText");

            // The primary colour drives navigation bars and buttons, the text colour drives their
            // tints and labels, and the secondary colour is used only on the ticket-info tabs.
            TicketScreenConfiguration ticketScreenConfiguration = this.sdkInstance.getUiConfiguration().getTicketScreenConfiguration();
            ticketScreenConfiguration.setNavigationBarBackgroundColour(primaryColour);
            ticketScreenConfiguration.setNavigationBarTintColour(textColour);
            ticketScreenConfiguration.setTicketButtonBackgroundColour(primaryColour);
            ticketScreenConfiguration.setTicketButtonTextColour(textColour);
            ticketScreenConfiguration.setVisValBarcodeToggleBackgroundColour(primaryColour);

            TicketInfoScreenConfiguration ticketInfoScreenConfiguration = this.sdkInstance.getUiConfiguration().getTicketInfoScreenConfiguration();
            ticketInfoScreenConfiguration.setInactiveTabBackgroundColour(secondaryColour);
            ticketInfoScreenConfiguration.setActiveTabTextColour(secondaryColour);
            ticketInfoScreenConfiguration.setInactiveTabTextColour(textColour);
            ticketInfoScreenConfiguration.setNavigationBarBackgroundColour(primaryColour);
            ticketInfoScreenConfiguration.setNavigationBarTintColour(textColour);


            // Example: with no migration JS gets {}. Migration data without an error gives
            // initialisationWithMigrationToJson. Any recorded exception takes precedence and gives
            // the error form, even when migration data was produced.
            if (migrationData == null && migrationException == null) {
                // no migration took place success on blank object
                callbackContext.success(new JSONObject());
            } else {
                callbackContext.success((migrationException != null) ? this.jsonConverter.initialisationWithMigrationErrorToJson(migrationException) : this.jsonConverter.initialisationWithMigrationToJson(migrationData));
            }
        } catch (IOException e) {
            // The plugin then has a usable SDK only if an earlier init created one.
            callbackContext.error(e.getMessage());
            return;
        }
    }


    /**
     * Every group receives the current sdkInstance and the shared executor; the lambda lets the
     * account-based-ticketing group publish its barcode generator back into this plugin's field.
     */
    private void initUseCaseExecutors() {
        AccountBasedTicketingUseCases.AccountBarcodeGeneratorCallback accountBarcodeGeneratorCallback = accountBarcodeGenerator -> this.accountBarcodeGenerator = accountBarcodeGenerator;
        this.accountUseCases = new AccountUseCases(this.useCaseExecutor, this.sdkInstance, this.jsonConverter);
        this.accountBasedTicketingUseCases = new AccountBasedTicketingUseCases(this.useCaseExecutor, this.sdkInstance, this.jsonConverter, accountBarcodeGeneratorCallback);
        this.brandDataUseCases = new BrandDataUseCases(this.useCaseExecutor, this.sdkInstance);
        this.inAppMessagingUseCases = new InAppMessagingUseCases(this.useCaseExecutor, this.sdkInstance, this.jsonConverter);
        this.purchaseUseCases = new PurchaseUseCases(this.useCaseExecutor, this.sdkInstance, this.jsonConverter);
        this.storageUseCases = new StorageUseCases(this.useCaseExecutor, this.sdkInstance, this.jsonConverter);
        this.storedValueUseCases = new StoredValueUseCases(this.useCaseExecutor, this.sdkInstance, this.jsonConverter);
        this.ticketUseCases = new TicketUseCases(this.useCaseExecutor, this.sdkInstance, this.jsonConverter);
        this.walletUseCases = new WalletUseCases(this.useCaseExecutor, this.sdkInstance);
    }

    /**
     * Reads args[0].actions and builds a provider from them plus the app resources and package
     * name, replacing any provider set earlier on the SDK's UI configuration.
     */
    private void initUniversalTicket(CallbackContext callbackContext, JSONArray args) throws JSONException {
        JSONObject data = args.getJSONObject(0);
        JSONArray actions = data.getJSONArray("actions");

        Resources resources = cordova.getContext().getResources();
        String packageName = cordova.getContext().getPackageName();

        myTicketProvider = new ConfigureUniversalTicketActions(this.sdkInstance, actions, resources, packageName);
        sdkInstance.getUiConfiguration().setUniversalTicketActionsProvider(myTicketProvider);
        callbackContext.success();
    }

    /**
     * Requires a generator already delivered by the account-based-ticketing group; a failed
     * payload is returned as the SDK error in JSON form.
     */
    private void generateAccountBarcode(CallbackContext callbackContext) {
        PayloadGenerationResult result = accountBarcodeGenerator.generatePayload();
        if (result.hasFailed()) {
            try {
                callbackContext.error(this.jsonConverter.errorToJson(result.getError()));
            } catch (JSONException e) {
                callbackContext.error(ERROR_CREATING_JSON);
            }
        } else {
            callbackContext.success(result.getPayload());
        }
    }

    /**
     * args[0] is a string of ids and labels passed through unchanged; args[1] is the ticket array
     * mapped into shortcut details.
     */
    private void refreshTicketShortcuts(JSONArray args) throws JSONException {
        Context context = cordova.getActivity().getApplicationContext();
        String idsAndLabels = args.getString(0);
        List<TicketDetailsForShortcut> tickets = TicketDetailsForShortcutMapper.fromJson(args.getJSONArray(1));
        new RefreshDynamicTicketShortcuts().refresh(context, tickets, idsAndLabels);
    }

    /**
     * The JS callback is handed to the provider so universal ticket actions can answer through it;
     * no result is sent here directly.
     */
    private void showUniversalTicket(CallbackContext callbackContext, JSONArray args) throws JSONException {
        JSONObject data = args.getJSONObject(0);
        String ticketId = data.getString("ticketId");

        // A new default screen configuration is created for every show call.
        UniversalTicketScreenConfiguration ticketScreenConfiguration = new UniversalTicketScreenConfiguration();
        myTicketProvider.setCallbackContext(callbackContext);

        UniversalTicketActivity.Companion.startActivity(this.sdkInstance, this.cordova.getActivity(), ticketId, ticketScreenConfiguration);
    }

    /**
     * Created lazily by the first log or logSdkError call from args[1].android, then reused, so
     * tokens passed in later calls are ignored.
     */
    private AndroidLogger logger;

    // Send the error to the remote logger
    private void logSdkError(CallbackContext callbackContext, JSONArray args) throws JSONException {
        // A creation failure is only printed, which leaves logger null, so this call answers with
        // an error and the next call tries again.
        if (this.logger == null) {
            Activity activity = cordova.getActivity();

            JSONObject jsonTokenIds = args.getJSONObject(1);
            String androidToken = jsonTokenIds.getString("android");

            try {
                this.logger = AndroidLogger.createInstance(activity.getApplicationContext(), false, false, false, null, 0, androidToken, false);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (this.logger != null) {
            // args[0] is sent as raw JSON text, with no app or login info added.
            JSONObject jsonField = args.getJSONObject(0);
            this.logger.log(jsonField.toString());

            callbackContext.success();

        } else{
            callbackContext.error("Logger not initialised");

        }

    }

    // Send the error, with app and login info, to the remote logger
    @Deprecated
    private void log(CallbackContext callbackContext, JSONArray args) throws JSONException {
        // Uses the same lazy setup as logSdkError; both share one logger field, so whichever runs
        // first fixes the token.
        if (this.logger == null) {
            Activity activity = cordova.getActivity();

            JSONObject jsonTokenIds = args.getJSONObject(1);
            String androidToken = jsonTokenIds.getString("android");

            try {
                this.logger = AndroidLogger.createInstance(activity.getApplicationContext(), false, false, false, null, 0, androidToken, false);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (this.logger != null) {
            JSONObject jsonField = args.getJSONObject(0);
            // Example: {"error":{...}} is used as is. {"error":"boom"} becomes {"message":"boom"}.
            // {"foo":1}, with no error key, becomes {"message":"{\"foo\":1}"}.
            JSONObject error = jsonField.optJSONObject("error");
            if (error == null) {
                String errorMessage = jsonField.optString("error", null);
                if (errorMessage == null) {
                    errorMessage = jsonField.toString();
                }
                error = new JSONObject();
                error.put("message", errorMessage);
            }

            // A caller-supplied error object is extended in place with the app and account fields.
            addAppInfoToError(error);

            this.logger.log(error.toString());

            callbackContext.success();

        } else{
            callbackContext.error("Logger not initialised");

        }
    }

    /**
     * Marks the entry sdk:true and adds app and account details where the SDK reports them. Each
     * section swallows its own JSONException, so one failed put does not stop the other section or
     * the logging.
     */
    private void addAppInfoToError(JSONObject error) throws JSONException {
        error.put("sdk", true);

        // App info
        try {
            // Only a successful local-environment lookup adds fields; a failed lookup leaves them
            // out silently.
            UseCaseResult<LocalEnvironmentInfo> info = this.sdkInstance.getLocalEnvironmentInfo();
            if (!info.hasFailed()) {
                LocalEnvironmentInfo localInfo = info.getResponse();
                error.put("appId", localInfo.getAppId());
                error.put("brandId", localInfo.getBrandId());
                error.put("version", localInfo.getAppVersion());
                error.put("model", localInfo.getDeviceModel());
                error.put("platform", localInfo.getPlatformName());
            };
        } catch (JSONException e) {
            // Do nothing
        }

        // Login Info

        try {
            UseCaseResult<LoginStatus> loginStatusResult = this.sdkInstance.getAccountUseCases().getLoginStatus();
            if (!loginStatusResult.hasFailed()) {
                LoginStatus loginStatus = loginStatusResult.getResponse();
                // accountId is added only for a logged-in user.
                if (loginStatus.isLoggedIn()) {
                    error.put("accountId", loginStatus.getUserAccount().getAccountId());
                }
            }
        } catch (JSONException e) {
            // Do nothing
        }
    }

    /**
     * Each call cancels the earlier subscriptions and subscribes six event types to the new
     * callback, so only the latest JS listener receives events.
     */
    private void onEvent(CallbackContext callbackContext) {

        for (Subscription subscription : this.subscriptions) {
            subscription.cancel();
        }

        // A fresh list replaces the cancelled subscriptions so they are not cancelled twice on the
        // next call.
        this.subscriptions = new ArrayList<>();

        // All six subscriptions share one callback context; JS tells events apart by the payload
        // each callback builds, such as the "type" field for login.
        this.subscriptions.add(this.sdkInstance.getNotificationService().subscribe(LoginEvent.class, new LoginEventCallback(callbackContext)));
        this.subscriptions.add(this.sdkInstance.getNotificationService().subscribe(LogoutEvent.class, new LogoutEventCallback(callbackContext)));
        this.subscriptions.add(this.sdkInstance.getNotificationService().subscribe(BlockedEvent.class, new BlockedEventCallback(callbackContext, this.jsonConverter)));
        this.subscriptions.add(this.sdkInstance.getNotificationService().subscribe(SessionExpiredEvent.class, new SessionExpiredEventCallback(callbackContext)));
        this.subscriptions.add(this.sdkInstance.getNotificationService().subscribe(WalletSyncEvent.class, new WalletSyncEventCallback(callbackContext)));
        this.subscriptions.add(this.sdkInstance.getNotificationService().subscribe(BarcodeTokenUpdatedEvent.class, new BarcodeTokenUpdatedEventCallback(callbackContext)));

    }

    private void resetDeviceData(CallbackContext callbackContext){
        // Runs synchronously; success carries no payload, and failure carries the SDK error as
        // JSON.
        final UseCaseResult<Void> result = this.sdkInstance.resetDeviceData();
        if (result.hasFailed()) {
            try {
                callbackContext.error(this.jsonConverter.errorToJson(result.getError()));
            } catch (JSONException e) {
                callbackContext.error(ERROR_CREATING_JSON);
            }
        } else {
            callbackContext.success();
        }
    }

    /*
     Encrypt the Purchase request on the device
     */
    private void encryptMpgRequest(CallbackContext callbackContext, JSONArray args) throws JSONException {
        // Expects the plaintext under args[0].data; encryptionHelper exists only after init.
        JSONObject purchaseData = args.getJSONObject(0);
        String purchaseRequest = purchaseData.getString("data");

        try{
            // Only an IOException from encryption is turned into a JS error with its message.
            String encryptedRequest = encryptionHelper.encrypt(purchaseRequest);
            callbackContext.success(encryptedRequest);
        }catch (IOException e) {
            callbackContext.error(e.getMessage());
        }
    }

    /*
     Decrypt the Mpg Response on the device
     */
    private void decryptMpgResponse(CallbackContext callbackContext, JSONArray args) throws JSONException {
        JSONObject encryptedResponse = args.getJSONObject(0);
        // Expects the ciphertext under args[0].data.
        String purchaseResponse = encryptedResponse.getString("data");

        try{
            // Any exception from decryption, not just IOException, is sent back as a JS error with
            // its message.
            String mpgResponse = encryptionHelper.decrypt(purchaseResponse);
            callbackContext.success(mpgResponse);
        }catch (Exception e) {
            callbackContext.error(e.getMessage());
        }

    }


    /**
     * Persists the choice only; the running SDK keeps its environment until initSDK builds a new
     * instance, which happens only when none exists or the brand is headless.
     */
    private void setSdkEnvironment(CallbackContext callbackContext, int sdkEnvironment) throws JSONException {
        try{
            TalrovoFlags flags = new TalrovoFlags(this.cordova.getActivity());
            flags.setSdkEnvironment(sdkEnvironment);

            callbackContext.success();
        }catch (Exception e) {
            callbackContext.error(e.getMessage());
        }
    }

    private void getSdkEnvironment(CallbackContext callbackContext) throws JSONException {
        try{
            TalrovoFlags flags = new TalrovoFlags(this.cordova.getActivity());
            // An unknown stored code is already read back as live here.
            int sdkEnvironment = flags.getSdkEnvironment();

            JSONObject jsonObject = jsonConverter.sdkEnvironmentToJson(sdkEnvironment);

            callbackContext.success(jsonObject);
        }catch (Exception e) {
            callbackContext.error(e.getMessage());
        }
    }



}
