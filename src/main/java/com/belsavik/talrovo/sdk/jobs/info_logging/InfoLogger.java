/*
 * Records informational log entries on the device and later uploads them to two destinations, one
 * through EncryptMeHttpJob and one through PlatformLogForwarder. logInfoAsync queues logInfo on
 * the job executor, which serialises one entry with environment details and saves it to the common
 * log storage. uploadSavedInfo first retries each destination's own backlog storage, then takes
 * the oldest common batch and sends it to both destinations. It reinstates the batch when both
 * fail, copies it into the backlog of any destination that did not answer 200, and otherwise
 * removes it from common storage. logInfoAsync does nothing until setUp has supplied the
 * collaborators, and uploadSavedInfo needs them in place too.
 */
package com.belsavik.talrovo.sdk.jobs.info_logging;

import com.belsavik.talrovo.sdk.converters.JsonConverter;
import com.belsavik.talrovo.sdk.error.json.JsonError;
import com.belsavik.talrovo.sdk.helpers.Pair;
import com.belsavik.talrovo.sdk.internal.models.common.EnvironmentDetails;
import com.belsavik.talrovo.sdk.internal.models.info_logging.InfoForLogging;
import com.belsavik.talrovo.sdk.internal.models.info_logging.InfoLoggerRequestBody;
import com.belsavik.talrovo.sdk.internal.models.network.HttpMethod;
import com.belsavik.talrovo.sdk.internal.models.network.HttpResponse;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.info.get.GetLocalEnvironmentInfoUseCase;
import com.belsavik.talrovo.sdk.jobs.network.CommonHeadersProvider;
import com.belsavik.talrovo.sdk.jobs.network.EncryptMeHttpJob;
import com.belsavik.talrovo.sdk.logging.LogStorageResponse;
import com.belsavik.talrovo.sdk.models.info.LocalEnvironmentInfo;
import com.belsavik.talrovo.sdk.platform.jobs.PlatformJobExecutor;
import com.belsavik.talrovo.sdk.platform.observability.PlatformLogForwarder;
import com.belsavik.talrovo.sdk.platform.storage.PlatformLogStorage;
import com.belsavik.talrovo.sdk.platform.storage.Result;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.json.JSONException;

public class InfoLogger {

    @Nonnull
    private static final String INFO_LOGGING_INDEX = "retail-sdk.info-logs";

    /**
     * Built once in the constructor from hostname and brandId, and used only by
     * uploadInfoForKibana.
     */
    @Nonnull
    private final String url;
    private final boolean encryptionEnabled;

    /**
     * These collaborators stay null until setUp. isSetUp checks only jobExecutor, which setUp
     * assigns together with the rest.
     */
    private CommonHeadersProvider commonHeadersProvider;
    private PlatformJobExecutor jobExecutor;
    private GetLocalEnvironmentInfoUseCase getLocalEnvironmentInfoUseCase;
    private JsonConverter jsonConverter;
    private EncryptMeHttpJob encryptMeHttpJob;
    private PlatformLogStorage commonPlatformLogStorage;
    private PlatformLogForwarder platformLogForwarder;
    private PlatformLogStorage kibanaPlatformLogStorage;
    private PlatformLogStorage grafanaPlatformLogStorage;

    public InfoLogger(
            @Nonnull final String hostname,
            @Nonnull final String brandId,
            final boolean encryptionEnabled
    ) {
        this.url = "https://" + hostname + "/edge/v1/" + brandId + "/logging/info";
        this.encryptionEnabled = encryptionEnabled;
    }

    public void setUp(
            @Nonnull final PlatformJobExecutor jobExecutor,
            @Nonnull final CommonHeadersProvider commonHeadersProvider,
            @Nonnull final GetLocalEnvironmentInfoUseCase getLocalEnvironmentInfoUseCase,
            @Nonnull final JsonConverter jsonConverter,
            @Nonnull final EncryptMeHttpJob encryptMeHttpJob,
            @Nonnull final PlatformLogStorage commonPlatformLogStorage,
            @Nonnull final PlatformLogForwarder platformLogForwarder,
            @Nonnull final PlatformLogStorage kibanaPlatformLogStorage,
            @Nonnull final PlatformLogStorage grafanaPlatformLogStorage
    ) {
        // Only the first setUp takes effect; later calls are ignored even if they pass different
        // collaborators.
        if (isSetUp()) {
            return;
        }
        this.jobExecutor = jobExecutor;
        this.commonHeadersProvider = commonHeadersProvider;
        this.getLocalEnvironmentInfoUseCase = getLocalEnvironmentInfoUseCase;
        this.jsonConverter = jsonConverter;
        this.encryptMeHttpJob = encryptMeHttpJob;
        this.commonPlatformLogStorage = commonPlatformLogStorage;
        this.platformLogForwarder = platformLogForwarder;
        this.kibanaPlatformLogStorage = kibanaPlatformLogStorage;
        this.grafanaPlatformLogStorage = grafanaPlatformLogStorage;
    }

    public void logInfoAsync(@Nonnull final String type, @Nonnull final String message) {
        if (!isSetUp()) {
            return;
        }
        // logInfo runs inside the executor's job, which returns a JobResult with neither success
        // nor failure.
        jobExecutor.execute(() -> {
            logInfo(type, message);
            return new JobResult<>(null, null);
        });
    }

    /**
     * Must be called after setUp, since it reads the collaborators without checking isSetUp. The
     * backlogs are drained before the common batch, so a batch copied into a backlog during this
     * call waits for the next call.
     */
    public void uploadSavedInfo() {
        uploadSavedInfoForKibana();
        uploadSavedInfoForGrafana();

        // takeOldestLogs hands out one batch with its file path. The branches below settle that
        // file with deleteLogs or reinstateLogFile.
        final Result<LogStorageResponse> requestLogsResult = commonPlatformLogStorage.takeOldestLogs();
        if (!requestLogsResult.hasFailed() && requestLogsResult.getSuccess() != null) {
            final LogStorageResponse logStorageResponse = requestLogsResult.getSuccess();
            final List<String> serializedLogList = logStorageResponse.getLogs();
            if (serializedLogList.isEmpty()) {
                return;
            }
            final String absoluteFilePath = logStorageResponse.getAbsoluteFilePath();

            // Entries that fail to parse are dropped, so the uploaded list can be shorter than the
            // stored one.
            final List<InfoForLogging> infoForLoggingList = deserializeInfo(serializedLogList);
            final LocalEnvironmentInfo environmentInfo =
                    getLocalEnvironmentInfoUseCase.executeLeniently();

            // uploadInfo only returns a failure when the body cannot be converted to JSON. Past
            // the check below, getSuccess therefore holds the pair of destination results.
            final JobResult<Pair<JobResult<HttpResponse>, JobResult<HttpResponse>>> result = uploadInfo(infoForLoggingList, environmentInfo);

            // A batch that cannot be serialised would fail the same way on every retry, so it is
            // deleted rather than reinstated.
            if (result.hasFailed() && isJsonError(result.getFailure())) {
                commonPlatformLogStorage.deleteLogs(absoluteFilePath);
                return;
            }

            final JobResult<HttpResponse> kibanaResult = result.getSuccess().getFirst();
            final JobResult<HttpResponse> grafanaResult = result.getSuccess().getSecond();
            // Only when both destinations report failure does the batch go back to common storage,
            // to be tried again in full.
            if (kibanaResult.hasFailed() && grafanaResult.hasFailed()) {
                commonPlatformLogStorage.reinstateLogFile(absoluteFilePath);
                return;
            }

            // A destination counts as delivered only on status 200. If kibana answers 200 and
            // grafana answers 503 without failing, the file is copied into
            // grafanaPlatformLogStorage alone and then deleted from common storage. If neither
            // failed but neither answered 200, it is copied into both backlogs.
            if (kibanaResult.getSuccess() == null || kibanaResult.getSuccess().getStatusCode() != 200) {
                kibanaPlatformLogStorage.copyLogFile(absoluteFilePath);
            }
            if (grafanaResult.getSuccess() == null || grafanaResult.getSuccess().getStatusCode() != 200) {
                grafanaPlatformLogStorage.copyLogFile(absoluteFilePath);
            }

            // Common storage drops the batch once each destination has either received it or holds
            // its own copy.
            commonPlatformLogStorage.deleteLogs(absoluteFilePath);
        }
    }

    /**
     * Package-private and synchronous. It only saves locally and sends nothing, leaving upload to
     * uploadSavedInfo.
     */
    void logInfo(
            @Nonnull String type,
            @Nonnull String message
    ) {
        // The lenient environment lookup lets logging go ahead even when the app id or device id
        // cannot be read. deviceDate becomes the entry's timestamp.
        LocalEnvironmentInfo localEnvironmentInfo = getLocalEnvironmentInfoUseCase.executeLeniently();
        Date deviceDate = localEnvironmentInfo.getDeviceDate();
        EnvironmentDetails environmentDetails = getEnvironmentDetails(localEnvironmentInfo);

        List<InfoForLogging> infoForLoggingList = new ArrayList<>();
        infoForLoggingList.add(getInfoForLogging(type, message, deviceDate, environmentDetails));
        // If the single entry fails to serialise, an empty list is passed to saveLogs.
        commonPlatformLogStorage.saveLogs(serializeInfoForLogging(infoForLoggingList));
    }

    @Nonnull
    private JobResult<Pair<JobResult<HttpResponse>, JobResult<HttpResponse>>> uploadInfo(
            @Nonnull final List<InfoForLogging> infoForLoggingList,
            @Nonnull final LocalEnvironmentInfo localEnvironmentInfo
    ) {
        // Headers and body are built once, and both destinations receive the same ones.
        final Map<String, String> headers = commonHeadersProvider.provide(localEnvironmentInfo);
        final InfoLoggerRequestBody requestBody = new InfoLoggerRequestBody(infoForLoggingList);
        final String serializedBody;
        try {
            serializedBody = jsonConverter.convert(requestBody);
        } catch (final JSONException exception) {
            return new JobResult<>(null, new JsonError(exception.getMessage()));
        }
        // The kibana upload runs before the grafana one, and a failure of the first does not skip
        // the second.
        final JobResult<HttpResponse> kibanaResult = uploadInfoForKibana(headers, serializedBody);
        final JobResult<HttpResponse> grafanaResult = uploadInfoForGrafana(headers, serializedBody);
        return new JobResult<>(new Pair<>(kibanaResult, grafanaResult), null);
    }

    /**
     * Retries only the backlog for the encrypted HTTP destination. A 200 deletes the batch, any
     * other outcome reinstates it for a later call, and a body that cannot be serialised is
     * deleted.
     */
    private void uploadSavedInfoForKibana() {
        final Result<LogStorageResponse> requestLogsResult = kibanaPlatformLogStorage.takeOldestLogs();
        if (!requestLogsResult.hasFailed() && requestLogsResult.getSuccess() != null) {
            final LogStorageResponse logStorageResponse = requestLogsResult.getSuccess();
            final List<String> serializedLogList = logStorageResponse.getLogs();
            if (serializedLogList.isEmpty()) {
                return;
            }
            final String absoluteFilePath = logStorageResponse.getAbsoluteFilePath();

            final List<InfoForLogging> infoForLoggingList = deserializeInfo(serializedLogList);
            final LocalEnvironmentInfo environmentInfo =
                    getLocalEnvironmentInfoUseCase.executeLeniently();
            final Map<String, String> headers = commonHeadersProvider.provide(environmentInfo);
            final InfoLoggerRequestBody requestBody = new InfoLoggerRequestBody(infoForLoggingList);
            final String serializedBody;
            try {
                serializedBody = jsonConverter.convert(requestBody);
            } catch (final JSONException exception) {
                kibanaPlatformLogStorage.deleteLogs(absoluteFilePath);
                return;
            }
            final JobResult<HttpResponse> result = uploadInfoForKibana(headers, serializedBody);

            if (result.getSuccess() != null && result.getSuccess().getStatusCode() == 200) {
                kibanaPlatformLogStorage.deleteLogs(absoluteFilePath);
            } else {
                kibanaPlatformLogStorage.reinstateLogFile(absoluteFilePath);
            }
        }
    }

    /**
     * Same flow as uploadSavedInfoForKibana, but sent through platformLogForwarder and kept in
     * grafanaPlatformLogStorage.
     */
    private void uploadSavedInfoForGrafana() {
        final Result<LogStorageResponse> requestLogsResult = grafanaPlatformLogStorage.takeOldestLogs();
        if (!requestLogsResult.hasFailed() && requestLogsResult.getSuccess() != null) {
            final LogStorageResponse logStorageResponse = requestLogsResult.getSuccess();
            final List<String> serializedLogList = logStorageResponse.getLogs();
            if (serializedLogList.isEmpty()) {
                return;
            }
            final String absoluteFilePath = logStorageResponse.getAbsoluteFilePath();

            final List<InfoForLogging> infoForLoggingList = deserializeInfo(serializedLogList);
            final LocalEnvironmentInfo environmentInfo =
                    getLocalEnvironmentInfoUseCase.executeLeniently();
            final Map<String, String> headers = commonHeadersProvider.provide(environmentInfo);
            final InfoLoggerRequestBody requestBody = new InfoLoggerRequestBody(infoForLoggingList);
            final String serializedBody;
            try {
                serializedBody = jsonConverter.convert(requestBody);
            } catch (final JSONException exception) {
                grafanaPlatformLogStorage.deleteLogs(absoluteFilePath);
                return;
            }
            final JobResult<HttpResponse> result = uploadInfoForGrafana(headers, serializedBody);

            if (result.getSuccess() != null && result.getSuccess().getStatusCode() == 200) {
                grafanaPlatformLogStorage.deleteLogs(absoluteFilePath);
            } else {
                grafanaPlatformLogStorage.reinstateLogFile(absoluteFilePath);
            }
        }
    }

    @Nonnull
    private JobResult<HttpResponse> uploadInfoForGrafana(
            @Nonnull final Map<String, String> headers,
            @Nonnull final String serializedBody
    ) {
        return platformLogForwarder.forwardLogs(headers, serializedBody);
    }

    @Nonnull
    private JobResult<HttpResponse> uploadInfoForKibana(
            @Nonnull final Map<String, String> headers,
            @Nonnull final String serializedBody
    ) {
        // Posts the body to url as UTF-8 bytes, with an empty map as the fourth argument. The
        // encryptionEnabled flag from the constructor is passed through.
        return encryptMeHttpJob.execute(
                url,
                HttpMethod.POST,
                headers,
                Collections.emptyMap(),
                serializedBody.getBytes(StandardCharsets.UTF_8),
                encryptionEnabled
        );
    }

    @Nonnull
    private List<String> serializeInfoForLogging(@Nonnull final List<InfoForLogging> infoForLoggingList) {
        final List<String> infoList = new ArrayList<>();
        // Keeps the input order, minus any entries that fail conversion.
        for (final InfoForLogging infoForLogging : infoForLoggingList) {
            try {
                infoList.add(jsonConverter.convert(infoForLogging));
            } catch (final JSONException exception) {
                // Entries that fail to convert are skipped
            }
        }
        return infoList;
    }

    @Nonnull
    private List<InfoForLogging> deserializeInfo(@Nonnull final List<String> serializedInfoForLoggingList) {
        final List<InfoForLogging> infoList = new ArrayList<>();
        for (final String infoForLogging : serializedInfoForLoggingList) {
            try {
                infoList.add(jsonConverter.convert(infoForLogging, InfoForLogging.class));
            } catch (final JSONException exception) {
                // Entries that fail to convert are skipped
            }
        }
        return infoList;
    }

    @Nonnull
    private EnvironmentDetails getEnvironmentDetails(final LocalEnvironmentInfo environmentInfo) {
        return new EnvironmentDetails(
                environmentInfo.getAppId(),
                environmentInfo.getAppVersion(),
                environmentInfo.getBrandId(),
                environmentInfo.getClientId(),
                environmentInfo.getDeviceModel(),
                environmentInfo.getDeviceId(),
                environmentInfo.getPlatformName(),
                null,
                environmentInfo.getSdkVersion(),
                environmentInfo.getDeviceTimeZone(),
                null
        );
    }

    @Nonnull
    private InfoForLogging getInfoForLogging(
            @Nonnull String type,
            @Nullable String data,
            @Nonnull Date date,
            @Nonnull EnvironmentDetails environmentDetails
    ) {
        // date.getTime() stores the timestamp as milliseconds since the epoch.
        return new InfoForLogging(
                INFO_LOGGING_INDEX,
                type,
                data,
                date.getTime(),
                environmentDetails
        );
    }

    private boolean isJsonError(@Nonnull final com.belsavik.talrovo.sdk.error.Error error) {
        // Matches errors by the domain string "json". uploadSavedInfo deletes the common batch on
        // such an error.
        return error.getDomain().equals("json");
    }

    private boolean isSetUp() {
        // jobExecutor stands for all the collaborators because setUp assigns them together.
        return jobExecutor != null;
    }
}
