/*
 * Exposes account operations by resolving use cases from the ServiceLocator and delegating to
 * them: login, logout, account creation, password reset and change, entitlements, product
 * restrictions, history and a rewards link. Result-returning methods run the use case on the
 * caller's thread and wrap its outcome in a UseCaseResult. The deprecated overloads package the
 * same work as a UseCase and pass it, with a callback, to the UseCaseExecutor. Password login,
 * external-token login and account creation go through the singleton LoginSerialQueue in both
 * styles, while every other operation bypasses it. Use cases that need arguments at construction
 * come from a Factory fetched through the locator.
 */
package com.belsavik.talrovo.sdk;

import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.UseCase;
import com.belsavik.talrovo.sdk.jobs.account.LoginSerialQueue;
import com.belsavik.talrovo.sdk.jobs.account.create.CreateEntitlementUseCase;
import com.belsavik.talrovo.sdk.jobs.account.create.CreateUserAccountUseCase;
import com.belsavik.talrovo.sdk.jobs.account.get.GetAccountHistoryUseCase;
import com.belsavik.talrovo.sdk.jobs.account.get.GetAvailableProductRestrictionsUseCase;
import com.belsavik.talrovo.sdk.jobs.account.get.GetEntitlementUseCase;
import com.belsavik.talrovo.sdk.jobs.account.get.GetLoginStatusUseCase;
import com.belsavik.talrovo.sdk.jobs.account.get.GetRewardsMagicLinkUseCase;
import com.belsavik.talrovo.sdk.jobs.account.login.AccountLoginUseCase;
import com.belsavik.talrovo.sdk.jobs.account.login.ExternalAccountLoginUseCase;
import com.belsavik.talrovo.sdk.jobs.account.logout.AccountLogoutUseCase;
import com.belsavik.talrovo.sdk.jobs.account.update.AccountPasswordChangeUseCase;
import com.belsavik.talrovo.sdk.jobs.account.update.AccountPasswordResetUseCase;
import com.belsavik.talrovo.sdk.jobs.account.update.UpdateEntitlementUseCase;
import com.belsavik.talrovo.sdk.models.account.EntitlementSummary;
import com.belsavik.talrovo.sdk.models.account.LoginResponse;
import com.belsavik.talrovo.sdk.models.account.LoginStatus;
import com.belsavik.talrovo.sdk.models.account.ProductRestriction;
import com.belsavik.talrovo.sdk.models.account.UserAccount;
import com.belsavik.talrovo.sdk.service_locator.ServiceLocator;

import java.util.Date;
import java.util.List;

public class AccountUseCases {

    /**
     * Looked up on every call; no use case instance is kept between calls.
     */
    private final ServiceLocator serviceLocator;
    /**
     * Only the deprecated callback overloads use this executor.
     */
    private final UseCaseExecutor useCaseExecutor;

    /**
     * Package-private, so instances are created only from within the sdk package.
     */
    AccountUseCases(ServiceLocator serviceLocator, UseCaseExecutor useCaseExecutor) {
        this.serviceLocator = serviceLocator;
        this.useCaseExecutor = useCaseExecutor;
    }

    /**
     * see {@link #accountLogin(String, String, boolean)}
     */
    @Deprecated
    public void accountLogin(String username, String password, boolean keepLoggedIn, UseCaseCallback<LoginResponse> callback) {
        // The locator lookup happens now; only the login call itself is deferred into the lambda.
        AccountLoginUseCase aluc = serviceLocator.get(AccountLoginUseCase.class);
        UseCase<LoginResponse> uc = () -> aluc.login(username, password, keepLoggedIn);
        // Wrapping the queue call in a second lambda defers queueing until the executor runs uc1,
        // not the moment this method is called.
        UseCase<LoginResponse> uc1 = () -> LoginSerialQueue.INSTANCE.queueUseCase(uc);

        useCaseExecutor.execute(uc1, callback);
    }

    public UseCaseResult<LoginResponse> accountLogin(String username, String password, boolean keepLoggedIn) {
        AccountLoginUseCase aluc = serviceLocator.get(AccountLoginUseCase.class);
        UseCase<LoginResponse> uc = () -> aluc.login(username, password, keepLoggedIn);
        // Here the queue call happens immediately on the caller's thread, and its return value is
        // wrapped directly.
        return new UseCaseResult<>(LoginSerialQueue.INSTANCE.queueUseCase(uc));
    }

    /**
     * see {@link #accountLogout()}
     */
    @Deprecated
    public void accountLogout(UseCaseCallback<Void> callback) {
        // Passes the class rather than an instance, so this overload leaves the lookup to the
        // executor instead of this class's serviceLocator.
        useCaseExecutor.execute(AccountLogoutUseCase.class, callback);
    }

    public UseCaseResult<Void> accountLogout() {
        AccountLogoutUseCase aluc = serviceLocator.get(AccountLogoutUseCase.class);
        return new UseCaseResult<>(aluc.execute());
    }

    /**
     * see {@link #getLoginStatus()}
     */
    @Deprecated
    public void getLoginStatus(UseCaseCallback<LoginStatus> callback) {
        GetLoginStatusUseCase glsuc = serviceLocator.get(GetLoginStatusUseCase.class);
        // glsuc::execute binds to the instance already fetched, so the executor runs that same use
        // case.
        useCaseExecutor.execute(glsuc::execute, callback);
    }

    public UseCaseResult<LoginStatus> getLoginStatus() {
        GetLoginStatusUseCase glsuc = serviceLocator.get(GetLoginStatusUseCase.class);
        return new UseCaseResult<>(glsuc.execute());
    }

    /**
     * see {@link #createAccount(String, String)}
     */
    @Deprecated
    public void createAccount(String username, String password, UseCaseCallback<UserAccount> callback) {
        // The factory bakes username and password into the instance, which is itself a UseCase and
        // so can be queued without a wrapping lambda.
        CreateUserAccountUseCase cuauc = serviceLocator.get(CreateUserAccountUseCase.Factory.class).create(username, password);
        UseCase<UserAccount> uc = () -> LoginSerialQueue.INSTANCE.queueUseCase(cuauc);

        useCaseExecutor.execute(uc, callback);
    }

    public UseCaseResult<UserAccount> createAccount(String username, String password) {
        CreateUserAccountUseCase cuauc = serviceLocator.get(CreateUserAccountUseCase.Factory.class).create(username, password);
        // Account creation passes through the same LoginSerialQueue instance as both login
        // methods.
        return new UseCaseResult<>(LoginSerialQueue.INSTANCE.queueUseCase(cuauc));
    }

    /**
     * see {@link #resetAccountPassword(String)}
     */
    @Deprecated
    public void resetAccountPassword(String username, UseCaseCallback<Void> callback) {
        AccountPasswordResetUseCase.Factory factory = serviceLocator.get(AccountPasswordResetUseCase.Factory.class);
        // The factory-built instance is handed straight to the executor as its UseCase.
        useCaseExecutor.execute(factory.create(username), callback);
    }

    public UseCaseResult<Void> resetAccountPassword(String username) {
        AccountPasswordResetUseCase apruc = serviceLocator.get(AccountPasswordResetUseCase.Factory.class).create(username);
        return new UseCaseResult<>(apruc.execute());
    }

    /**
     * see {@link #changeAccountPassword(String, String)}
     */
    @Deprecated
    public void changeAccountPassword(String oldPassword, String newPassword, UseCaseCallback<Void> callback) {
        AccountPasswordChangeUseCase apcuc = serviceLocator.get(AccountPasswordChangeUseCase.class);
        UseCase<Void> uc = () -> apcuc.execute(oldPassword, newPassword);

        useCaseExecutor.execute(uc, callback);
    }

    public UseCaseResult<Void> changeAccountPassword(String oldPassword, String newPassword) {
        // Unlike login, this call is not routed through LoginSerialQueue; the use case runs
        // directly.
        JobResult<Void> result = serviceLocator.get(AccountPasswordChangeUseCase.class).execute(oldPassword, newPassword);

        return new UseCaseResult<>(result);
    }

    /**
     * see {@link #getAccountEntitlements()}
     */
    @Deprecated
    public void getAccountEntitlements(UseCaseCallback<List<EntitlementSummary>> callback) {
        GetEntitlementUseCase geuc = serviceLocator.get(GetEntitlementUseCase.class);
        // The use case object itself serves as the UseCase given to the executor, with no lambda
        // around it.
        useCaseExecutor.execute(geuc, callback);
    }

    public UseCaseResult<List<EntitlementSummary>> getAccountEntitlements() {
        GetEntitlementUseCase geuc = serviceLocator.get(GetEntitlementUseCase.class);
        return new UseCaseResult<>(geuc.execute());
    }

    /**
     * see {@link #getAvailableProductRestrictions()}
     */
    @Deprecated
    public void getAvailableProductRestrictions(UseCaseCallback<List<ProductRestriction>> callback) {
        GetAvailableProductRestrictionsUseCase gapruc = serviceLocator.get(GetAvailableProductRestrictionsUseCase.class);
        // Same pattern as getAccountEntitlements: the fetched use case is passed directly.
        useCaseExecutor.execute(gapruc, callback);
    }

    public UseCaseResult<List<ProductRestriction>> getAvailableProductRestrictions() {
        GetAvailableProductRestrictionsUseCase gapruc = serviceLocator.get(GetAvailableProductRestrictionsUseCase.class);
        return new UseCaseResult<>(gapruc.execute());
    }

    /**
     * see {@link #createEntitlement(ProductRestriction, String)}
     */
    @Deprecated
    public void createEntitlement(ProductRestriction restriction, String proofId, UseCaseCallback<EntitlementSummary> callback) {
        CreateEntitlementUseCase ceuc = serviceLocator.get(CreateEntitlementUseCase.class);
        // Uses the two-argument execute with no token id;
        // AccountBasedTicketingUseCases.createTokenEntitlement uses the overload that adds one.
        UseCase<EntitlementSummary> uc = () -> ceuc.execute(restriction, proofId);

        useCaseExecutor.execute(uc, callback);
    }

    public UseCaseResult<EntitlementSummary> createEntitlement(ProductRestriction restriction, String proofId) {
        CreateEntitlementUseCase ceuc = serviceLocator.get(CreateEntitlementUseCase.class);
        return new UseCaseResult<>(ceuc.execute(restriction, proofId));
    }

    /**
     * see {@link #updateEntitlement(EntitlementSummary, String)}
     */
    @Deprecated
    public void updateEntitlement(EntitlementSummary summary, String proofId, UseCaseCallback<EntitlementSummary> callback) {
        UpdateEntitlementUseCase ueuc = serviceLocator.get(UpdateEntitlementUseCase.class);
        // The summary and proofId are captured now, but updateProofId runs only when the executor
        // invokes the lambda.
        UseCase<EntitlementSummary> uc = () -> ueuc.updateProofId(summary, proofId);

        useCaseExecutor.execute(uc, callback);
    }

    public UseCaseResult<EntitlementSummary> updateEntitlement(EntitlementSummary summary, String proofId) {
        JobResult<EntitlementSummary> result =
                serviceLocator.get(UpdateEntitlementUseCase.class).updateProofId(summary, proofId);
        return new UseCaseResult<>(result);
    }

    /**
     * see {@link #cancelEntitlement(EntitlementSummary)}
     */
    @Deprecated
    public void cancelEntitlement(EntitlementSummary summary, UseCaseCallback<EntitlementSummary> callback) {
        UpdateEntitlementUseCase ueuc = serviceLocator.get(UpdateEntitlementUseCase.class);
        // Lookup is eager here; the cancellation itself is deferred to the executor.
        UseCase<EntitlementSummary> uc = () -> ueuc.cancelEntitlement(summary);

        useCaseExecutor.execute(uc, callback);
    }

    public UseCaseResult<EntitlementSummary> cancelEntitlement(EntitlementSummary summary) {
        JobResult<EntitlementSummary> result =
                serviceLocator.get(UpdateEntitlementUseCase.class).cancelEntitlement(summary);

        return new UseCaseResult<>(result);
    }

    /**
     * see {@link #loginWithExternalToken(String, boolean)}
     */
    @Deprecated
    public void loginWithExternalToken(String externalToken, boolean keepLoggedIn, UseCaseCallback<LoginResponse> callback) {
        ExternalAccountLoginUseCase ealuc = serviceLocator.get(ExternalAccountLoginUseCase.class);
        UseCase<LoginResponse> uc = () -> ealuc.execute(externalToken, keepLoggedIn);
        // Same two-layer wrapping as accountLogin, so queueing is deferred until the executor runs
        // uc1.
        UseCase<LoginResponse> uc1 = () -> LoginSerialQueue.INSTANCE.queueUseCase(uc);

        useCaseExecutor.execute(uc1, callback);
    }

    public UseCaseResult<LoginResponse> loginWithExternalToken(String externalToken, boolean keepLoggedIn) {
        ExternalAccountLoginUseCase ealuc = serviceLocator.get(ExternalAccountLoginUseCase.class);
        UseCase<LoginResponse> uc = () -> ealuc.execute(externalToken, keepLoggedIn);
        // Queued immediately on the caller's thread, matching the result-returning accountLogin.
        return new UseCaseResult<>(LoginSerialQueue.INSTANCE.queueUseCase(uc));
    }

    /**
     * see {@link #getAccountHistory(int, String, Date, Date)}
     */
    @Deprecated
    public void getAccountHistory(int count, String historyType, Date startDate, Date endDate,
                                  UseCaseCallback<String> callback) {
        final GetAccountHistoryUseCase gahuc = serviceLocator.get(GetAccountHistoryUseCase.class);
        // count, historyType and both dates are captured and forwarded unchanged; nothing here
        // checks startDate against endDate or bounds count.
        final UseCase<String> uc =
                () -> gahuc.getAccountHistory(count, historyType, startDate, endDate);

        useCaseExecutor.execute(uc, callback);
    }

    public UseCaseResult<String> getAccountHistory(int count, String historyType, Date startDate, Date endDate) {
        final JobResult<String> accountHistory =
                serviceLocator.get(GetAccountHistoryUseCase.class).getAccountHistory(count, historyType, startDate, endDate);
        return new UseCaseResult<>(accountHistory);
    }

    /**
     * Returns a magic link to the rewards page.
     *
     * @return the rewards magic link wrapped into {@link UseCaseResult}
     */
    public UseCaseResult<String> getRewardsMagicLink() {
        // Has no deprecated callback counterpart; only this result-returning form exists.
        final JobResult<String> rewardsMagicLink = serviceLocator.get(GetRewardsMagicLinkUseCase.class).getRewardsMagicLink();
        return new UseCaseResult<>(rewardsMagicLink);
    }

}
