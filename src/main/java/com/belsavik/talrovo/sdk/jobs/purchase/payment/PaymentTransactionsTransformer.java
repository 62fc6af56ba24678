/*
 * Turns the payment transactions returned for a purchase into the 3-D Secure challenge objects the
 * SDK exposes, with one method for the version 1 challenge and one for the browser challenge. Each
 * public method reads only the first transaction, walks down to its challenge response and returns
 * null as soon as a level is missing. When a challenge is found, a matching private overload of
 * getChallengeHTML builds a self-submitting HTML page that posts the challenge fields as hidden
 * form inputs. escapeAttribute encodes every interpolated value before it is placed inside a
 * double-quoted attribute.
 */
package com.belsavik.talrovo.sdk.jobs.purchase.payment;

import com.belsavik.talrovo.sdk.internal.models.purchase.AuthenticationChallenge;
import com.belsavik.talrovo.sdk.internal.models.purchase.ChallengeV1;
import com.belsavik.talrovo.sdk.internal.models.purchase.Pay3DSChallengeResponse;
import com.belsavik.talrovo.sdk.internal.models.purchase.PaymentTransaction;
import com.belsavik.talrovo.sdk.models.purchase.ThreeDS1Challenge;
import com.belsavik.talrovo.sdk.models.purchase.ThreeDSBrowserChallenge;

import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class PaymentTransactionsTransformer {
    /**
     * Transform a list of {@link PaymentTransaction} into a {@link ThreeDS1Challenge}.
     *
     * @param paymentTransactions a list of {@link PaymentTransaction}
     * @return {@link ThreeDS1Challenge} if the first transaction contains one, otherwise null
     */
    @Nullable
    public ThreeDS1Challenge transformToThreeDS1Challenge(
            @Nonnull final List<PaymentTransaction> paymentTransactions) {
        if (paymentTransactions.isEmpty()) {
            return null;
        }
        // Only index 0 is consulted, so later transactions in the list are ignored even if they
        // carry a challenge.
        final PaymentTransaction paymentTransaction =
                paymentTransactions.get(0);
        final Pay3DSChallengeResponse challengeResponse =
                paymentTransaction.getPay3DSChallengeResponse();
        if (challengeResponse == null) {
            return null;
        }
        // A response without a version 1 challenge gives null here even if it carries an
        // authentication challenge; that case is read by transformToThreeDSBrowserChallenge.
        final ChallengeV1 challenge = challengeResponse.getChallengeV1();
        if (challenge == null) {
            return null;
        }

        return new ThreeDS1Challenge(
                challenge.getUrl(), challenge.getPaReq(), challenge.getMd(), challenge.getTermUrl(),
                getChallengeHTML(challenge)
        );
    }

    @Nullable
    public ThreeDSBrowserChallenge transformToThreeDSBrowserChallenge(
            @Nonnull final List<PaymentTransaction> paymentTransactions) {
        if (paymentTransactions.isEmpty()) {
            return null;
        }
        final PaymentTransaction paymentTransaction =
                paymentTransactions.get(0);
        final Pay3DSChallengeResponse challengeResponse =
                paymentTransaction.getPay3DSChallengeResponse();
        if (challengeResponse == null) {
            return null;
        }
        // This follows the version 1 path: the same empty-list and missing-response checks, then a
        // missing authentication challenge returns null.
        final AuthenticationChallenge authenticationChallenge =
                challengeResponse.getAuthenticationChallenge();
        if (authenticationChallenge == null) {
            return null;
        }
        // The return URL and signature appear both as plain fields and inside the generated HTML,
        // where they are escaped.
        return new ThreeDSBrowserChallenge(
                authenticationChallenge.getReturnURL(), getChallengeHTML(authenticationChallenge),
                authenticationChallenge.getAuthenticationScript(),
                authenticationChallenge.getSignature()
        );
    }

    /**
     * Builds a page whose form posts authenticationScript and signature to the return URL. The
     * body's onload submits the form by the id 3dsForm, so that id must stay identical in the form
     * tag and the script, or the page will not submit itself.
     */
    @Nonnull
    private String getChallengeHTML(@Nonnull final AuthenticationChallenge authenticationChallenge) {
        final String returnURL = authenticationChallenge.getReturnURL();
        final String signature = authenticationChallenge.getSignature();
        String html = "<!DOCTYPE html>\n";
        html +=
                "<html>\n<head>\n    <meta charset=\"utf-8\">\n    <title>3D Secure Payment</title>\n</head>\n";
        html += "<body onload=\"document.getElementById('3dsForm').submit()\">\n";
        html +=
                "<form id=\"3dsForm\" method=\"POST\" action=\"" + escapeAttribute(returnURL) + "\">\n    <input " +
                        "type=\"hidden\" name=\"authenticationScript\" value=\"";
        html += escapeAttribute(authenticationChallenge.getAuthenticationScript());
        html += "\"/>\n    <input type=\"hidden\" name=\"signature\" value=\"";
        html += escapeAttribute(signature);
        html += "\"/>\n</form>\n</body>\n</html>";

        return html;
    }

    @Nonnull
    private String getChallengeHTML(@Nonnull final ChallengeV1 challenge) {
        // Unlike the browser variant, this page has no newlines and adds a noscript block with a
        // visible continue button, so the PaReq, MD and TermUrl fields can still be posted by hand
        // when scripts are disabled.
        String html = "<!DOCTYPE html>";
        html +=
                "<html><head><meta charset=\"utf-8\"><title>3D Secure Payment</title></head><body onload=\"document.getElementById('3dsForm').submit();\">";
        html += "<form id=\"3dsForm\" method= \"POST\" action=\"";
        html += escapeAttribute(challenge.getUrl());
        html += "\">";
        html += "   <input type=\"hidden\" name=\"PaReq\" value=\"";
        html += escapeAttribute(challenge.getPaReq());
        html += "\"/>";
        html += "   <input type=\"hidden\" name=\"MD\" value=\"";
        html += escapeAttribute(challenge.getMd());
        html += "\"/>";
        html += "   <input type=\"hidden\" name=\"TermUrl\" value=\"";
        html += escapeAttribute(challenge.getTermUrl());
        html += "\"/>";
        html += "   <noscript>";
        html += "       <div style=\"text-align: center\">";
        html += "           <h1>Processing your 3D Secure Transaction</h1>";
        html +=
                "           <p>Please click continue to continue the processing of your 3D Secure transaction.</p>";
        html += "           <input type= \"submit\" class=\"button\" value=\"continue\"/>";
        html += "       </div>";
        html += "   </noscript>";
        html += "</form></body></html>";
        return html;
    }

    @Nonnull
    private static String escapeAttribute(@Nullable final Object value) {
        // String.valueOf turns a null value into the text "null", so a missing field becomes that
        // literal rather than an empty attribute.
        final String text = String.valueOf(value);
        // Capacity starts at the input length; entity replacements only lengthen the text, so the
        // builder may still resize.
        final StringBuilder builder = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            final char c = text.charAt(i);
            // Covers the five characters that can end a quoted attribute or start markup; for
            // example, a TermUrl of x"y<z becomes x&quot;y&lt;z.
            switch (c) {
                // The ampersand is handled as its own case so existing entity-like text is escaped
                // too, e.g. "a&b" becomes "a&amp;b".
                case '&':
                    builder.append("&amp;");
                    break;
                case '<':
                    builder.append("&lt;");
                    break;
                case '>':
                    builder.append("&gt;");
                    break;
                case '"':
                    builder.append("&quot;");
                    break;
                case '\'':
                    builder.append("&#39;");
                    break;
                default:
                    builder.append(c);
            }
        }
        return builder.toString();
    }
}
