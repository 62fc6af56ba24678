package com.belsavik.talrovo.sdk;

import com.belsavik.talrovo.sdk.jobs.UseCase;
import com.belsavik.talrovo.sdk.jobs.inappmessaging.GetMainMessageUseCase;
import com.belsavik.talrovo.sdk.service_locator.ServiceLocator;

/**
 * Entry point for In-App Messaging UseCases.
 */
public class InAppMessagingUseCases {

    private final ServiceLocator serviceLocator;
    private final UseCaseExecutor useCaseExecutor;

    InAppMessagingUseCases(final ServiceLocator serviceLocator, final UseCaseExecutor useCaseExecutor) {
        this.serviceLocator = serviceLocator;
        this.useCaseExecutor = useCaseExecutor;
    }

    /**
     * Returns the main in-app message.
     * This method is deprecated, use getMainMessage() instead that returns the main in-app message.
     */
    @Deprecated
    public void getMainMessage(final UseCaseCallback<String> callback) {
        // The method reference takes the use case from the locator right away, but getMainMessage
        // runs only when the executor calls execute.
        final UseCase<String> getMainMessageUseCase = serviceLocator.get(GetMainMessageUseCase.class)::getMainMessage;
        useCaseExecutor.execute(getMainMessageUseCase, callback);
    }

    /**
     * Returns the main in-app message.
     * There is an option to use the asynchronous method, getMainMessage(final UseCaseCallback<String> callback)
     */
    public UseCaseResult<String> getMainMessage() {
        // Runs at once on the calling thread and wraps the result; this is the synchronous
        // counterpart of the callback overload.
        final UseCase<String> getMainMessageUseCase = serviceLocator.get(GetMainMessageUseCase.class)::getMainMessage;
        return new UseCaseResult<>(getMainMessageUseCase.execute());
    }
}
