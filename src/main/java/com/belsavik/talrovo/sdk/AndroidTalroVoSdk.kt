package com.belsavik.talrovo.sdk

import android.app.Application

import com.belsavik.talrovo.sdk.error.Error
import com.belsavik.talrovo.sdk.exception.TalroVoSdkException
import com.belsavik.talrovo.sdk.exception.MissingSDKException
import com.belsavik.talrovo.sdk.internal.models.config.SdkConfiguration
import com.belsavik.talrovo.sdk.jobs.common.refresh.RefreshSavedDataJob
import com.belsavik.talrovo.sdk.jobs.common.reset.ResetDeviceDataUseCase
import com.belsavik.talrovo.sdk.jobs.data_migration.MigrateDataJob
import com.belsavik.talrovo.sdk.jobs.error_logging.ErrorLogger
import com.belsavik.talrovo.sdk.jobs.error_logging.LogAppErrorUseCase
import com.belsavik.talrovo.sdk.jobs.info.get.GetLocalEnvironmentInfoUseCase
import com.belsavik.talrovo.sdk.jobs.network.broker.BrokerHttpUseCase
import com.belsavik.talrovo.sdk.jobs.storage.DeleteOldCachedFilesJob
import com.belsavik.talrovo.sdk.models.data_migration.MigrationData
import com.belsavik.talrovo.sdk.models.info.LocalEnvironmentInfo
import com.belsavik.talrovo.sdk.platform.PlatformTalroVoSdk
import com.belsavik.talrovo.sdk.platform.events.EventBus
import com.belsavik.talrovo.sdk.platform.events.NotificationService
import com.belsavik.talrovo.sdk.platform.events.PlatformEventsNotifier
import com.belsavik.talrovo.sdk.platform.jobs.PlatformJobExecutor
import com.belsavik.talrovo.sdk.platform.lifecycle.ForegroundDetector
import com.belsavik.talrovo.sdk.platform.storage.FileStorageMigrationExecutor
import com.belsavik.talrovo.sdk.service_locator.ServiceLocator
import com.belsavik.talrovo.sdk.ui.UiElements
import com.belsavik.talrovo.sdk.ui.configuration.UiConfiguration

import java.util.LinkedHashMap

/**
 * Android-specific version of the Talrovo SDK.
 *
 * Configuration of the SDK is done using the [AndroidTalroVoSdkBuilder] class.
 *
 * Individual instances of this class are uniquely identified by a combination of the
 * [SdkConfiguration.brandId] and [SdkConfiguration.environment].
 */
open class AndroidTalroVoSdk protected constructor(
    foregroundDetectorEnabled: Boolean,
    errorLoggingEnabled: Boolean,
    infoLoggingEnabled: Boolean,
    private val application: Application,
    sdkConfiguration: SdkConfiguration,
    /**
     * The initialised [UiConfiguration] for the SDK.
     */
    val uiConfiguration: UiConfiguration,
    migrationData: MigrationData?,
) : PlatformTalroVoSdk(
    AndroidServiceLocator(
        sdkConfiguration,
        application,
        uiConfiguration,
        errorLoggingEnabled,
        infoLoggingEnabled
    )
) {

    private var foregroundDetector: ForegroundDetector? = null

    /**
     * Provides access to classes related to Purchases such as [Ticket]s or [Agreement]s
     */
    val purchaseUseCases: PurchaseUseCases

    /**
     * Provides access to classes related to brand data
     */
    val brandDataUseCases: BrandDataUseCases

    /**
     * Provides access to classes related to accounts
     */
    val accountUseCases: AccountUseCases

    /**
     * Provides access to classes related to stored value accounts
     */
    val storedValueUseCases: StoredValueUseCases

    /**
     * Provides access to classes related to wallets (i.e. persisted payment methods)
     */
    val walletUseCases: WalletUseCases

    /**
     * Provides access to classes related to tickets
     */
    val ticketUseCases: TicketUseCases

    /**
     * Provides access to classes related to file storage
     */
    val storageUseCases: StorageUseCases

    /**
     * Provides access to classes related to account based ticketing system
     */
    val accountBasedTicketingUseCases: AccountBasedTicketingUseCases

    /**
     * Provides access to classes related to in-app messaging
     */
    val inAppMessagingUseCases: InAppMessagingUseCases

    /**
     * The [NotificationService] instance for the SDK.
     */
    val notificationService: NotificationService

    /**
     * The [TalrovoSDKConfig] used to configure the SDK.
     */
    val configuration: TalrovoSDKConfig

    internal val uiElements: UiElements

    internal val errorLogger: ErrorLogger

    /**
     * Declared before the init block, so it is already set when the use case groups are built from
     * it.
     */
    private val useCaseExecutor = UseCaseExecutor(serviceLocator)

    /**
     * The unique brand ID for this SDK instance;
     */
    val brandId: String

    init {

        this.purchaseUseCases = PurchaseUseCases(serviceLocator, useCaseExecutor)
        this.brandDataUseCases = BrandDataUseCases(serviceLocator, useCaseExecutor)
        this.accountUseCases = AccountUseCases(serviceLocator, useCaseExecutor)
        this.storedValueUseCases = StoredValueUseCases(serviceLocator, useCaseExecutor)
        this.walletUseCases = WalletUseCases(serviceLocator, useCaseExecutor)
        this.ticketUseCases = TicketUseCases(serviceLocator, useCaseExecutor)
        this.storageUseCases = StorageUseCases(serviceLocator, useCaseExecutor)
        this.accountBasedTicketingUseCases = AccountBasedTicketingUseCases(serviceLocator, useCaseExecutor)
        this.inAppMessagingUseCases = InAppMessagingUseCases(serviceLocator, useCaseExecutor)
        // The cast requires the registered PlatformEventsNotifier to be an EventBus; any other
        // implementation throws ClassCastException during construction.
        this.notificationService = NotificationService(
            serviceLocator.get(PlatformEventsNotifier::class.java) as EventBus)
        this.configuration = TalrovoSDKConfig(
            brandId = sdkConfiguration.brandId,
            environment = sdkConfiguration.environment,
            hostname = sdkConfiguration.hostname
        )
        this.uiElements = UiElements(serviceLocator)
        this.errorLogger = serviceLocator.get(ErrorLogger::class.java)

        // Taken from the same configuration as configuration.brandId, so both always hold the same
        // value.
        this.brandId = sdkConfiguration.brandId

        // File storage migration is started before client app data is migrated and before the
        // first foreground refresh, so both run after the migration has been kicked off.
        startAsyncSdkMigrationTask()
        // Throws TalroVoSdkException if the supplied data fails to migrate, which aborts
        // construction; null migration data is skipped.
        migrateDataFromClientApp(migrationData)

        if (foregroundDetectorEnabled) {
            registerForegroundDetector(application, serviceLocator)
        }
        // Registration runs last in init, so a lookup by identifier never returns an instance
        // whose construction threw, for example from a failed data migration. A second instance
        // with the same brand ID and environment replaces the earlier entry.
        instanceMap[identifier] = this
    }

    /**
     * The unique identifier for this SDK instance.
     *
     * This is a combination of the [SdkConfiguration.brandId] and [SdkConfiguration.environment].
     */
    val identifier: String
        get() = getIdentifier(configuration.brandId, configuration.environment)

    /**
     * Retrieve [LocalEnvironmentInfo] about the app's current execution environment.
     */
    @Deprecated(
        message = "This function will be removed in a future version of the Talrovo SDK.",
        replaceWith = ReplaceWith(
            "localEnvironmentInfo()"
        ),
        level = DeprecationLevel.WARNING
    )
    fun getLocalEnvironmentInfo(useCaseCallback: UseCaseCallback<LocalEnvironmentInfo>) {
        val gleiuc = serviceLocator.get(GetLocalEnvironmentInfoUseCase::class.java)
        useCaseExecutor.execute({ gleiuc.execute() }, useCaseCallback)
    }

    /**
     * Retrieve [LocalEnvironmentInfo] about the app's current execution environment.
     *
     * The result contains a [LocalEnvironmentInfo] object that includes details about the device, its
     * configuration, and the app's environment.
     */
    @Suppress("unused")
    fun getLocalEnvironmentInfo(): UseCaseResult<LocalEnvironmentInfo> {
        // Runs synchronously on the calling thread, unlike the callback variant, which goes
        // through the use case executor.
        val result = serviceLocator.get(GetLocalEnvironmentInfoUseCase::class.java).execute()
        return UseCaseResult(result)
    }

    @Suppress("unused")
    fun resetDeviceData(): UseCaseResult<Void> {
        val rdduc = serviceLocator.get(ResetDeviceDataUseCase::class.java)
        return UseCaseResult(rdduc.execute())
    }

    /**
     * Delete all client data from this device.
     *
     * This will delete all data cached and stored on this device from all users.
     * This function should not be called unless absolutely required since it can degrade
     * performance.
     */
    @Deprecated(
        message = "This function will be removed in a future version of the Talrovo SDK.",
        replaceWith = ReplaceWith(
            "resetDeviceData()"
        ),
        level = DeprecationLevel.WARNING
    )
    fun resetDeviceData(useCaseCallback: UseCaseCallback<Void>) {
        val rdduc = serviceLocator.get(ResetDeviceDataUseCase::class.java)
        useCaseExecutor.execute({ rdduc.execute() }, useCaseCallback)
    }

    @Suppress("unused")
    fun executeBrokerRequest(
        httpMethod: String,
        endpoint: String,
        requestBody: String
    ): UseCaseResult<String> {
        val bhuc = serviceLocator.get(BrokerHttpUseCase.Factory::class.java)
            .create(httpMethod, endpoint, requestBody)
        return UseCaseResult(bhuc.execute())
    }

    /**
     * Use this method to execute a broker request.
     *
     * Some functionality of the SDK requires the client app to pass on broker requests to a backend handled by Talrovo.
     * These requests should be covered by REST definitions provided to the client app by Talrovo.
     */
    @Deprecated(
        message = "This function will be removed in a future version of the Talrovo SDK.",
        replaceWith = ReplaceWith(
            "executeBrokerRequest(httpMethod:endpoint:requestBody:)"
        ),
        level = DeprecationLevel.WARNING
    )
    fun executeBrokerRequest(
        httpMethod: String,
        endpoint: String,
        requestBody: String,
        useCaseCallback: UseCaseCallback<String>
    ) {
        val bhuc = serviceLocator.get(BrokerHttpUseCase.Factory::class.java)
            .create(httpMethod, endpoint, requestBody)
        // The use case object itself is handed to the executor, while the other callback methods
        // wrap an execute call in a lambda.
        useCaseExecutor.execute(bhuc, useCaseCallback)
    }

    @Suppress("unused")
    fun logAppError(errorToLog: Error): UseCaseResult<Void> {
        val laeuc = serviceLocator.get(LogAppErrorUseCase::class.java)
        return UseCaseResult(laeuc.logError(errorToLog))
    }

    private fun registerForegroundDetector(application: Application, serviceLocator: ServiceLocator) {
        val listener = ForegroundDetector.OnAppForegroundedListener {
            refreshSavedData(serviceLocator)
        }
        // The detector is kept in a field and registered for activity lifecycle callbacks on the
        // application; it is never unregistered here.
        foregroundDetector = ForegroundDetector(listener).also {
            application.registerActivityLifecycleCallbacks(it)
        }
        // Fires the listener once by hand so saved data is refreshed at start-up rather than only
        // on the next return to the foreground.
        listener.onAppForegrounded()
    }

    /**
     * This is non-time critical logic intended to refresh the server data that is held on the device.
     */
    private fun refreshSavedData(serviceLocator: ServiceLocator) {
        val executor = serviceLocator.get(PlatformJobExecutor::class.java)

        val refreshSavedDataJob = serviceLocator.get(RefreshSavedDataJob::class.java)
        // The refresh and the cache cleanup are submitted as two separate jobs, so a failure in
        // one does not stop the other from being queued.
        executor.execute {
            refreshSavedDataJob.execute()
        }

        val deleteOldCachedFilesJob = serviceLocator.get(DeleteOldCachedFilesJob::class.java)
        executor.execute {
            deleteOldCachedFilesJob.deleteOldCachedFiles()
        }
    }

    /**
     *  Starts the asynchronous migration of the SDK's file storage.
     */
    private fun startAsyncSdkMigrationTask() {
        serviceLocator.get(FileStorageMigrationExecutor::class.java).startAsyncMigration()
    }

    /**
     *  Attempts to migrate the provided data into the Talrovo SDK
     */
    @Throws(TalroVoSdkException::class)
    private fun migrateDataFromClientApp(migrationData: MigrationData?) {
        migrationData?.let {
            val result = serviceLocator.get(MigrateDataJob.Factory::class.java).create(migrationData).execute()

            if (result.hasFailed()) {
                throw TalroVoSdkException(
                    "Failed migrating the provided data into the Talrovo SDK: " + result.failure.recursiveErrorDescription
                )
            }
        }
    }

    companion object {
        fun getIdentifier(brandId: String, environment: String): String {
            // Joined with a hyphen without escaping, so a brand ID that itself contains a hyphen
            // can yield the same key as a different brand and environment pair.
            return "$brandId-$environment"
        }

        /**
         * Map of instances of [AndroidTalroVoSdk] keyed by [AndroidTalroVoSdk.identifier].
         */
        @JvmStatic
        protected val instanceMap: MutableMap<String, AndroidTalroVoSdk> = LinkedHashMap()

        /**
         * Returns a [AndroidTalroVoSdkBuilder] used to instantiate a [AndroidTalroVoSdk].
         *
         * Foreground detector is enabled by default.
         */
        @JvmStatic
        fun builder(): AndroidTalroVoSdkBuilder {
            return AndroidTalroVoSdkBuilder(true)
        }

        /**
         * Returns a [AndroidTalroVoSdkBuilder] used to instantiate a [AndroidTalroVoSdk].
         *
         * @param foregroundDetectorEnabled Whether foreground detection is enabled for this SDK instance.
         * This is used to refresh data when the app is brought to the foreground.
         */
        @JvmStatic
        fun builder(foregroundDetectorEnabled: Boolean): AndroidTalroVoSdkBuilder {
            return AndroidTalroVoSdkBuilder(foregroundDetectorEnabled)
        }

        /**
         * Returns the [AndroidTalroVoSdk] instance for the given [identifier].
         *
         * @throws [MissingSDKException] if no instance is found for the given [identifier].
         */
        @Throws(MissingSDKException::class)
        @JvmStatic
        fun getInstance(identifier: String): AndroidTalroVoSdk {
            // Only instances whose constructor finished are found; a missing key throws rather
            // than returning null.
            return instanceMap[identifier] ?: throw MissingSDKException(
                "No AndroidTalroVoSdk instance found which matches the provided identifier."
            )
        }
    }
}
