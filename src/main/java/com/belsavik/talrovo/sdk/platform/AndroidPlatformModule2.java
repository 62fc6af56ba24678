/*
 * Supplies the Android implementations that PlatformModule2 asks for, and each factory takes the
 * ServiceLocator to fetch what the new object depends on. Most getters build their object on the
 * first call and keep it in a field, so later calls return the same instance. The credential
 * storage, zip utils, plain file storage and geolocation getters build a new object on every call.
 * The HTTP client is an OkHttp client pinned to the configured hostname, running over a TLS socket
 * factory backed by the platform's default X509 trust manager. The six log storages keep live logs
 * under the main directory and archives under the cache directory, both looked up by the names
 * that PlatformModule1 registers.
 */
package com.belsavik.talrovo.sdk.platform;

import android.app.Application;

import com.belsavik.talrovo.sdk.crypto.AESBytesDecryptor;
import com.belsavik.talrovo.sdk.crypto.AESBytesEncryptor;
import com.belsavik.talrovo.sdk.crypto.InitVectorGenerator;
import com.belsavik.talrovo.sdk.crypto.KeyStorageAES;
import com.belsavik.talrovo.sdk.crypto.SecretKeyProvider;
import com.belsavik.talrovo.sdk.exception.TalroVoSdkException;
import com.belsavik.talrovo.sdk.helpers.ExceptionToErrorConverter;
import com.belsavik.talrovo.sdk.internal.models.config.SdkConfiguration;
import com.belsavik.talrovo.sdk.jobs.AndroidJobExecutor;
import com.belsavik.talrovo.sdk.jobs.config.ApiEntitlements;
import com.belsavik.talrovo.sdk.platform.crypto.PlatformSecureRandomDataGenerator;
import com.belsavik.talrovo.sdk.platform.crypto.PlatformUUIDGenerator;
import com.belsavik.talrovo.sdk.platform.crypto.SecureRandomDataGenerator;
import com.belsavik.talrovo.sdk.platform.crypto.UUIDGenerator;
import com.belsavik.talrovo.sdk.platform.events.EventBus;
import com.belsavik.talrovo.sdk.platform.events.PlatformEventsNotifier;
import com.belsavik.talrovo.sdk.platform.geolocation.AndroidGeolocationService;
import com.belsavik.talrovo.sdk.platform.geolocation.PlatformGeolocationService;
import com.belsavik.talrovo.sdk.platform.info.AndroidDeviceIdSupplier;
import com.belsavik.talrovo.sdk.platform.info.AndroidInfo;
import com.belsavik.talrovo.sdk.platform.info.PlatformInfo;
import com.belsavik.talrovo.sdk.platform.jobs.PlatformJobExecutor;
import com.belsavik.talrovo.sdk.platform.log.AndroidLog;
import com.belsavik.talrovo.sdk.platform.log.PlatformLog;
import com.belsavik.talrovo.sdk.platform.network.AndroidHttpClient;
import com.belsavik.talrovo.sdk.platform.network.NetworkTypeDetector;
import com.belsavik.talrovo.sdk.platform.network.PlatformHttpClient;
import com.belsavik.talrovo.sdk.platform.network.PlatformNetworkTypeDetector;
import com.belsavik.talrovo.sdk.platform.network.ResponseCallback;
import com.belsavik.talrovo.sdk.platform.network.TLSSocketFactory;
import com.belsavik.talrovo.sdk.platform.observability.LogForwarder;
import com.belsavik.talrovo.sdk.platform.observability.PlatformLogForwarder;
import com.belsavik.talrovo.sdk.platform.storage.AndroidCredentialStorage;
import com.belsavik.talrovo.sdk.platform.storage.AndroidEncryptedFileStorage;
import com.belsavik.talrovo.sdk.platform.storage.AndroidEncryptedMemoryStorage;
import com.belsavik.talrovo.sdk.platform.storage.AndroidPlainFileStorage;
import com.belsavik.talrovo.sdk.platform.storage.AndroidZipUtils;
import com.belsavik.talrovo.sdk.platform.storage.BrandedFileStorage;
import com.belsavik.talrovo.sdk.platform.storage.LogStorage;
import com.belsavik.talrovo.sdk.platform.storage.PlatformCredentialStorage;
import com.belsavik.talrovo.sdk.platform.storage.PlatformEncryptedFileStorage;
import com.belsavik.talrovo.sdk.platform.storage.PlatformEncryptedMemoryStorage;
import com.belsavik.talrovo.sdk.platform.storage.PlatformLogStorage;
import com.belsavik.talrovo.sdk.platform.storage.PlatformPlainFileStorage;
import com.belsavik.talrovo.sdk.platform.storage.PlatformZipUtils;
import com.belsavik.talrovo.sdk.platform.storage.SimpleFileStorage;
import com.belsavik.talrovo.sdk.service_locator.ServiceLocator;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.CertificatePinner;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

public class AndroidPlatformModule2 extends PlatformModule2 {

    /**
     * Read for the brand id and environment passed to AndroidInfo and to every LogStorage, and for
     * the hostname and certificate pins of the HTTP client.
     */
    private final SdkConfiguration sdkConfiguration;

    /**
     * The cached instances below stay null until their getter first runs; that getter then creates
     * one and keeps it for all later calls.
     */
    private AndroidHttpClient androidHttpClient;
    private AndroidInfo androidInfo;
    private PlatformEncryptedFileStorage encryptedFileStorage;
    private PlatformJobExecutor platformJobExecutor;
    private PlatformEventsNotifier platformEventsNotifier;
    private PlatformEncryptedMemoryStorage platformEncryptedMemoryStorage;
    private PlatformSecureRandomDataGenerator platformRandomDataGenerator;
    /**
     * Six log storages, each with its own pair of live and archive folders, so no two of them
     * share a folder.
     */
    private PlatformLogStorage errorLogStorage;
    private PlatformLogStorage kibanaErrorLogStorage;
    private PlatformLogStorage grafanaErrorLogStorage;
    private PlatformLogStorage infoLogStorage;
    private PlatformLogStorage kibanaInfoLogStorage;
    private PlatformLogStorage grafanaInfoLogStorage;
    private PlatformLogForwarder logForwarder;
    private PlatformUUIDGenerator platformUUIDGenerator;
    private PlatformNetworkTypeDetector platformNetworkTypeDetector;

    /**
     * Source of the application context used for device info, geolocation and network type
     * detection.
     */
    private final Application application;
    private AndroidLog androidLog;

    public AndroidPlatformModule2(
            SdkConfiguration sdkConfiguration,
            Application application
    ) {
        this.sdkConfiguration = sdkConfiguration;
        this.application = application;
    }

    @Override
    protected PlatformLog getPlatformLog(ServiceLocator serviceLocator) {
        // The locator is not used; one AndroidLog is created on the first call and returned from
        // then on.
        if (this.androidLog != null) {
            return this.androidLog;
        }

        this.androidLog = new AndroidLog();

        return this.androidLog;
    }

    @Override
    public PlatformHttpClient getPlatformHttpClient(ServiceLocator serviceLocator) {
        // The OkHttp client, with its pins and TLS setup, is built only once, on the first request
        // for the HTTP client; a configuration failure surfaces here as a TalroVoSdkException.
        if (this.androidHttpClient == null) {
            // getOkHttpClient is evaluated before the converter is fetched, so if the TLS setup
            // throws, the field stays null and the next call tries again. The
            // ExceptionToErrorConverter is fetched from the locator only when the client is
            // actually built.
            this.androidHttpClient = new AndroidHttpClient(
                    getOkHttpClient(),
                    new ResponseCallback.Factory(serviceLocator.get(ExceptionToErrorConverter.class))
            );
        }

        return androidHttpClient;
    }

    @Override
    protected PlatformInfo getPlatformInfo(ServiceLocator serviceLocator) {
        if (androidInfo == null) {
            // Built once from the locator's device id supplier and the configured brand id and
            // environment, which are read only at this point.
            androidInfo = new AndroidInfo(application, serviceLocator.get(AndroidDeviceIdSupplier.class), sdkConfiguration.getBrandId(), sdkConfiguration.getEnvironment());
        }

        return androidInfo;
    }

    @Override
    protected PlatformCredentialStorage getPlatformCredentialStorage(ServiceLocator serviceLocator) {
        // A new AndroidCredentialStorage is made on every call, but each one wraps the single
        // cached encrypted file storage, so all of them sit on the same object.
        return new AndroidCredentialStorage(getPlatformEncryptedFileStorage(serviceLocator));
    }

    @Override
    protected PlatformEncryptedFileStorage getPlatformEncryptedFileStorage(ServiceLocator serviceLocator) {
        if (encryptedFileStorage == null) {
            // Its six dependencies are read from the locator only on this first call, so later
            // changes to those registrations do not reach the cached storage.
            encryptedFileStorage = new AndroidEncryptedFileStorage(
                    serviceLocator.get(BrandedFileStorage.class),
                    serviceLocator.get(AESBytesDecryptor.Factory.class),
                    serviceLocator.get(AESBytesEncryptor.Factory.class),
                    serviceLocator.get(SecretKeyProvider.class),
                    serviceLocator.get(ExceptionToErrorConverter.class),
                    serviceLocator.get(InitVectorGenerator.class)
            );
        }

        return encryptedFileStorage;
    }

    @Override
    protected PlatformJobExecutor getJobExecutor(ServiceLocator serviceLocator) {
        // The job executor, event bus, random data generator, UUID generator, log forwarder and
        // network type detector getters all use this create-once pattern and ignore the locator.
        if (platformJobExecutor == null) {
            platformJobExecutor = new AndroidJobExecutor();
        }

        return platformJobExecutor;
    }

    @Override
    protected PlatformEventsNotifier getPlatformEventsNotifier(ServiceLocator serviceLocator) {
        if (platformEventsNotifier == null) {
            platformEventsNotifier = new EventBus();
        }

        return platformEventsNotifier;
    }

    @Override
    protected PlatformEncryptedMemoryStorage getPlatformEncryptedMemoryStorage(ServiceLocator serviceLocator) {
        if (platformEncryptedMemoryStorage == null) {
            // The key source here is KeyStorageAES rather than the SecretKeyProvider used by the
            // file storage, and in this constructor the encryptor factory comes before the
            // decryptor factory.
            platformEncryptedMemoryStorage = new AndroidEncryptedMemoryStorage(
                    serviceLocator.get(KeyStorageAES.class),
                    serviceLocator.get(AESBytesEncryptor.Factory.class),
                    serviceLocator.get(AESBytesDecryptor.Factory.class),
                    serviceLocator.get(ExceptionToErrorConverter.class),
                    serviceLocator.get(InitVectorGenerator.class)
            );
        }

        return platformEncryptedMemoryStorage;
    }

    @Override
    protected PlatformSecureRandomDataGenerator getPlatformSecureRandomDataGenerator(ServiceLocator serviceLocator) {
        if (platformRandomDataGenerator == null) {
            platformRandomDataGenerator = new SecureRandomDataGenerator();
        }

        return platformRandomDataGenerator;
    }

    @Override
    protected PlatformUUIDGenerator getPlatformUUIDGenerator(ServiceLocator serviceLocator) {
        if (platformUUIDGenerator == null) {
            platformUUIDGenerator = new UUIDGenerator();
        }
        return platformUUIDGenerator;
    }

    private OkHttpClient getOkHttpClient() {
        // Connect, read and write timeouts are 60 seconds each. With
        // retryOnConnectionFailure(false), OkHttp does not silently repeat a request after a
        // connection problem, so the failure reaches the caller.
        OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder()
                .certificatePinner(getCertificatePinner())
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .retryOnConnectionFailure(false);

        // Any failure while finding the trust manager or building the socket factory is rethrown
        // as a TalroVoSdkException, which stops the HTTP client from being created.
        try {
            X509TrustManager x509TrustManager = getX509TrustManager();
            // The same trust manager goes to the socket factory and to OkHttp, because OkHttp uses
            // the second argument to clean the server's certificate chain before checking pins.
            TrustManager[] trustManagers = new TrustManager[]{x509TrustManager};
            okHttpClientBuilder.sslSocketFactory(new TLSSocketFactory(trustManagers), x509TrustManager);
        } catch (Exception e) {
            throw new TalroVoSdkException("Failed adding SSL Socket Factory to Http Client", e);
        }

        return okHttpClientBuilder.build();
    }

    private CertificatePinner getCertificatePinner() {
        // An empty pin list gives a pinner with no pins, which leaves pinning off for every host.
        List<String> certificatePins = sdkConfiguration.getCertificatePins();

        CertificatePinner.Builder certificatePinnerBuilder = new CertificatePinner.Builder();
        // OkHttp pins host names only, so a hostname given with a port, such as "localhost:18443",
        // is pinned by its host part.
        final String host = HttpUrl.get("https://" + sdkConfiguration.getHostname()).host();
        // Configured pins carry no algorithm prefix, so the loop adds the "sha256/" that OkHttp
        // expects; for example, pin "abc=" becomes "sha256/abc=" for the host. A hostname that
        // HttpUrl.get cannot parse throws IllegalArgumentException above. getOkHttpClient calls
        // this method outside its try block, so that error is not turned into a
        // TalroVoSdkException.
        for (String pin : certificatePins) {
            certificatePinnerBuilder.add(host, "sha256/" + pin);
        }
        return certificatePinnerBuilder.build();
    }

    private X509TrustManager getX509TrustManager() throws KeyStoreException, NoSuchAlgorithmException {
        // Calling init with a null KeyStore makes the factory use the platform's default trusted
        // certificate authorities.
        TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trustManagerFactory.init((KeyStore) null);
        TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
        // The first X509TrustManager found is used. If there is none, the IllegalStateException
        // below is caught in getOkHttpClient and rethrown as a TalroVoSdkException.
        for (TrustManager trustManager : trustManagers) {
            if (trustManager instanceof X509TrustManager) {
                return (X509TrustManager) trustManager;
            }
        }
        throw new IllegalStateException("Failed to find an X509 trust manager for the default trust manager algorithm.");
    }

    @Override
    protected PlatformZipUtils getPlatformZipUtils(ServiceLocator serviceLocator) {
        // Zip utils and plain file storage are built fresh on each call, using the converter and
        // storage that the locator holds at that moment.
        return new AndroidZipUtils(serviceLocator.get(ExceptionToErrorConverter.class));
    }

    @Override
    protected PlatformPlainFileStorage getPlatformPlainFileStorage(ServiceLocator serviceLocator) {
        return new AndroidPlainFileStorage(serviceLocator.get(SimpleFileStorage.class), serviceLocator.get(ExceptionToErrorConverter.class));
    }

    @Override
    protected PlatformGeolocationService getPlatformGeolocationService(ServiceLocator serviceLocator) {
        // A new service is created on each call, so whether geolocation is enabled follows the
        // entitlements as they are at call time.
        ApiEntitlements apiEntitlements = serviceLocator.get(ApiEntitlements.class);

        return new AndroidGeolocationService(application.getApplicationContext(), apiEntitlements.hasGeolocation());
    }

    @Override
    protected PlatformLogStorage getPlatformErrorLogStorage(ServiceLocator serviceLocator) {
        if (errorLogStorage == null) {
            // Both base paths come from the locator under PlatformModule1's names, so they need to
            // be registered before this first runs. With main directory D and cache directory C,
            // this storage uses D/error_logs and C/archived_error_logs.
            String pathToTalrovoDirectory = serviceLocator.get(String.class, PlatformModule1.PATH_TO_TALROVO_DIRECTORY);
            String logsPath = pathToTalrovoDirectory + "/error_logs";
            String pathToTalrovoCacheDirectory = serviceLocator.get(String.class, PlatformModule1.PATH_TO_TALROVO_CACHE_DIRECTORY);
            String archivedLogsPath = pathToTalrovoCacheDirectory + "/archived_error_logs";

            errorLogStorage = new LogStorage(logsPath, archivedLogsPath, sdkConfiguration.getBrandId(), sdkConfiguration.getEnvironment());
        }

        return errorLogStorage;
    }

    @Override
    protected PlatformLogStorage getKibanaPlatformErrorLogStorage(ServiceLocator serviceLocator) {
        if (kibanaErrorLogStorage == null) {
            String pathToTalrovoDirectory = serviceLocator.get(String.class, PlatformModule1.PATH_TO_TALROVO_DIRECTORY);
            // Same as the plain error storage but one level deeper, giving D/kibana/error_logs and
            // C/kibana/archived_error_logs.
            String logsPath = pathToTalrovoDirectory + "/kibana/error_logs";
            String pathToTalrovoCacheDirectory = serviceLocator.get(String.class, PlatformModule1.PATH_TO_TALROVO_CACHE_DIRECTORY);
            String archivedLogsPath = pathToTalrovoCacheDirectory + "/kibana/archived_error_logs";

            kibanaErrorLogStorage = new LogStorage(logsPath, archivedLogsPath, sdkConfiguration.getBrandId(), sdkConfiguration.getEnvironment());
        }

        return kibanaErrorLogStorage;
    }

    @Override
    protected PlatformLogStorage getGrafanaPlatformErrorLogStorage(ServiceLocator serviceLocator) {
        if (grafanaErrorLogStorage == null) {
            String pathToTalrovoDirectory = serviceLocator.get(String.class, PlatformModule1.PATH_TO_TALROVO_DIRECTORY);
            // Gives D/grafana/error_logs and C/grafana/archived_error_logs for the same D and C.
            String logsPath = pathToTalrovoDirectory + "/grafana/error_logs";
            String pathToTalrovoCacheDirectory = serviceLocator.get(String.class, PlatformModule1.PATH_TO_TALROVO_CACHE_DIRECTORY);
            String archivedLogsPath = pathToTalrovoCacheDirectory + "/grafana/archived_error_logs";

            grafanaErrorLogStorage = new LogStorage(logsPath, archivedLogsPath, sdkConfiguration.getBrandId(), sdkConfiguration.getEnvironment());
        }

        return grafanaErrorLogStorage;
    }

    @Override
    protected PlatformLogStorage getPlatformInfoLogStorage(ServiceLocator serviceLocator) {
        if (infoLogStorage == null) {
            String pathToTalrovoDirectory = serviceLocator.get(String.class, PlatformModule1.PATH_TO_TALROVO_DIRECTORY);
            // Info logs go to D/info_logs, and their archives go to C/archived_info_logs.
            String logsPath = pathToTalrovoDirectory + "/info_logs";
            String pathToTalrovoCacheDirectory = serviceLocator.get(String.class, PlatformModule1.PATH_TO_TALROVO_CACHE_DIRECTORY);
            String archivedLogsPath = pathToTalrovoCacheDirectory + "/archived_info_logs";

            infoLogStorage = new LogStorage(logsPath, archivedLogsPath, sdkConfiguration.getBrandId(), sdkConfiguration.getEnvironment());
        }

        return infoLogStorage;
    }

    @Override
    protected PlatformLogStorage getKibanaPlatformInfoLogStorage(ServiceLocator serviceLocator) {
        if (kibanaInfoLogStorage == null) {
            String pathToTalrovoDirectory = serviceLocator.get(String.class, PlatformModule1.PATH_TO_TALROVO_DIRECTORY);
            // Gives D/kibana/info_logs and C/kibana/archived_info_logs.
            String logsPath = pathToTalrovoDirectory + "/kibana/info_logs";
            String pathToTalrovoCacheDirectory = serviceLocator.get(String.class, PlatformModule1.PATH_TO_TALROVO_CACHE_DIRECTORY);
            String archivedLogsPath = pathToTalrovoCacheDirectory + "/kibana/archived_info_logs";

            kibanaInfoLogStorage = new LogStorage(logsPath, archivedLogsPath, sdkConfiguration.getBrandId(), sdkConfiguration.getEnvironment());
        }

        return kibanaInfoLogStorage;
    }

    @Override
    protected PlatformLogStorage getGrafanaPlatformInfoLogStorage(ServiceLocator serviceLocator) {
        if (grafanaInfoLogStorage == null) {
            String pathToTalrovoDirectory = serviceLocator.get(String.class, PlatformModule1.PATH_TO_TALROVO_DIRECTORY);
            // Gives D/grafana/info_logs and C/grafana/archived_info_logs, the last of the six
            // distinct folder pairs.
            String logsPath = pathToTalrovoDirectory + "/grafana/info_logs";
            String pathToTalrovoCacheDirectory = serviceLocator.get(String.class, PlatformModule1.PATH_TO_TALROVO_CACHE_DIRECTORY);
            String archivedLogsPath = pathToTalrovoCacheDirectory + "/grafana/archived_info_logs";

            grafanaInfoLogStorage = new LogStorage(logsPath, archivedLogsPath, sdkConfiguration.getBrandId(), sdkConfiguration.getEnvironment());
        }

        return grafanaInfoLogStorage;
    }

    @Override
    protected PlatformLogForwarder getPlatformLogForwarder(ServiceLocator serviceLocator) {
        if (logForwarder == null) {
            // One LogForwarder is created on the first call and shared afterwards.
            logForwarder = new LogForwarder();
        }

        return logForwarder;
    }

    @Override
    protected PlatformNetworkTypeDetector getPlatformNetworkTypeDetector(ServiceLocator serviceLocator) {
        if (platformNetworkTypeDetector == null) {
            // The detector gets the application context rather than the Application itself, and is
            // created only once.
            platformNetworkTypeDetector = new NetworkTypeDetector(application.getApplicationContext());
        }

        return platformNetworkTypeDetector;
    }
}
