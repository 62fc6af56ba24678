/*
 * Assembles a new RequestHeader on each call from two sources: the local environment info and the
 * stored authentication token. It also adds a reporting channel that is fixed when the object is
 * constructed. Environment info is fetched first, and a failure from either source is returned as
 * is, so no partly filled header is ever produced. TypedBrokerHttpJob and StringBrokerHttpJob wrap
 * such a failure with BrokerHttpError.unexpectedError.
 */
package com.belsavik.talrovo.sdk.jobs.network.broker;

import com.belsavik.talrovo.sdk.internal.models.network.RequestHeader;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.authentication.AuthenticationTokenRepository;
import com.belsavik.talrovo.sdk.jobs.info.get.GetLocalEnvironmentInfoUseCase;
import com.belsavik.talrovo.sdk.models.authentication.AuthenticationToken;
import com.belsavik.talrovo.sdk.models.info.LocalEnvironmentInfo;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Builds the header every broker request carries: the app, device and SDK details, the stored
 * session token (none before the device is authenticated) and the configured reporting channel.
 */
class GetBrokerRequestHeaderJob {

    @Nonnull
    private final AuthenticationTokenRepository authenticationTokenRepository;
    @Nonnull
    private final GetLocalEnvironmentInfoUseCase getLocalEnvironmentInfoUseCase;
    /**
     * May be null. It is copied unchanged into every header.
     */
    @Nullable
    private final String reportingChannel;

    GetBrokerRequestHeaderJob(@Nonnull final AuthenticationTokenRepository authenticationTokenRepository,
                              @Nonnull final GetLocalEnvironmentInfoUseCase getLocalEnvironmentInfoUseCase,
                              @Nullable final String reportingChannel) {
        this.authenticationTokenRepository = authenticationTokenRepository;
        this.getLocalEnvironmentInfoUseCase = getLocalEnvironmentInfoUseCase;
        this.reportingChannel = reportingChannel;
    }

    @Nonnull
    JobResult<RequestHeader> execute() {
        final JobResult<LocalEnvironmentInfo> infoResult = getLocalEnvironmentInfoUseCase.execute();
        if (infoResult.hasFailed()) {
            return new JobResult<>(null, infoResult.getFailure());
        }
        // A successful result can still hold a null token; the session-token line below handles
        // that case.
        final JobResult<AuthenticationToken> tokenResult = authenticationTokenRepository.getToken();
        if (tokenResult.hasFailed()) {
            return new JobResult<>(null, tokenResult.getFailure());
        }
        final LocalEnvironmentInfo info = infoResult.getSuccess();
        final AuthenticationToken token = tokenResult.getSuccess();

        // A fresh object per call, so a caller that stores the header on its request never shares
        // it with another request.
        final RequestHeader header = new RequestHeader();
        header.setAppId(info.getAppId());
        header.setAppVersion(info.getAppVersion());
        header.setBrandId(info.getBrandId());
        header.setBuildStage(info.getBuildStage());
        header.setClientId(info.getClientId());
        header.setDeviceId(info.getDeviceId());
        header.setDeviceModel(info.getDeviceModel());
        header.setLocale(info.getLocale());
        header.setPlatformName(info.getPlatformName());
        header.setReportingChannel(reportingChannel);
        header.setSdkVersion(info.getSdkVersion());
        // With no stored token the session token stays null; this is the state before the device
        // has been authenticated.
        header.setSessionToken(token == null ? null : token.getToken());
        header.setTimeZone(info.getDeviceTimeZone());
        // Date to Instant to toString gives ISO-8601 text in UTC ending in "Z", whatever the
        // device time zone. The zone itself goes separately into the time zone field above.
        header.setTimestampUTC(info.getDeviceDate().toInstant().toString());
        header.setUserAgent(info.getUserAgent());
        return new JobResult<>(header, null);
    }
}
