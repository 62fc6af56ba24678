/*
 * Downloads one brand data document over HTTP and saves it, stamped with the current time, to
 * encrypted file storage. Factory holds the collaborators and settings that every download shares,
 * and create binds one endpoint plus the folder and file to save into. execute gets the common
 * headers, builds the URL and sends a GET. It then requires status 200 and saves the document in
 * the format GetBrandDataFromStorageJob reads. Every failure along the way goes through
 * notifyError and comes back as one brand data error.
 */
package com.belsavik.talrovo.sdk.jobs.brand_data.get;

import com.belsavik.talrovo.sdk.error.Error;
import com.belsavik.talrovo.sdk.error.brand_data.BrandDataError;
import com.belsavik.talrovo.sdk.error.json.JsonError;
import com.belsavik.talrovo.sdk.error.network.HttpError;
import com.belsavik.talrovo.sdk.internal.models.brand_data.BrandData;
import com.belsavik.talrovo.sdk.internal.models.network.HttpMethod;
import com.belsavik.talrovo.sdk.internal.models.network.HttpResponse;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.network.CommonHeadersProvider;
import com.belsavik.talrovo.sdk.jobs.network.PlainHttpJob;
import com.belsavik.talrovo.sdk.jobs.network.brand_data.BrandDataEndpoint;
import com.belsavik.talrovo.sdk.platform.storage.PlatformEncryptedFileStorage;
import com.belsavik.talrovo.sdk.platform.storage.Result;
import com.belsavik.talrovo.sdk.platform.time.CurrentTimeProvider;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Date;
import java.util.Map;

import javax.annotation.Nonnull;

import org.json.JSONException;

/**
 * Downloads one brand data document and keeps it in file storage, stamped with the time it was
 * downloaded, where {@link GetBrandDataFromStorageJob} reads it back.
 */
public class GetBrandDataFromNetworkJob {

    /**
     * Shared settings and collaborators; every job made by one factory reads them from the same
     * instance.
     */
    @Nonnull
    private final Factory factory;
    @Nonnull
    private final BrandDataEndpoint brandDataEndpoint;
    /**
     * Where the document is saved; this job writes it there but never reads it back.
     */
    @Nonnull
    private final String folderName;
    @Nonnull
    private final String fileName;

    /**
     * Package-private, so jobs are made only through Factory.create.
     */
    GetBrandDataFromNetworkJob(
            @Nonnull final Factory factory,
            @Nonnull final BrandDataEndpoint brandDataEndpoint,
            @Nonnull final String folderName,
            @Nonnull final String fileName) {
        this.factory = factory;
        this.brandDataEndpoint = brandDataEndpoint;
        this.folderName = folderName;
        this.fileName = fileName;
    }

    /**
     * Any status but 200 fails with an HttpError of that status under the brand data error, so a
     * 404 can be told apart by its code.
     */
    @Nonnull
    public JobResult<BrandData> execute() {
        // Headers come first, so a header failure stops the job before any request is sent.
        final JobResult<Map<String, String>> headersResult = factory.commonHeadersProvider.provide();
        if (headersResult.hasFailed()) {
            return notifyError(headersResult.getFailure());
        }

        final String url = (factory.encryptionEnabled ? "https" : "http") + "://" + factory.hostname + "/"
                + brandDataEndpoint.getPath().replace("{brandId}", factory.brandId);
        // A GET with the shared headers, an empty parameter map, and an empty byte array rather
        // than null as its body.
        final JobResult<HttpResponse> responseResult = factory.plainHttpJobFactory.create(
                url,
                HttpMethod.GET,
                headersResult.getSuccess(),
                Collections.emptyMap(),
                new byte[0]
        ).execute();
        if (responseResult.hasFailed()) {
            return notifyError(responseResult.getFailure());
        }

        final HttpResponse response = responseResult.getSuccess();
        // The body is decoded as UTF-8 before the status check, so a failed response's body can
        // become the HttpError message.
        final String body = new String(response.getResponseBody(), StandardCharsets.UTF_8);
        // Only exactly 200 counts as success; a 204 or 304 fails the same way a 404 does.
        if (response.getStatusCode() != 200) {
            return notifyError(new HttpError(response.getStatusCode(), body));
        }

        // The download time is read from the shared clock once the response is in, and it is saved
        // with the document.
        final BrandData brandData = new BrandData(body, new Date(factory.currentTimeProvider.provide()));
        final byte[] storedContents;
        try {
            // Writing through the storage job's own serializer keeps the saved file readable by
            // its getBrandData.
            storedContents = GetBrandDataFromStorageJob.toFileContents(brandData);
        } catch (JSONException e) {
            return notifyError(new JsonError(e.getMessage()));
        }
        // The document is returned only after it is saved, so a save failure fails the whole job
        // even though the download itself succeeded.
        final Result<Void> saveResult = factory.platformEncryptedFileStorage.saveFileContents(
                folderName, fileName, storedContents);
        if (saveResult.hasFailed()) {
            return notifyError(saveResult.getFailure());
        }

        return new JobResult<>(brandData, null);
    }

    /**
     * Every failure, whether from headers, transport, status, JSON or saving, carries
     * CODE_FAILED_LOADING_BRAND_FROM_NETWORK with the original error as its cause.
     */
    @Nonnull
    private JobResult<BrandData> notifyError(@Nonnull final Error error) {
        return new JobResult<>(null,
                new BrandDataError(BrandDataError.CODE_FAILED_LOADING_BRAND_FROM_NETWORK, error));
    }

    /**
     * Holds what every download shares; {@link #create} binds one document and where it is kept.
     */
    public static class Factory {

        @Nonnull
        private final PlainHttpJob.Factory plainHttpJobFactory;
        @Nonnull
        private final CommonHeadersProvider commonHeadersProvider;
        @Nonnull
        private final PlatformEncryptedFileStorage platformEncryptedFileStorage;
        @Nonnull
        private final CurrentTimeProvider currentTimeProvider;
        @Nonnull
        private final String hostname;
        @Nonnull
        private final String brandId;
        /**
         * True selects https and false selects http in the built URL.
         */
        private final boolean encryptionEnabled;

        public Factory(
                @Nonnull final PlainHttpJob.Factory plainHttpJobFactory,
                @Nonnull final CommonHeadersProvider commonHeadersProvider,
                @Nonnull final PlatformEncryptedFileStorage platformEncryptedFileStorage,
                @Nonnull final CurrentTimeProvider currentTimeProvider,
                @Nonnull final String hostname,
                @Nonnull final String brandId,
                final boolean encryptionEnabled) {
            this.plainHttpJobFactory = plainHttpJobFactory;
            this.commonHeadersProvider = commonHeadersProvider;
            this.platformEncryptedFileStorage = platformEncryptedFileStorage;
            this.currentTimeProvider = currentTimeProvider;
            this.hostname = hostname;
            this.brandId = brandId;
            this.encryptionEnabled = encryptionEnabled;
        }

        /**
         * Each call gives a new job that points back at this factory for everything shared.
         */
        @Nonnull
        public GetBrandDataFromNetworkJob create(
                @Nonnull final BrandDataEndpoint brandDataEndpoint,
                @Nonnull final String folderName,
                @Nonnull final String fileName) {
            return new GetBrandDataFromNetworkJob(this, brandDataEndpoint, folderName, fileName);
        }
    }
}
