package com.belsavik.talrovo.sdk.jobs.token;

import com.belsavik.talrovo.sdk.error.Error;
import com.belsavik.talrovo.sdk.error.network.ETAHttpError;
import com.belsavik.talrovo.sdk.helpers.ExceptionToErrorConverter;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.account.get.GetLoginStatusUseCase;
import com.belsavik.talrovo.sdk.jobs.wallet.get.GetWalletIdUseCase;
import com.belsavik.talrovo.sdk.models.account.LoginStatus;
import com.belsavik.talrovo.sdk.models.account.UserAccount;
import com.belsavik.talrovo.sdk.platform.time.CurrentTimeProvider;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This repository is responsible for storing and retrieving ETA, MPG, Data and AEG tokens.
 * These tokens are cached and only retrieved from the server if they have expired or no longer
 * match the current wallet and account, hence it is the responsibility of the repository to get
 * valid tokens every time other components ask for them.
 */
public class EdgeAuthenticationTokenRepository {

    /**
     * Seconds a cached token must still have before "exp" for it to be reused; with less left a
     * new token is fetched so it does not lapse while in use.
     */
    static final long MINIMUM_TIME_LEFT = 30;

    /**
     * Each token type has its own lock, so a network fetch for one type never blocks callers
     * asking for another type.
     */
    @Nonnull
    private final Object etaTokenLock = new Object();
    @Nonnull
    private final Object mpgTokenLock = new Object();
    @Nonnull
    private final Object dataTokenLock = new Object();
    @Nonnull
    private final Object aegTokenLock = new Object();

    @Nonnull
    private final GetEdgeAuthenticationTokenJob getEdgeAuthenticationTokenJob;
    @Nonnull
    private final JWTTokenParser jwtTokenParser;
    @Nonnull
    private final CurrentTimeProvider currentTimeProvider;
    @Nonnull
    private final GetLoginStatusUseCase getLoginStatusUseCase;
    @Nonnull
    private final GetWalletIdUseCase getWalletIdUseCase;
    @Nonnull
    private final ExceptionToErrorConverter exceptionToErrorConverter;

    /**
     * Null until the first successful fetch; after that it is only replaced by a newer token,
     * never cleared.
     */
    @Nullable
    private String currentETAToken;
    @Nullable
    private String currentMPGToken;
    @Nullable
    private String currentDataToken;
    @Nullable
    private String currentAEGToken;

    EdgeAuthenticationTokenRepository(
        @Nonnull final GetEdgeAuthenticationTokenJob getEdgeAuthenticationTokenJob,
        @Nonnull final JWTTokenParser jwtTokenParser,
        @Nonnull final CurrentTimeProvider currentTimeProvider,
        @Nonnull final GetLoginStatusUseCase getLoginStatusUseCase,
        @Nonnull final GetWalletIdUseCase getWalletIdUseCase,
        @Nonnull final ExceptionToErrorConverter exceptionToErrorConverter) {
        this.getEdgeAuthenticationTokenJob = getEdgeAuthenticationTokenJob;
        this.jwtTokenParser = jwtTokenParser;
        this.currentTimeProvider = currentTimeProvider;
        this.getLoginStatusUseCase = getLoginStatusUseCase;
        this.getWalletIdUseCase = getWalletIdUseCase;
        this.exceptionToErrorConverter = exceptionToErrorConverter;
    }

    @Nonnull
    public JobResult<String> getETAToken() {
        // Holding the lock across the whole check-and-fetch stops two callers from both finding a
        // stale token and each requesting a new one.
        synchronized (etaTokenLock) {
            return getToken(
                currentETAToken,
                getEdgeAuthenticationTokenJob::getETAToken,
                currentETAToken -> this.currentETAToken = currentETAToken);
        }
    }

    @Nonnull
    public JobResult<String> getMPGToken() {
        synchronized (mpgTokenLock) {
            return getToken(
                currentMPGToken,
                getEdgeAuthenticationTokenJob::getMPGToken,
                currentMPGToken -> this.currentMPGToken = currentMPGToken);
        }
    }

    @Nonnull
    public JobResult<String> getDataToken() {
        synchronized (dataTokenLock) {
            return getToken(
                currentDataToken,
                getEdgeAuthenticationTokenJob::getDataToken,
                currentDataToken -> this.currentDataToken = currentDataToken);
        }
    }

    @Nonnull
    public JobResult<String> getAEGToken() {
        synchronized (aegTokenLock) {
            return getToken(
                currentAEGToken,
                getEdgeAuthenticationTokenJob::getAEGToken,
                currentAEGToken -> this.currentAEGToken = currentAEGToken);
        }
    }

    /**
     * Returns the cached token only when it has at least MINIMUM_TIME_LEFT seconds left, its appId
     * equals the current wallet id, and its account matches the login state; otherwise fetches,
     * caches and returns a new one. Every failure is wrapped by notifyError.
     */
    @Nonnull
    private JobResult<String> getToken(
        @Nullable final String cachedToken,
        @Nonnull final TokenGetter tokenGetter,
        @Nonnull final TokenSetter tokenSetter) {

        // Do we have a token?
        if (cachedToken != null) {
            // Get current login status for checking accounts
            final JobResult<LoginStatus> loginStatusJobResult = getLoginStatusUseCase.execute();
            // A failed status lookup is returned as an error, not treated as a stale token, so no
            // fetch happens in that case.
            if (loginStatusJobResult.hasFailed()) {
                return notifyError(loginStatusJobResult.getFailure());
            }
            final LoginStatus loginStatus = loginStatusJobResult.getSuccess();

            // Get current wallet id for checking app id
            final JobResult<String> walletIdJobResult = getWalletIdUseCase.execute();
            if (walletIdJobResult.hasFailed()) {
                return notifyError(walletIdJobResult.getFailure());
            }
            final String walletId = walletIdJobResult.getSuccess();

            // Extract token json for checking validity
            final JobResult<JSONObject> tokenJsonObjectJobResult = jwtTokenParser.getJSONObject(cachedToken);
            // An unparseable cached token also ends in an error here rather than a refetch, and
            // the bad token stays cached.
            if (tokenJsonObjectJobResult.hasFailed()) {
                return notifyError(tokenJsonObjectJobResult.getFailure());
            }
            final JSONObject tokenJson = tokenJsonObjectJobResult.getSuccess();

            // Pull expiry, app id and account id from the token json
            final long expiry;
            final String appId;
            final String accountId;
            try {
                expiry = tokenJson.getLong("exp");
                appId = tokenJson.getString("appId");
                // Tokens issued without a login carry no accountId, so its absence is read as null
                // rather than left to throw.
                if (tokenJson.has("accountId")) {
                    accountId = tokenJson.getString("accountId");
                } else {
                    accountId = null;
                }
            } catch (final JSONException exception) {
                return notifyError(exceptionToErrorConverter.convertExceptionToError(exception));
            }

            // Check expiry, app id and account id are valid
            final boolean hasExpiryTimeLeft = hasTokenEnoughTimeUntilExpired(expiry);
            final boolean isAppIdValid = appId != null && appId.equals(walletId);
            // Valid when both sides are anonymous, or when the token's accountId equals the
            // logged-in account's id; a logged-out user with an account token, or the reverse,
            // forces a refetch.
            final boolean isAccountIdValid = accountId == null && !loginStatus.isLoggedIn()
                || isTokenAccountIdValid(accountId, loginStatus);

            // If the cached token is still valid then no need to request a new one
            if (hasExpiryTimeLeft && isAppIdValid && isAccountIdValid) {
                return new JobResult<>(cachedToken, null);
            }
        }

        // Grab new token from server
        final JobResult<String> tokenJobResult = tokenGetter.getTokenFromNetwork();
        // On a failed fetch the old cached value is left as it was.
        if (tokenJobResult.hasFailed()) {
            return notifyError(tokenJobResult.getFailure());
        }
        final String token = tokenJobResult.getSuccess();
        // Set the local cached token field
        tokenSetter.setToken(token);

        // If token found then return it
        return new JobResult<>(token, null);
    }

    /**
     * Example: exp 1000, now 969500 ms gives 1000 - 969 = 31 seconds, enough; at 970001 ms integer
     * division gives 970, leaving exactly 30, still enough.
     */
    private boolean hasTokenEnoughTimeUntilExpired(final long expiry) {
        // Time is stored in s in token hence we need to convert from time in ms to seconds
        return (expiry - (currentTimeProvider.provide() / 1000)) >= MINIMUM_TIME_LEFT;
    }

    /**
     * False when either id is missing, so a logged-in user without an account object never reuses
     * a token.
     */
    private boolean isTokenAccountIdValid(final String tokenAccountId, final LoginStatus loginStatus) {
        final UserAccount currentUserAccount = loginStatus.getUserAccount();
        return tokenAccountId != null
            && currentUserAccount != null
            && tokenAccountId.equals(currentUserAccount.getAccountId());
    }

    /**
     * Every failure, whatever its source, reaches callers as CODE_FAILED_GETTING_TOKEN with the
     * original error as its cause.
     */
    @Nonnull
    private JobResult<String> notifyError(@Nonnull final Error error) {
        final ETAHttpError httpError =
            new ETAHttpError(ETAHttpError.CODE_FAILED_GETTING_TOKEN, error);
        return new JobResult<>(null, httpError);
    }

    /**
     * Supplies the network call for one token type, such as
     * GetEdgeAuthenticationTokenJob::getETAToken.
     */
    @FunctionalInterface
    private interface TokenGetter {

        @Nonnull
        JobResult<String> getTokenFromNetwork();
    }

    /**
     * Writes back to the field matching the token type; called only while that type's lock is
     * held.
     */
    @FunctionalInterface
    private interface TokenSetter {

        void setToken(@Nonnull final String token);
    }
}
