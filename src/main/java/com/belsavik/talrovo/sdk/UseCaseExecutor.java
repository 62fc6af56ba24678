package com.belsavik.talrovo.sdk;

import android.os.Handler;
import android.os.Looper;

import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.UseCase;
import com.belsavik.talrovo.sdk.platform.jobs.PlatformJobExecutor;
import com.belsavik.talrovo.sdk.service_locator.ServiceLocator;

import javax.annotation.Nonnull;

/**
 * Runs use cases for the callback forms of the API: the use case runs on the SDK's job executor,
 * and its result is handed to the callback on the main thread.
 */
public class UseCaseExecutor {

    @Nonnull
    private final ServiceLocator serviceLocator;
    @Nonnull
    private final Handler mainThreadHandler = new Handler(Looper.getMainLooper());

    UseCaseExecutor(@Nonnull final ServiceLocator serviceLocator) {
        this.serviceLocator = serviceLocator;
    }

    /**
     * Looks the use case up by its class when the job runs, then runs it as the overload below.
     */
    public <T> void execute(@Nonnull final Class<? extends UseCase<T>> useCaseClass,
                            @Nonnull final UseCaseCallback<T> callback) {
        // The use case is looked up on the job's thread when the job runs, not when this is
        // called.
        execute(() -> serviceLocator.get(useCaseClass).execute(), callback);
    }

    public <T> void execute(@Nonnull final UseCase<T> useCase,
                            @Nonnull final UseCaseCallback<T> callback) {
        serviceLocator.get(PlatformJobExecutor.class).execute(() -> {
            final JobResult<T> result = useCase.execute();
            // The use case runs on the job thread; only the callback is posted to the main thread.
            mainThreadHandler.post(() -> {
                if (result.hasFailed()) {
                    callback.onFailure(result.getFailure());
                } else {
                    callback.onSuccess(result.getSuccess());
                }
            });
        });
    }
}
