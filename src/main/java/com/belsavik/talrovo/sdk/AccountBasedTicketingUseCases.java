/*
 * Exposes account-based ticketing operations as thin wrappers: barcode tokens, smart and EMV card
 * association, token labels, history and entitlements. Each wrapper resolves a use case from the
 * shared ServiceLocator and delegates to it. Every non-deprecated method calls its use case
 * directly on the caller's thread and wraps what it returns in a UseCaseResult. Each deprecated
 * overload instead packages the same work as a UseCase and hands it, with a callback, to the
 * UseCaseExecutor. No state is kept beyond the two injected collaborators, and no call order
 * between methods is required.
 */
package com.belsavik.talrovo.sdk;

import com.belsavik.talrovo.sdk.generators.abt.AccountBarcodeGenerator;
import com.belsavik.talrovo.sdk.jobs.UseCase;
import com.belsavik.talrovo.sdk.jobs.abt.AssociateSmartCardUseCase;
import com.belsavik.talrovo.sdk.jobs.abt.EnrolBarcodeTokenUseCase;
import com.belsavik.talrovo.sdk.jobs.abt.GetAccountBarcodeGeneratorUseCase;
import com.belsavik.talrovo.sdk.jobs.abt.GetAccountTokensInfoUseCase;
import com.belsavik.talrovo.sdk.jobs.abt.GetAssociateEMVCardInfoUseCase;
import com.belsavik.talrovo.sdk.jobs.abt.GetBarcodeTokenUseCase;
import com.belsavik.talrovo.sdk.jobs.abt.GetPrimaryTapAndRideTokenUseCase;
import com.belsavik.talrovo.sdk.jobs.abt.GetTokenHistoryUseCase;
import com.belsavik.talrovo.sdk.jobs.abt.UpdateBarcodeTokenUseCase;
import com.belsavik.talrovo.sdk.jobs.abt.UpdateTokenLabelUseCase;
import com.belsavik.talrovo.sdk.jobs.account.create.CreateEntitlementUseCase;
import com.belsavik.talrovo.sdk.jobs.account.update.UpdateEntitlementUseCase;
import com.belsavik.talrovo.sdk.jobs.storedvalue.ZeroValueTransactions3DSUseCase;
import com.belsavik.talrovo.sdk.jobs.storedvalue.ZeroValueTransactionsUseCase;
import com.belsavik.talrovo.sdk.models.abt.AccountToken;
import com.belsavik.talrovo.sdk.models.abt.AccountTokensInfo;
import com.belsavik.talrovo.sdk.models.abt.AssociateEMVCardInfo;
import com.belsavik.talrovo.sdk.models.abt.BarcodeToken;
import com.belsavik.talrovo.sdk.models.account.EntitlementSummary;
import com.belsavik.talrovo.sdk.models.account.ProductRestriction;
import com.belsavik.talrovo.sdk.models.purchase.PaymentData;
import com.belsavik.talrovo.sdk.models.storedvalue.Challenge3DSResponse;
import com.belsavik.talrovo.sdk.service_locator.ServiceLocator;

import java.util.Date;
import java.util.List;

public class AccountBasedTicketingUseCases {

    /**
     * Source of every use case here; a lookup is made on each call rather than holding any use
     * case in a field.
     */
    private final ServiceLocator serviceLocator;
    /**
     * Used only by the deprecated callback overloads; the result-returning methods never touch it.
     */
    private final UseCaseExecutor useCaseExecutor;

    /**
     * Package-private, so only code in the sdk package can build this facade and supply its
     * collaborators.
     */
    AccountBasedTicketingUseCases(ServiceLocator serviceLocator, UseCaseExecutor useCaseExecutor) {
        this.serviceLocator = serviceLocator;
        this.useCaseExecutor = useCaseExecutor;
    }

    /**
     * Passes tokenData through unchanged with no check here, so null or empty input reaches the
     * use case as-is.
     */
    public UseCaseResult<BarcodeToken> enrolBarcodeToken(String tokenData) {
        EnrolBarcodeTokenUseCase ebtuc = serviceLocator.get(EnrolBarcodeTokenUseCase.class);
        return new UseCaseResult<>(ebtuc.enrolBarcodeToken(tokenData));
    }


    public UseCaseResult<AccountTokensInfo> getAccountTokensInfo() {
        GetAccountTokensInfoUseCase gatiuc = serviceLocator.get(GetAccountTokensInfoUseCase.class);
        return new UseCaseResult<>(gatiuc.getAccountTokensInfo());
    }

    /**
     * see {@link #syncBarcodeToken()}
     */
    @Deprecated
    public void syncBarcodeToken(UseCaseCallback<Void> callback) {
        // The receiver of the method reference is evaluated when the reference is created, so the
        // locator lookup happens now on the calling thread. Only updateBarcodeToken itself runs
        // when the executor invokes the reference.
        UseCase<Void> uc = serviceLocator.get(UpdateBarcodeTokenUseCase.class)::updateBarcodeToken;
        useCaseExecutor.execute(uc, callback);
    }

    /**
     * Backed by UpdateBarcodeTokenUseCase.updateBarcodeToken despite the name; it runs on the
     * caller's thread and returns only after that call completes.
     */
    public UseCaseResult<Void> syncBarcodeToken() {
        UpdateBarcodeTokenUseCase ubtuc = serviceLocator.get(UpdateBarcodeTokenUseCase.class);
        return new UseCaseResult<>(ubtuc.updateBarcodeToken());
    }

    /**
     * see {@link #getAccountBarcodeGenerator()}
     */
    @Deprecated
    public void getAccountBarcodeGenerator(UseCaseCallback<AccountBarcodeGenerator> callback) {
        // As in syncBarcodeToken, the use case is resolved immediately; the generator is produced
        // only when the executor runs the reference.
        UseCase<AccountBarcodeGenerator> uc = serviceLocator.get
                (GetAccountBarcodeGeneratorUseCase.class)::getAccountBarcodeGenerator;
        useCaseExecutor.execute(uc, callback);
    }

    public UseCaseResult<AccountBarcodeGenerator> getAccountBarcodeGenerator() {
        GetAccountBarcodeGeneratorUseCase gabguc = serviceLocator.get(GetAccountBarcodeGeneratorUseCase.class);
        return new UseCaseResult<>(gabguc.getAccountBarcodeGenerator());
    }

    /**
     * The four strings are forwarded in the order number, serial, country, secret, and swapping
     * them still compiles, so call sites must keep this order.
     */
    public UseCaseResult<List<AccountToken>> associateSmartCard(String cardNumber, String cardSerialNumber,
                                                                String cardCountry, String cardSecret) {
        AssociateSmartCardUseCase ascuc = serviceLocator.get(AssociateSmartCardUseCase.class);
        return new UseCaseResult<>(ascuc.associateSmartCard(cardNumber, cardSerialNumber, cardCountry, cardSecret));
    }

    /**
     * see {@link #getBarcodeToken()}
     */
    @Deprecated
    public void getBarcodeToken(UseCaseCallback<BarcodeToken> callback) {
        UseCase<BarcodeToken> uc = serviceLocator.get(GetBarcodeTokenUseCase.class)::getBarcodeToken;
        useCaseExecutor.execute(uc, callback);
    }

    public UseCaseResult<BarcodeToken> getBarcodeToken() {
        GetBarcodeTokenUseCase gbtuc = serviceLocator.get(GetBarcodeTokenUseCase.class);
        return new UseCaseResult<>(gbtuc.getBarcodeToken());
    }

    /**
     * see {@link #getPrimaryTapAndRideToken()}
     */
    @Deprecated
    public void getPrimaryTapAndRideToken(UseCaseCallback<AccountToken> callback) {
        UseCase<AccountToken> uc = serviceLocator.get(GetPrimaryTapAndRideTokenUseCase.class)
                ::getPrimaryTapAndRideToken;
        useCaseExecutor.execute(uc, callback);
    }

    public UseCaseResult<AccountToken> getPrimaryTapAndRideToken() {
        GetPrimaryTapAndRideTokenUseCase gptartuc = serviceLocator.get(GetPrimaryTapAndRideTokenUseCase.class);
        return new UseCaseResult<>(gptartuc.getPrimaryTapAndRideToken());
    }

    /**
     * Dereferences token for its id before the use case runs, so a null token throws
     * NullPointerException here. This uses the three-argument execute overload, whereas
     * AccountUseCases.createEntitlement calls the two-argument one with no token id.
     */
    public UseCaseResult<EntitlementSummary> createTokenEntitlement(AccountToken token, ProductRestriction restriction, String proofId) {
        CreateEntitlementUseCase ceuc = serviceLocator.get(CreateEntitlementUseCase.class);
        return new UseCaseResult<>(ceuc.execute(token.getTokenId(), restriction, proofId));
    }

    /**
     * Only the token's id and the new label are passed on; other fields of token are ignored. A
     * null token throws here.
     */
    public UseCaseResult<Void> updateTokenLabel(AccountToken token, String label) {
        UpdateTokenLabelUseCase utluc = serviceLocator.get(UpdateTokenLabelUseCase.class);
        return new UseCaseResult<>(utluc.updateTokenLabel(token.getTokenId(), label));
    }

    /**
     * Shares UpdateEntitlementUseCase.updateProofId with AccountUseCases.updateEntitlement. No
     * token is passed, so the summary alone identifies which entitlement changes.
     */
    public UseCaseResult<EntitlementSummary> updateTokenEntitlement(EntitlementSummary summary, String proofId) {
        UpdateEntitlementUseCase ueuc = serviceLocator.get(UpdateEntitlementUseCase.class);
        return new UseCaseResult<>(ueuc.updateProofId(summary, proofId));
    }

    /**
     * Makes the same call as AccountUseCases.cancelEntitlement; the two methods differ only in
     * name.
     */
    public UseCaseResult<EntitlementSummary> cancelTokenEntitlement(EntitlementSummary summary) {
        UpdateEntitlementUseCase ueuc = serviceLocator.get(UpdateEntitlementUseCase.class);
        return new UseCaseResult<>(ueuc.cancelEntitlement(summary));
    }

    /**
     * limit is a long here, while AccountUseCases.getAccountHistory takes an int count. The
     * token's id selects whose history is fetched, and the result is a plain String.
     */
    public UseCaseResult<String> getTokenHistory(AccountToken token, long limit, String historyType,
                                                 Date startDate, Date endDate) {
        GetTokenHistoryUseCase gthuc = serviceLocator.get(GetTokenHistoryUseCase.class);
        return new UseCaseResult<>(gthuc.getTokenHistory(token.getTokenId(), limit, historyType, startDate, endDate));
    }

    /**
     * Retrieve details for the currently associated EMV card.
     *
     * @return details on the associated card.
     */
    public UseCaseResult<AssociateEMVCardInfo> getAssociateEMVCardInfo() {
        GetAssociateEMVCardInfoUseCase gaemvciuc = serviceLocator.get(GetAssociateEMVCardInfoUseCase.class);
        return new UseCaseResult<>(gaemvciuc.getAssociateEMVCardInfo());
    }

    /**
     * Associate an EMV card using a zero-value transaction.
     *
     * @param cardId      the EMV card id to associate
     * @param paymentData the payment data for the zero-value transaction
     * @return success if the transaction succeeds.
     */
    public UseCaseResult<Void> associateEMVCard(String cardId, PaymentData paymentData) {
        // Uses the non-3DS zero-value use case, whose two-argument associateEMVCard yields no
        // payload, unlike associateEMVCard3DS.
        ZeroValueTransactionsUseCase zvtuc = serviceLocator.get(ZeroValueTransactionsUseCase.class);
        return new UseCaseResult<>(zvtuc.associateEMVCard(cardId, paymentData));
    }

    /**
     * Associate an EMV card using a zero-value transaction with 3DS.
     *
     * @param cardId      the EMV card id to associate
     * @param paymentData the payment data for the zero-value transaction
     * @param headers     a list of http headers
     * @return the 3DS challenge response.
     */
    public UseCaseResult<Challenge3DSResponse> associateEMVCard3DS(String cardId,
                                                                   PaymentData paymentData,
                                                                   List<String> headers) {
        // A separate use case class from the plain path. The headers list is forwarded untouched,
        // and the result carries the 3DS challenge instead of Void.
        ZeroValueTransactions3DSUseCase zvtdsuc = serviceLocator.get(ZeroValueTransactions3DSUseCase.class);
        return new UseCaseResult<>(zvtdsuc.associateEMVCard(cardId, paymentData, headers));
    }
}
