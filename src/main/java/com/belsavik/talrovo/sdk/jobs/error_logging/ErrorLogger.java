/*
 * Records errors from the app and the SDK, keeps them in local log storage, and later uploads them
 * to two destinations. The logging methods turn errors into ErrorForLogging records and, on the
 * job executor, save each record as a JSON string in commonPlatformLogStorage. uploadSavedErrors
 * first retries any files held in kibanaPlatformLogStorage and grafanaPlatformLogStorage. It then
 * takes the oldest common file and sends it both as an HTTP POST through encryptMeHttpJob and
 * through platformLogForwarder. A file that one destination rejects is copied into that
 * destination's own storage for a later retry. setUp must run before anything is logged, and once
 * it has run with a job executor, later calls to it change nothing.
 */
package com.belsavik.talrovo.sdk.jobs.error_logging;

import com.belsavik.talrovo.sdk.converters.JsonConverter;
import com.belsavik.talrovo.sdk.error.Error;
import com.belsavik.talrovo.sdk.error.json.JsonError;
import com.belsavik.talrovo.sdk.helpers.ExceptionToErrorConverter;
import com.belsavik.talrovo.sdk.helpers.Pair;
import com.belsavik.talrovo.sdk.internal.models.common.EnvironmentDetails;
import com.belsavik.talrovo.sdk.internal.models.error_logging.ErrorForLogging;
import com.belsavik.talrovo.sdk.internal.models.error_logging.ErrorLoggerRequestBody;
import com.belsavik.talrovo.sdk.internal.models.network.HttpMethod;
import com.belsavik.talrovo.sdk.internal.models.network.HttpResponse;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.info.get.GetLocalEnvironmentInfoUseCase;
import com.belsavik.talrovo.sdk.jobs.network.CommonHeadersProvider;
import com.belsavik.talrovo.sdk.jobs.network.EncryptMeHttpJob;
import com.belsavik.talrovo.sdk.logging.LogStorageResponse;
import com.belsavik.talrovo.sdk.models.info.LocalEnvironmentInfo;
import com.belsavik.talrovo.sdk.platform.crypto.PlatformUUIDGenerator;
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

/**
 * A class for sending errors to Kibana and Grafana.
 */

public class ErrorLogger {

	/**
	 * Reporter tag written into each record logged through logAppError; SDK_ERROR_REPORTER marks
	 * records logged through the SDK methods.
	 */
	@Nonnull
	private static final String APP_ERROR_REPORTER = "app";
	/**
	 * Index name put into every ErrorForLogging record built by getErrorForLogging.
	 */
	@Nonnull
	private static final String ERROR_LOGGING_INDEX = "retail-sdk.error-logs";
	@Nonnull
	private static final String SDK_ERROR_REPORTER = "sdk";

	/**
	 * Copied as given into each record's EnvironmentDetails and may be null; trafficSource is
	 * handled the same way.
	 */
	@Nullable
    private final String reportingChannel;
	@Nullable
    private final String trafficSource;
    /**
     * Passed to every encryptMeHttpJob request; the platformLogForwarder path never receives it.
     */
    private final boolean encryptionEnabled;
    /**
     * Target of the POST made by uploadErrorsForKibana, fixed at construction from hostname and
     * brandId.
     */
    @Nonnull
    private final String url;
	/**
	 * These collaborators stay null until setUp assigns them all together; isSetUp checks only
	 * jobExecutor, so it stands for the whole set.
	 */
	private PlatformJobExecutor jobExecutor;
	private CommonHeadersProvider commonHeadersProvider;
	private GetLocalEnvironmentInfoUseCase getLocalEnvironmentInfoUseCase;
	private JsonConverter jsonConverter;
	private EncryptMeHttpJob encryptMeHttpJob;
	private ExceptionToErrorConverter exceptionToErrorConverter;
	private PlatformUUIDGenerator uuidGenerator;
	private PlatformLogStorage commonPlatformLogStorage;
	private PlatformLogForwarder platformLogForwarder;
	private PlatformLogStorage kibanaPlatformLogStorage;
	private PlatformLogStorage grafanaPlatformLogStorage;

	public ErrorLogger(@Nonnull String hostname,
					   @Nonnull String brandId,
					   @Nullable String reportingChannel,
					   @Nullable String trafficSource,
					   boolean encryptionEnabled
	) {
		this.url = "https://" + hostname + "/edge/v2/" + brandId + "/logging/error";
		this.reportingChannel = reportingChannel;
		this.trafficSource = trafficSource;
		this.encryptionEnabled = encryptionEnabled;
	}

	public void setUp(
			@Nonnull PlatformJobExecutor jobExecutor,
			@Nonnull CommonHeadersProvider commonHeadersProvider,
			@Nonnull GetLocalEnvironmentInfoUseCase getLocalEnvironmentInfoUseCase,
			@Nonnull JsonConverter jsonConverter,
			@Nonnull EncryptMeHttpJob encryptMeHttpJob,
			@Nonnull ExceptionToErrorConverter exceptionToErrorConverter,
			@Nonnull PlatformUUIDGenerator uuidGenerator,
			@Nonnull PlatformLogStorage commonPlatformLogStorage,
			@Nonnull PlatformLogForwarder platformLogForwarder,
			@Nonnull PlatformLogStorage kibanaPlatformLogStorage,
			@Nonnull PlatformLogStorage grafanaPlatformLogStorage
	) {
		// Only the first setUp takes effect, so collaborators cannot be swapped once logging has
		// begun.
		if (isSetUp()) {
			return;
		}
		this.jobExecutor = jobExecutor;
		this.commonHeadersProvider = commonHeadersProvider;
		this.getLocalEnvironmentInfoUseCase = getLocalEnvironmentInfoUseCase;
		this.jsonConverter = jsonConverter;
		this.encryptMeHttpJob = encryptMeHttpJob;
		this.exceptionToErrorConverter = exceptionToErrorConverter;
		this.uuidGenerator = uuidGenerator;
		this.commonPlatformLogStorage = commonPlatformLogStorage;
		this.platformLogForwarder = platformLogForwarder;
		this.kibanaPlatformLogStorage = kibanaPlatformLogStorage;
		this.grafanaPlatformLogStorage = grafanaPlatformLogStorage;
	}

	/**
	 * Log an error in the background.
	 * @param err The error to log.
	 */
	public void logAppError(@Nonnull Error err) {
		// Before setUp the error is dropped silently, not queued.
		if (!isSetUp()) {
			return;
		}
		logErrorsAsync(Collections.singletonList(err), APP_ERROR_REPORTER);
	}

	public void logSDKException(@Nonnull Exception exception) {
		if (!isSetUp()) {
			return;
		}
		// Conversion runs on the caller's thread; only the saving is handed to the job executor.
		Error error = exceptionToErrorConverter.convertExceptionToError(exception);
		logSDKError(error);
	}

	/**
	 * Relies on logSDKErrors for the isSetUp check.
	 */
	public void logSDKError(@Nonnull Error error) {
		logSDKErrors(Collections.singletonList(error));
	}

	public void logSDKErrors(@Nonnull List<Error> errors) {
		if (!isSetUp()) {
			return;
		}
		logErrorsAsync(errors, SDK_ERROR_REPORTER);
	}

	/**
	 * Expects setUp to have run, since it uses the storages and helpers directly. Files left in
	 * the two destination-specific storages are retried before a new batch is taken from the
	 * common storage, so one call can send up to three files.
	 */
	public void uploadSavedErrors() {
		uploadSavedErrorsForKibana();
		uploadSavedErrorsForGrafana();

		Result<LogStorageResponse> logsTakeResult = commonPlatformLogStorage.takeOldestLogs();
		// A failed take, or one with no content, means there is nothing to upload right now.
		if (logsTakeResult.hasFailed() || logsTakeResult.getSuccess() == null) {
			return;
		}

		LogStorageResponse logStorageResponse = logsTakeResult.getSuccess();
		List<String> errors = logStorageResponse.getLogs();
		if (errors.isEmpty()) {
			return;
		}
		String fileToUpload = logStorageResponse.getAbsoluteFilePath();

		// Lines that no longer parse are skipped, so the batch may be smaller than the stored
		// file.
		List<ErrorForLogging> errorsForLogging = deserializeErrors(errors);
		LocalEnvironmentInfo environmentInfo = getLocalEnvironmentInfoUseCase.executeLeniently();

		JobResult<Pair<JobResult<HttpResponse>, JobResult<HttpResponse>>> uploadResult
				= uploadErrors(errorsForLogging, environmentInfo);

		// Serialization of the whole batch failed, so a retry can never succeed; the file is
		// deleted rather than kept.
		if (uploadResult.hasFailed() && isJsonError(uploadResult.getFailure())) {
			commonPlatformLogStorage.deleteLogs(fileToUpload);
			return;
		}

		JobResult<HttpResponse> kibanaErrorsUploadResponse = uploadResult.getSuccess().getFirst();
		JobResult<HttpResponse> grafanaLogsUploadResponse = uploadResult.getSuccess().getSecond();

		// Neither destination accepted the batch, so the file goes back to the common storage and
		// the whole batch is retried by a later call.
		if (kibanaErrorsUploadResponse.hasFailed() && grafanaLogsUploadResponse.hasFailed()) {
			commonPlatformLogStorage.reinstateLogFile(fileToUpload);
			return;
		}

		// Here at least one destination got through. A destination with no response or a status
		// other than 200 gets its own copy of the file. For example, a 200 from the POST and a 503
		// from the forwarder copy the file only into grafanaPlatformLogStorage, for
		// uploadSavedErrorsForGrafana to retry.
		if (kibanaErrorsUploadResponse.getSuccess() == null
				|| kibanaErrorsUploadResponse.getSuccess().getStatusCode() != 200) {
			kibanaPlatformLogStorage.copyLogFile(fileToUpload);
		}
		if (grafanaLogsUploadResponse.getSuccess() == null
				|| grafanaLogsUploadResponse.getSuccess().getStatusCode() != 200) {
			grafanaPlatformLogStorage.copyLogFile(fileToUpload);
		}

		// Each destination has now either accepted the batch or holds its own copy, so the common
		// file is removed and is not sent to both again.
		commonPlatformLogStorage.deleteLogs(fileToUpload);
	}

	/**
	 * Retries one file earlier copied into kibanaPlatformLogStorage, sending it only as the POST
	 * to url.
	 */
	private void uploadSavedErrorsForKibana() {
		Result<LogStorageResponse> kibanaLogsTakeResponse = kibanaPlatformLogStorage.takeOldestLogs();
		if (kibanaLogsTakeResponse.hasFailed() || kibanaLogsTakeResponse.getSuccess() == null) {
			return;
		}

		LogStorageResponse logStorageResponse = kibanaLogsTakeResponse.getSuccess();
		List<String> errors = logStorageResponse.getLogs();
		if (errors.isEmpty()) {
			return;
		}

		String fileToUpload = logStorageResponse.getAbsoluteFilePath();
		List<ErrorForLogging> errorsForLogging = deserializeErrors(errors);

		LocalEnvironmentInfo environmentInfo = getLocalEnvironmentInfoUseCase.executeLeniently();
		Map<String, String> headers = commonHeadersProvider.provide(environmentInfo);

		String serializedErrors;
		try {
			ErrorLoggerRequestBody body = new ErrorLoggerRequestBody(errorsForLogging);
			serializedErrors = jsonConverter.convert(body);
		} catch (JSONException jsonException) {
			// An unserializable batch will not improve on retry, so the file is dropped.
			kibanaPlatformLogStorage.deleteLogs(fileToUpload);
			return;
		}

		JobResult<HttpResponse> errorLogsUploadResponse = uploadErrorsForKibana(headers, serializedErrors);

		// Any outcome other than a response with status 200, including no response at all, puts
		// the file back for a later attempt.
		if (errorLogsUploadResponse.getSuccess() == null
				|| errorLogsUploadResponse.getSuccess().getStatusCode() != 200) {
			kibanaPlatformLogStorage.reinstateLogFile(fileToUpload);
			return;
		}

		kibanaPlatformLogStorage.deleteLogs(fileToUpload);
	}

	/**
	 * Follows the same steps as uploadSavedErrorsForKibana, but uses grafanaPlatformLogStorage and
	 * sends only through platformLogForwarder.
	 */
	private void uploadSavedErrorsForGrafana() {
		Result<LogStorageResponse> grafanaLogsTakeResponse = grafanaPlatformLogStorage.takeOldestLogs();
		if (grafanaLogsTakeResponse.hasFailed() || grafanaLogsTakeResponse.getSuccess() == null) {
			return;
		}

		LogStorageResponse logStorageResponse = grafanaLogsTakeResponse.getSuccess();
		List<String> errors = logStorageResponse.getLogs();
		if (errors.isEmpty()) {
			return;
		}

		String fileToUpload = logStorageResponse.getAbsoluteFilePath();
		List<ErrorForLogging> errorsForLogging = deserializeErrors(errors);

		LocalEnvironmentInfo environmentInfo = getLocalEnvironmentInfoUseCase.executeLeniently();
		Map<String, String> headers = commonHeadersProvider.provide(environmentInfo);

		String serializedLogs;
		try {
			ErrorLoggerRequestBody body = new ErrorLoggerRequestBody(errorsForLogging);
			serializedLogs = jsonConverter.convert(body);
		} catch (JSONException jsonException) {
			grafanaPlatformLogStorage.deleteLogs(fileToUpload);
			return;
		}

		JobResult<HttpResponse> logsUploadResponse = uploadErrorsForGrafana(headers, serializedLogs);

		if (logsUploadResponse.getSuccess() == null
				|| logsUploadResponse.getSuccess().getStatusCode() != 200) {
			grafanaPlatformLogStorage.reinstateLogFile(fileToUpload);
			return;
		}

		grafanaPlatformLogStorage.deleteLogs(fileToUpload);
	}

	/**
	 * Fire-and-forget: the executor job runs logErrors and returns an empty JobResult, so callers
	 * never learn the outcome.
	 */
	void logErrorsAsync(
			@Nonnull List<Error> errors,
			@Nonnull String reporter
	) {
		jobExecutor.execute(() -> {
			logErrors(errors, reporter);
			return new JobResult<>(null, null);
		});
	}

	void logErrors(
			@Nonnull List<Error> errors,
			@Nonnull String reporter
	) {
		// If every error is a network connectivity error, nothing is saved; a batch of two
		// connectivity errors, for example, ends here.
		List<Error> filteredErrors = filterUninterestingErrors(errors);
		if (filteredErrors.isEmpty()) {
			return;
		}

		// The lenient environment lookup supplies the shared timestamp and the EnvironmentDetails
		// for every record in this batch.
		LocalEnvironmentInfo environmentInfo = getLocalEnvironmentInfoUseCase.executeLeniently();
		List<ErrorForLogging> errorsForLogging = getErrorsForLogging(errors, environmentInfo, reporter);
		List<String> serializedErrors = serializeErrorsForLogging(errorsForLogging);
		// This only saves locally; sending happens later in uploadSavedErrors.
		commonPlatformLogStorage.saveLogs(serializedErrors);
	}

	/**
	 * Serializes the batch once and sends the same body to both destinations in turn. The outer
	 * result fails only with a JsonError, in which case no request is made. Otherwise it carries
	 * both responses, and either one may itself have failed.
	 */
	@Nonnull
	private JobResult<Pair<JobResult<HttpResponse>, JobResult<HttpResponse>>> uploadErrors(
			@Nonnull List<ErrorForLogging> errorsForLogging,
			@Nonnull LocalEnvironmentInfo environmentInfo
	) {
		Map<String, String> headers = commonHeadersProvider.provide(environmentInfo);

		String serializedErrors;
		try {
			ErrorLoggerRequestBody body = new ErrorLoggerRequestBody(errorsForLogging);
			serializedErrors = jsonConverter.convert(body);
		} catch (JSONException jsonException) {
			return new JobResult<>(null, new JsonError(jsonException.getMessage()));
		}

		JobResult<HttpResponse> kibanaResponse = uploadErrorsForKibana(headers, serializedErrors);
		JobResult<HttpResponse> grafanaResponse = uploadErrorsForGrafana(headers, serializedErrors);

		return new JobResult<>(new Pair<>(kibanaResponse, grafanaResponse), null);
	}

	@Nonnull
	private JobResult<HttpResponse> uploadErrorsForKibana(
			@Nonnull Map<String, String> headers,
			@Nonnull String serializedErrors
	) {
		// Posts the JSON body as UTF-8 bytes to url, encrypting it or not according to
		// encryptionEnabled.
		return encryptMeHttpJob.execute(
				url,
				HttpMethod.POST,
				headers,
				Collections.emptyMap(),
				serializedErrors.getBytes(StandardCharsets.UTF_8),
				encryptionEnabled
		);
	}

	@Nonnull
	private JobResult<HttpResponse> uploadErrorsForGrafana(
			@Nonnull Map<String, String> headers,
			@Nonnull String serializedErrors
	) {
		return platformLogForwarder.forwardLogs(headers, serializedErrors);
	}

	/**
	 * Keeps, in their original order, the errors whose isNetworkConnectivityError is false.
	 */
	@Nonnull
	private List<Error> filterUninterestingErrors(@Nonnull List<Error> errors) {
		List<Error> filteredErrors = new ArrayList<>();
		for (Error error : errors) {
			if (!error.isNetworkConnectivityError()) {
				filteredErrors.add(error);
			}
		}
		return filteredErrors;
	}

	@Nonnull
	private List<ErrorForLogging> getErrorsForLogging(
			@Nonnull List<Error> errors,
			@Nonnull LocalEnvironmentInfo environmentInfo,
			@Nonnull String reporter
	) {
		// One device date and one EnvironmentDetails are shared by all records built in this call.
		Date timestamp = environmentInfo.getDeviceDate();
		EnvironmentDetails environmentDetails = getEnvironmentDetails(environmentInfo);

		List<ErrorForLogging> errorsToLog = new ArrayList<>();
		for (Error error : errors) {
			ErrorForLogging errorForLogging = getErrorForLogging(error, timestamp, environmentDetails, reporter);
			errorsToLog.add(errorForLogging);
		}

		return errorsToLog;
	}

	@Nonnull
	private List<String> serializeErrorsForLogging(@Nonnull List<ErrorForLogging> errorsForLogging) {
		// A record the converter cannot serialize is skipped, so the result can hold fewer strings
		// than there are records.
		List<String> serializedErrors = new ArrayList<>();
		for (ErrorForLogging error : errorsForLogging) {
			try {
				String serializedError = jsonConverter.convert(error);
				serializedErrors.add(serializedError);
			} catch (JSONException ignored) { }
		}
		return serializedErrors;
	}

	/**
	 * Reads back the per-record strings that serializeErrorsForLogging wrote; lines that fail to
	 * parse are skipped.
	 */
	@Nonnull
	private List<ErrorForLogging> deserializeErrors(@Nonnull List<String> serializedErrors) {
		List<ErrorForLogging> errors = new ArrayList<>();
		for (String serializedError : serializedErrors) {
			try {
				ErrorForLogging error = jsonConverter.convert(serializedError, ErrorForLogging.class);
				errors.add(error);
			} catch (JSONException ignored) { }
		}
		return errors;
	}

	@Nonnull
	private EnvironmentDetails getEnvironmentDetails(LocalEnvironmentInfo environmentInfo) {
		// reportingChannel and trafficSource come from this logger's constructor; every other
		// field comes from the environment info.
		return new EnvironmentDetails(
				environmentInfo.getAppId(),
				environmentInfo.getAppVersion(),
				environmentInfo.getBrandId(),
				environmentInfo.getClientId(),
				environmentInfo.getDeviceModel(),
				environmentInfo.getDeviceId(),
				environmentInfo.getPlatformName(),
				reportingChannel,
				environmentInfo.getSdkVersion(),
				environmentInfo.getDeviceTimeZone(),
				trafficSource
		);
	}

	@Nonnull
	private ErrorForLogging getErrorForLogging(
			@Nonnull Error error,
			@Nonnull Date timestamp,
			@Nonnull EnvironmentDetails environmentDetails,
			@Nonnull String reporter
	) {
		// Each record gets a fresh UUID and a timestamp in epoch milliseconds from Date.getTime.
		return new ErrorForLogging(
				ERROR_LOGGING_INDEX,
				error.getRecursiveErrorDescription(),
				error.getDomain(),
				error.getCode(),
				timestamp.getTime(),
				reporter,
				uuidGenerator.randomUUID(),
				environmentDetails
		);
	}

	/**
	 * Used by uploadSavedErrors to tell a serialization failure apart by the error's domain.
	 */
	private boolean isJsonError(@Nonnull Error error) {
		return error.getDomain().equals("json");
	}

	/**
	 * Checking jobExecutor alone is enough because setUp assigns all collaborators in a single
	 * call.
	 */
	private boolean isSetUp() {
		return jobExecutor != null;
	}

}
