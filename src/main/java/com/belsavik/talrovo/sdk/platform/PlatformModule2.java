/*
 * Registers the platform services into a ServiceLocator, with each concrete subclass supplying the
 * implementations through abstract getters that receive the same locator. populateDependencies
 * first calls fourteen getters in a fixed order and only then registers those services, so none of
 * those getters can find a sibling that this method has added. Each of those services is added
 * twice: once paired with its interface class and once through the single-argument overload. Six
 * PlatformLogStorage instances follow, each fetched and registered before the next is fetched, and
 * are told apart by string keys. The log forwarder is fetched last, after all six storages are in
 * the locator.
 */
package com.belsavik.talrovo.sdk.platform;

import com.belsavik.talrovo.sdk.platform.crypto.PlatformSecureRandomDataGenerator;
import com.belsavik.talrovo.sdk.platform.crypto.PlatformUUIDGenerator;
import com.belsavik.talrovo.sdk.platform.events.PlatformEventsNotifier;
import com.belsavik.talrovo.sdk.platform.geolocation.PlatformGeolocationService;
import com.belsavik.talrovo.sdk.platform.info.PlatformInfo;
import com.belsavik.talrovo.sdk.platform.jobs.PlatformJobExecutor;
import com.belsavik.talrovo.sdk.platform.log.PlatformLog;
import com.belsavik.talrovo.sdk.platform.network.PlatformHttpClient;
import com.belsavik.talrovo.sdk.platform.network.PlatformNetworkTypeDetector;
import com.belsavik.talrovo.sdk.platform.observability.PlatformLogForwarder;
import com.belsavik.talrovo.sdk.platform.storage.PlatformCredentialStorage;
import com.belsavik.talrovo.sdk.platform.storage.PlatformEncryptedFileStorage;
import com.belsavik.talrovo.sdk.platform.storage.PlatformEncryptedMemoryStorage;
import com.belsavik.talrovo.sdk.platform.storage.PlatformLogStorage;
import com.belsavik.talrovo.sdk.platform.storage.PlatformPlainFileStorage;
import com.belsavik.talrovo.sdk.platform.storage.PlatformZipUtils;
import com.belsavik.talrovo.sdk.service_locator.Module;
import com.belsavik.talrovo.sdk.service_locator.ServiceLocator;

public abstract class PlatformModule2 implements Module {

    /**
     * Keys that separate the six PlatformLogStorage registrations. All six share one interface
     * type, so the class alone cannot pick one; each key is passed both with
     * PlatformLogStorage.class and on its own.
     */
    public static final String KEY_PLATFORM_ERROR_LOG_STORAGE = "platformErrorLogStorage";

    /**
     * Error-level keys for the other two storages. They are registered in this order: plain,
     * kibana, grafana.
     */
    public static final String KEY_KIBANA_PLATFORM_ERROR_LOG_STORAGE = "kibanaPlatformErrorLogStorage";
    public static final String KEY_GRAFANA_PLATFORM_ERROR_LOG_STORAGE = "grafanaPlatformErrorLogStorage";

    /**
     * Info-level keys mirror the error-level ones and are registered after all three error
     * storages.
     */
    public static final String KEY_PLATFORM_INFO_LOG_STORAGE = "platformInfoLogStorage";
    public static final String KEY_KIBANA_PLATFORM_INFO_LOG_STORAGE = "kibanaPlatformInfoLogStorage";
    public static final String KEY_GRAFANA_PLATFORM_INFO_LOG_STORAGE = "grafanaPlatformInfoLogStorage";

    @Override
    public void populateDependencies(ServiceLocator serviceLocator) {
        // Every service in this block is created before any addService call below. A getter that
        // needs another of these services from the locator will not find it, because this method
        // has not added it yet.
        PlatformLog platformLog = getPlatformLog(serviceLocator);
        PlatformHttpClient platformHttpClient = getPlatformHttpClient(serviceLocator);
        PlatformInfo platformInfo = getPlatformInfo(serviceLocator);
        PlatformCredentialStorage platformCredentialStorage = getPlatformCredentialStorage(serviceLocator);
        PlatformEncryptedFileStorage platformEncryptedFileStorage = getPlatformEncryptedFileStorage(serviceLocator);
        PlatformJobExecutor jobExecutor = getJobExecutor(serviceLocator);
        PlatformEventsNotifier eventsNotifier = getPlatformEventsNotifier(serviceLocator);
        PlatformEncryptedMemoryStorage memoryStorage = getPlatformEncryptedMemoryStorage(serviceLocator);
        PlatformSecureRandomDataGenerator secureRandomDataGenerator = getPlatformSecureRandomDataGenerator(serviceLocator);
        PlatformUUIDGenerator platformUUIDGenerator = getPlatformUUIDGenerator(serviceLocator);
        PlatformZipUtils platformZipUtils = getPlatformZipUtils(serviceLocator);
        PlatformPlainFileStorage platformPlainFileStorage = getPlatformPlainFileStorage(serviceLocator);
        PlatformGeolocationService platformGeolocationService = getPlatformGeolocationService(serviceLocator);
        PlatformNetworkTypeDetector platformNetworkTypeDetector = getPlatformNetworkTypeDetector(serviceLocator);

        // Each service is registered twice, once with its interface class and once through the
        // single-argument overload. Both calls pass the same instance, so both entries refer to
        // one object.
        serviceLocator.addService(platformLog, PlatformLog.class);
        serviceLocator.addService(platformLog);
        serviceLocator.addService(platformHttpClient, PlatformHttpClient.class);
        serviceLocator.addService(platformHttpClient);
        serviceLocator.addService(platformInfo, PlatformInfo.class);
        serviceLocator.addService(platformInfo);
        serviceLocator.addService(platformCredentialStorage, PlatformCredentialStorage.class);
        serviceLocator.addService(platformCredentialStorage);
        serviceLocator.addService(platformEncryptedFileStorage, PlatformEncryptedFileStorage.class);
        serviceLocator.addService(platformEncryptedFileStorage);
        serviceLocator.addService(jobExecutor, PlatformJobExecutor.class);
        serviceLocator.addService(jobExecutor);
        serviceLocator.addService(eventsNotifier, PlatformEventsNotifier.class);
        serviceLocator.addService(eventsNotifier);
        serviceLocator.addService(memoryStorage, PlatformEncryptedMemoryStorage.class);
        serviceLocator.addService(memoryStorage);
        serviceLocator.addService(secureRandomDataGenerator, PlatformSecureRandomDataGenerator.class);
        serviceLocator.addService(secureRandomDataGenerator);
        serviceLocator.addService(platformUUIDGenerator, PlatformUUIDGenerator.class);
        serviceLocator.addService(platformUUIDGenerator);
        serviceLocator.addService(platformZipUtils, PlatformZipUtils.class);
        serviceLocator.addService(platformZipUtils);
        serviceLocator.addService(platformPlainFileStorage, PlatformPlainFileStorage.class);
        serviceLocator.addService(platformPlainFileStorage);
        serviceLocator.addService(platformGeolocationService, PlatformGeolocationService.class);
        serviceLocator.addService(platformGeolocationService);

        // From here on, each log storage is fetched and registered before the next getter runs. A
        // later getter, such as getKibanaPlatformErrorLogStorage, can therefore already find the
        // earlier storages in the locator by their keys.
        final PlatformLogStorage platformErrorLog = getPlatformErrorLogStorage(serviceLocator);
        // The three-argument form pairs the shared interface type with a key. The two-argument
        // form on the next line registers the same instance under the key alone.
        serviceLocator.addService(platformErrorLog, PlatformLogStorage.class, KEY_PLATFORM_ERROR_LOG_STORAGE);
        serviceLocator.addService(platformErrorLog, KEY_PLATFORM_ERROR_LOG_STORAGE);

        final PlatformLogStorage kibanaPlatformErrorLog = getKibanaPlatformErrorLogStorage(serviceLocator);
        serviceLocator.addService(kibanaPlatformErrorLog, PlatformLogStorage.class, KEY_KIBANA_PLATFORM_ERROR_LOG_STORAGE);
        serviceLocator.addService(kibanaPlatformErrorLog, KEY_KIBANA_PLATFORM_ERROR_LOG_STORAGE);

        final PlatformLogStorage grafanaPlatformErrorLog = getGrafanaPlatformErrorLogStorage(serviceLocator);
        serviceLocator.addService(grafanaPlatformErrorLog, PlatformLogStorage.class, KEY_GRAFANA_PLATFORM_ERROR_LOG_STORAGE);
        serviceLocator.addService(grafanaPlatformErrorLog, KEY_GRAFANA_PLATFORM_ERROR_LOG_STORAGE);

        final PlatformLogStorage platformInfoLog = getPlatformInfoLogStorage(serviceLocator);
        serviceLocator.addService(platformInfoLog, PlatformLogStorage.class, KEY_PLATFORM_INFO_LOG_STORAGE);
        serviceLocator.addService(platformInfoLog, KEY_PLATFORM_INFO_LOG_STORAGE);

        final PlatformLogStorage kibanaPlatformInfoLog = getKibanaPlatformInfoLogStorage(serviceLocator);
        serviceLocator.addService(kibanaPlatformInfoLog, PlatformLogStorage.class, KEY_KIBANA_PLATFORM_INFO_LOG_STORAGE);
        serviceLocator.addService(kibanaPlatformInfoLog, KEY_KIBANA_PLATFORM_INFO_LOG_STORAGE);

        final PlatformLogStorage grafanaPlatformInfoLog = getGrafanaPlatformInfoLogStorage(serviceLocator);
        serviceLocator.addService(grafanaPlatformInfoLog, PlatformLogStorage.class, KEY_GRAFANA_PLATFORM_INFO_LOG_STORAGE);
        serviceLocator.addService(grafanaPlatformInfoLog, KEY_GRAFANA_PLATFORM_INFO_LOG_STORAGE);
        // The forwarder getter runs only after all six log storages have been added, so an
        // implementation can resolve them from the locator by key. It is registered once, under
        // its class only.
        final PlatformLogForwarder kibanaPlatformLogForwarder = getPlatformLogForwarder(serviceLocator);
        serviceLocator.addService(kibanaPlatformLogForwarder, PlatformLogForwarder.class);

        // The detector was created with the first group, at the start of the method, but it is
        // registered last, after the forwarder.
        serviceLocator.addService(platformNetworkTypeDetector, PlatformNetworkTypeDetector.class);
        serviceLocator.addService(platformNetworkTypeDetector);
    }

    /**
     * Each abstract getter runs once per populateDependencies call and is given the locator that
     * will hold its result. The first fourteen run in the order the method calls them, not in the
     * order they are declared here.
     */
    protected abstract PlatformLog getPlatformLog(ServiceLocator serviceLocator);

    protected abstract PlatformCredentialStorage getPlatformCredentialStorage(ServiceLocator serviceLocator);

    protected abstract PlatformHttpClient getPlatformHttpClient(ServiceLocator serviceLocator);

    protected abstract PlatformInfo getPlatformInfo(ServiceLocator serviceLocator);

    protected abstract PlatformEncryptedFileStorage getPlatformEncryptedFileStorage(ServiceLocator serviceLocator);

    protected abstract PlatformJobExecutor getJobExecutor(ServiceLocator serviceLocator);

    protected abstract PlatformEventsNotifier getPlatformEventsNotifier(ServiceLocator serviceLocator);

    protected abstract PlatformEncryptedMemoryStorage getPlatformEncryptedMemoryStorage(ServiceLocator serviceLocator);

    protected abstract PlatformGeolocationService getPlatformGeolocationService(ServiceLocator serviceLocator);

    protected abstract PlatformSecureRandomDataGenerator getPlatformSecureRandomDataGenerator(ServiceLocator serviceLocator);

    protected abstract PlatformUUIDGenerator getPlatformUUIDGenerator(ServiceLocator serviceLocator);

    protected abstract PlatformZipUtils getPlatformZipUtils(ServiceLocator serviceLocator);

    protected abstract PlatformPlainFileStorage getPlatformPlainFileStorage(ServiceLocator serviceLocator);

    protected abstract PlatformNetworkTypeDetector getPlatformNetworkTypeDetector(ServiceLocator serviceLocator);

    /**
     * These six are called in this order: error, kibana error, grafana error, info, kibana info,
     * grafana info. Each must return a separate storage if the keyed entries are to hold different
     * instances.
     */
    protected abstract PlatformLogStorage getPlatformErrorLogStorage(ServiceLocator serviceLocator);

    protected abstract PlatformLogStorage getKibanaPlatformErrorLogStorage(ServiceLocator serviceLocator);

    protected abstract PlatformLogStorage getGrafanaPlatformErrorLogStorage(ServiceLocator serviceLocator);

    protected abstract PlatformLogStorage getPlatformInfoLogStorage(ServiceLocator serviceLocator);

    protected abstract PlatformLogStorage getKibanaPlatformInfoLogStorage(ServiceLocator serviceLocator);

    protected abstract PlatformLogStorage getGrafanaPlatformInfoLogStorage(ServiceLocator serviceLocator);
    /**
     * Called after every other getter, so all the other services are already registered when it
     * runs.
     */
    protected abstract PlatformLogForwarder getPlatformLogForwarder(ServiceLocator serviceLocator);
}
