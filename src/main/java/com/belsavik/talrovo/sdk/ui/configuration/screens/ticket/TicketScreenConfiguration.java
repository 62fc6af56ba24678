/*
 * Holds the ticket screen's appearance and behaviour settings in mutable fields that start with
 * built-in defaults, so a caller overrides only what it needs. Colours are kept as hex strings
 * such as "#DE2A42", text styles as Font values created from a number, a Typeface, a Typeface
 * style constant and a hex colour. Font setters never assign a Font directly: each replaces its
 * field with what the inherited getFont helper returns for the current Font plus either a new
 * family, size and style or a new colour. Plain setters store their argument as given, and a few
 * getters return fixed values with no field behind them.
 */
package com.belsavik.talrovo.sdk.ui.configuration.screens.ticket;

import android.graphics.Typeface;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belsavik.talrovo.sdk.ui.configuration.screens.base.BaseScreenConfiguration;
import com.belsavik.talrovo.sdk.ui.configuration.screens.base.Font;

/**
 * Holds the configuration parameters for the ticket screen.
 */
public final class TicketScreenConfiguration extends BaseScreenConfiguration {

    /**
     * Colour of the Activate button's background.
     */
    private String activateButtonBackgroundColour = "#61D86C";

    /**
     * Font of the Activate button on the ticket screen.
     */
    private Font activateButtonFont = new Font(
            18, Typeface.DEFAULT, Typeface.BOLD, "#FFFFFF");

    /**
     * The colour of the Accept button's background.
     */
    private String activationDisclaimerAcceptButtonBackgroundColour = "#FFFFFF";

    /**
     * Font of the Accept button.
     */
    private Font activationDisclaimerAcceptButtonFont = new Font(
            16, Typeface.DEFAULT, Typeface.BOLD, "#DE2A42");

    /**
     * The colour of the activation disclaimer background.
     */
    private String activationDisclaimerBackgroundColour = "#DE2A42";

    /**
     * The font of the activation disclaimer's body.
     */
    private Font activationDisclaimerBodyFont = new Font(
            18, Typeface.DEFAULT, Typeface.NORMAL, "#FFFFFF");

    /**
     * The colour of the activation disclaimer's close button.
     */
    private String activationDisclaimerCloseButtonColour = "#FFFFFF";

    /**
     * The font of the activation disclaimer's title.
     */
    private Font activationDisclaimerTitleFont = new Font(
            20, Typeface.DEFAULT, Typeface.BOLD, "#FFFFFF");

    /**
     * The font of the activation disclaimer's warning.
     */
    private Font activationDisclaimerWarningFont = new Font(
            20, Typeface.DEFAULT, Typeface.NORMAL, "#FFFFFF");

    /**
     * The barcode format to render.
     */
    private BarcodeFormat barcodeFormat = BarcodeFormat.AZTEC;

    /**
     * The amount of time between refreshing barcodes, in milliseconds.
     */
    private Long barcodeRefreshIntervalMilliseconds = 2000L;

    /**
     * Font of the hint label.
     */
    private Font hintLabelFont = new Font(14, Typeface.DEFAULT, Typeface.NORMAL, "#000000");

    /**
     * The colour of the indicator showing a ticket has multiple riders.
     */
    private String multiRiderIndicatorBackgroundColour = "#DE2A42";

    /**
     * The font of the indicator showing a ticket has multiple riders.
     */
    private Font multiRiderIndicatorFont = new Font(
            12, Typeface.DEFAULT, Typeface.NORMAL, "#FFFFFF");

    /**
     * The background colour of the Navigation Bar on the Ticket screen
     */
    private String navigationBarBackgroundColour = "#DE2A42";

    /**
     * The tint colour of the Navigation Bar on the Ticket screen
     */
    private String navigationBarTintColour = "#FFFFFF";

    /**
     * Font of the pull-to-reveal label.
     */
    private Font pullToRevealFont = new Font(13, Typeface.DEFAULT, Typeface.NORMAL, "#000000");

    /**
     * Font of the activation status label on the Ticket screen.
     */
    private Font recentActivationIndicatorFont = new Font(
            14, Typeface.DEFAULT, Typeface.NORMAL, "#FFFFFF");

    /**
     * The colour of Jr buttons' background.
     */
    private String ticketButtonBackgroundColour = "#DE2A42";

    /**
     * The radius used for ticket action button corners.
     */
    private Integer ticketButtonCornerRadius = 5;

    /**
     * The font used on Jr buttons.
     */
    private Font ticketButtonFont = new Font(14, Typeface.DEFAULT, Typeface.BOLD, "#FFFFFF");

    /**
     * Configurable content of the ticket screen.
     */
    @NonNull private TicketConfigurableContent ticketConfigurableContent
            = new TicketConfigurableContent();

    /**
     * Font of the ticket name.
     */
    private Font ticketNameFont = new Font(14, Typeface.DEFAULT, Typeface.BOLD, "#000000");

    /**
     * Font of the ticket strapline.
     */
    private Font ticketStraplineFont = new Font(14, Typeface.DEFAULT, Typeface.NORMAL, "#000000");

    /**
     * The radius used for ticket section corners.
     */
    private Integer ticketSectionCornerRadius = 15;

    /**
     * Font of the ticket's status header.
     */
    private Font ticketStatusHeaderFont = new Font(
            18, Typeface.DEFAULT, Typeface.BOLD, "#FFFFFF");

    /**
     * Font of the ticket's status sub header.
     */
    private Font ticketStatusSubHeaderFont = new Font(
            15, Typeface.DEFAULT, Typeface.NORMAL, "#FFFFFF");

    /**
     * The background colour of the ticket's "Barcode" toggle button.
     */
    private String visValBarcodeToggleBackgroundColour = "#DE2A42";

    /**
     * Format for the top line of the visual validation field on a ticket
     */
    @NonNull
    private VisualValidationFormat visualValidationTextFormatLine1 =
            VisualValidationFormat.TIME_12_HOUR;

    /**
     * Format for the lower line of the visual validation field on a ticket
     */
    @NonNull
    private VisualValidationFormat visualValidationTextFormatLine2 = VisualValidationFormat.EMPTY;

    /**
     * Font of the ticket's warning header.
     */
    private Font ticketWarningHeaderFont = new Font(18, Typeface.DEFAULT, Typeface.BOLD, "#000000");

    /**
     * Font of the ticket's use it or lose it message.
     */
    private Font ticketUseItOrLoseItFont = new Font(18, Typeface.DEFAULT, Typeface.NORMAL, "#000000");

    /**
     * Colour of the use it or lose it card background.
     */
    private String ticketUseItOrLoseItBackgroundColour = "#F1E1B2";

    /**
     * How long the recent activation indicator is displayed, in milliseconds.
     */
    private Long recentActivationIndicatorDisplayDurationMilliseconds = 5 * 60 * 1000L;

    /**
     * Only family, size and style go to getFont here; the text colour is changed separately
     * through setActivateButtonTextColour, which uses the colour-only getFont overload.
     */
    public void setActivateButtonFont(Typeface family, int size, int style) {
        activateButtonFont = getFont(activateButtonFont, family, size, style);
    }

    /**
     * Replaces the Activate button font with getFont's result for the current font and the new
     * colour, so a later setActivateButtonFont call starts from that result.
     */
    public void setActivateButtonTextColour(String hexColourCode) {
        activateButtonFont = getFont(activateButtonFont, hexColourCode);
    }

    /**
     * Same pattern as the Activate button: style changes here, colour through
     * setActivationDisclaimerAcceptButtonTextColour, and both pass the current field to getFont,
     * so each call builds on the other's result.
     */
    public void setActivationDisclaimerAcceptButtonFont(Typeface family, int size, int style) {
        activationDisclaimerAcceptButtonFont =
                getFont(activationDisclaimerAcceptButtonFont, family, size, style);
    }

    /**
     * Colour-only counterpart of setActivationDisclaimerAcceptButtonFont; the default Accept text
     * colour "#DE2A42" matches the disclaimer background default.
     */
    public void setActivationDisclaimerAcceptButtonTextColour(String hexColourCode) {
        activationDisclaimerAcceptButtonFont =
                getFont(activationDisclaimerAcceptButtonFont, hexColourCode);
    }

    /**
     * Affects only the body text; setActivationDisclaimerTextColour is the way to recolour it.
     */
    public void setActivationDisclaimerBodyFont(Typeface family, int size, int style) {
        activationDisclaimerBodyFont = getFont(activationDisclaimerBodyFont, family, size, style);
    }

    /**
     * One colour call recolours two fonts, body first and then title, each through getFont on its
     * current value. The warning font and the Accept button font are left untouched by this call.
     */
    public void setActivationDisclaimerTextColour(String hexColourCode) {
        activationDisclaimerBodyFont = getFont(activationDisclaimerBodyFont, hexColourCode);
        activationDisclaimerTitleFont = getFont(activationDisclaimerTitleFont, hexColourCode);
    }

    /**
     * Changes family, size and style of the disclaimer title; its colour follows
     * setActivationDisclaimerTextColour.
     */
    public void setActivationDisclaimerTitleFont(Typeface family, int size, int style) {
        activationDisclaimerTitleFont = getFont(activationDisclaimerTitleFont, family, size, style);
    }

    /**
     * No colour argument is passed here; the default indicator font was created with "#FFFFFF".
     */
    public void setRecentActivationIndicatorFont(Typeface family, int size, int style) {
        recentActivationIndicatorFont =
                getFont(recentActivationIndicatorFont, family, size, style);
    }

    /**
     * Like the other font setters, it rebuilds from the current multi-rider font, whose default
     * colour is "#FFFFFF" on a "#DE2A42" background.
     */
    public void setMultiRiderIndicatorFont(Typeface family, int size, int style) {
        multiRiderIndicatorFont = getFont(multiRiderIndicatorFont, family, size, style);
    }

    /**
     * Rebuilds the pull-to-reveal font from its current value; no colour setter exists for it in
     * this class.
     */
    public void setPullToRevealFont(Typeface family, int size, int style) {
        pullToRevealFont = getFont(pullToRevealFont, family, size, style);
    }

    /**
     * Ticket button font style, paired with setTicketButtonTextColour for colour; both start from
     * the current field.
     */
    public void setTicketButtonFont(Typeface family, int size, int style) {
        ticketButtonFont = getFont(ticketButtonFont, family, size, style);
    }

    /**
     * Recolours ticket button text only; the button's background colour is a separate string set
     * by setTicketButtonBackgroundColour.
     */
    public void setTicketButtonTextColour(String hexColourCode) {
        ticketButtonFont = getFont(ticketButtonFont, hexColourCode);
    }

    /**
     * Rebuilds the ticket name font from its current value; it has no colour setter of its own.
     */
    public void setTicketNameFont(Typeface family, int size, int style) {
        ticketNameFont = getFont(ticketNameFont, family, size, style);
    }

    /**
     * Status header and sub header are separate fonts, so changing one leaves the other as it was.
     */
    public void setTicketStatusHeaderFont(Typeface family, int size, int style) {
        ticketStatusHeaderFont = getFont(ticketStatusHeaderFont, family, size, style);
    }

    public void setTicketStatusSubHeaderFont(@NonNull Typeface family, int size, int style) {
        ticketStatusSubHeaderFont = getFont(ticketStatusSubHeaderFont, family, size, style);
    }

    /**
     * Returns a fixed 5 with no field behind it, so no setter can change this radius.
     */
    public Integer getActivationDisclaimerAcceptButtonCornerRadius() {
        return 5;
    }

    /**
     * Also a fixed 5, independent of getTicketButtonCornerRadius and getTicketSectionCornerRadius.
     */
    public Integer getVisValCornerRadius() {
        return 5;
    }

    @NonNull public String getActivateButtonBackgroundColour() {
        return activateButtonBackgroundColour;
    }

    @NonNull public Font getActivateButtonFont() {
        return activateButtonFont;
    }

    @NonNull public String getActivationDisclaimerAcceptButtonBackgroundColour() {
        return activationDisclaimerAcceptButtonBackgroundColour;
    }

    @NonNull public Font getActivationDisclaimerAcceptButtonFont() {
        return activationDisclaimerAcceptButtonFont;
    }

    @NonNull public String getActivationDisclaimerBackgroundColour() {
        return activationDisclaimerBackgroundColour;
    }

    @NonNull public Font getActivationDisclaimerBodyFont() {
        return activationDisclaimerBodyFont;
    }

    @NonNull public String getActivationDisclaimerCloseButtonColour() {
        return activationDisclaimerCloseButtonColour;
    }

    @NonNull public Font getActivationDisclaimerTitleFont() {
        return activationDisclaimerTitleFont;
    }

    /**
     * No setter in this class replaces this field, so it returns the font created at
     * initialisation.
     */
    @NonNull public Font getActivationDisclaimerWarningFont() {
        return activationDisclaimerWarningFont;
    }

    public String getBackgroundColour() {
        return "#F0F0F0";
    }

    @NonNull public BarcodeFormat getBarcodeFormat() {
        return barcodeFormat;
    }

    @NonNull public Long getBarcodeRefreshIntervalMilliseconds() {
        return barcodeRefreshIntervalMilliseconds;
    }

    @NonNull public Font getHintLabelFont() {
        return hintLabelFont;
    }

    @NonNull public String getMultiRiderIndicatorBackgroundColour() {
        return multiRiderIndicatorBackgroundColour;
    }

    /**
     * Fixed "#FFFFFF" with no field or setter, while the indicator's background colour is
     * configurable.
     */
    @NonNull public String getMultiRiderIndicatorDotColour() {
        return "#FFFFFF";
    }

    @NonNull public Font getMultiRiderIndicatorFont() {
        return multiRiderIndicatorFont;
    }

    @NonNull
    public String getNavigationBarBackgroundColour() {
        return navigationBarBackgroundColour;
    }

    @NonNull
    public String getNavigationBarTintColour() {
        return navigationBarTintColour;
    }

    @NonNull
    public Font getPullToRevealFont() {
        return pullToRevealFont;
    }

    /**
     * Default is 5 * 60 * 1000 = 300000 ms, five minutes; the 1000L literal turns the product into
     * a long before boxing.
     */
    @NonNull public Long getRecentActivationIndicatorDisplayDurationMilliseconds() {
        return recentActivationIndicatorDisplayDurationMilliseconds;
    }

    @NonNull public Font getRecentActivationIndicatorFont() {
        return recentActivationIndicatorFont;
    }

    /**
     * Null until setTicketActionsProvider stores a provider, because the field is declared without
     * an initializer.
     */
    @Nullable
    public TicketActionsProvider getTicketActionsProvider() {
        return ticketActionsProvider;
    }

    @NonNull public String getTicketButtonBackgroundColour() {
        return ticketButtonBackgroundColour;
    }

    /**
     * Boxed Integer, default 5; it stays non-null only while setTicketButtonCornerRadius is never
     * given null.
     */
    @NonNull public Integer getTicketButtonCornerRadius() {
        return ticketButtonCornerRadius;
    }

    @NonNull public Font getTicketButtonFont() {
        return ticketButtonFont;
    }

    /**
     * Starts as a fresh TicketConfigurableContent, so callers get a non-null object even if no
     * setter ran.
     */
    @NonNull public TicketConfigurableContent getTicketConfigurableContent() {
        return ticketConfigurableContent;
    }

    /**
     * Null until setTicketFaceProvider is called; callers must handle the null case.
     */
    @Nullable public TicketFaceProvider getTicketFaceProvider() {
        return ticketFaceProvider;
    }

    @NonNull public Font getTicketNameFont() {
        return ticketNameFont;
    }

    /**
     * Default 15, three times the ticket button radius of 5.
     */
    @NonNull public Integer getTicketSectionCornerRadius() {
        return ticketSectionCornerRadius;
    }

    @NonNull public Font getTicketStatusHeaderFont() {
        return ticketStatusHeaderFont;
    }

    /**
     * The default sub header has the same colour as the header, "#FFFFFF", but is a separate Font
     * object.
     */
    @NonNull public Font getTicketStatusSubHeaderFont() {
        return ticketStatusSubHeaderFont;
    }

    @NonNull
    public Font getTicketStraplineFont() {
        // No setter in this class changes the strapline font, so this returns its default.
        return ticketStraplineFont;
    }

    @NonNull
    public String getTicketUseItOrLoseItBackgroundColour() {
        return ticketUseItOrLoseItBackgroundColour;
    }

    @NonNull
    public Font getTicketUseItOrLoseItFont() {
        return ticketUseItOrLoseItFont;
    }

    @NonNull
    public Font getTicketWarningHeaderFont() {
        return ticketWarningHeaderFont;
    }

    @NonNull public String getVisValBarcodeToggleBackgroundColour() {
        return visValBarcodeToggleBackgroundColour;
    }

    @NonNull public VisualValidationFormat getVisualValidationTextFormatLine1() {
        return visualValidationTextFormatLine1;
    }

    @NonNull public VisualValidationFormat getVisualValidationTextFormatLine2() {
        return visualValidationTextFormatLine2;
    }

    public void setActivateButtonBackgroundColour(String activateButtonBackgroundColour) {
        this.activateButtonBackgroundColour = activateButtonBackgroundColour;
    }

    public void setActivationDisclaimerAcceptButtonBackgroundColour(
            String activationDisclaimerAcceptButtonBackgroundColour) {
        this.activationDisclaimerAcceptButtonBackgroundColour =
                activationDisclaimerAcceptButtonBackgroundColour;
    }

    /**
     * Sets the disclaimer's backdrop only; its fonts and close button colour have their own
     * setters.
     */
    public void setActivationDisclaimerBackgroundColour(
            String activationDisclaimerBackgroundColour) {
        this.activationDisclaimerBackgroundColour = activationDisclaimerBackgroundColour;
    }

    public void setActivationDisclaimerCloseButtonColour(
            String activationDisclaimerCloseButtonColour) {
        this.activationDisclaimerCloseButtonColour = activationDisclaimerCloseButtonColour;
    }

    public void setBarcodeFormat(@NonNull BarcodeFormat barcodeFormat) {
        this.barcodeFormat = barcodeFormat;
    }

    /**
     * No range is enforced: any Long, including 0 or a negative value, is stored as given.
     */
    public void setBarcodeRefreshIntervalMilliseconds(
            @NonNull Long barcodeRefreshIntervalMilliseconds) {
        this.barcodeRefreshIntervalMilliseconds = barcodeRefreshIntervalMilliseconds;
    }

    public void setMultiRiderIndicatorBackgroundColour(
            String multiRiderIndicatorBackgroundColour) {
        this.multiRiderIndicatorBackgroundColour = multiRiderIndicatorBackgroundColour;
    }

    /**
     * Background and tint are separate values; the defaults pair "#DE2A42" with "#FFFFFF".
     */
    public void setNavigationBarBackgroundColour(String navigationBarBackgroundColour) {
        this.navigationBarBackgroundColour = navigationBarBackgroundColour;
    }

    public void setNavigationBarTintColour(String navigationBarTintColour) {
        this.navigationBarTintColour = navigationBarTintColour;
    }

    /**
     * Takes milliseconds, so five minutes is 300000L; no range check is made.
     */
    public void setRecentActivationIndicatorDisplayDurationMilliseconds(
            @NonNull Long recentActivationIndicatorDisplayDurationMilliseconds) {
        this.recentActivationIndicatorDisplayDurationMilliseconds =
                recentActivationIndicatorDisplayDurationMilliseconds;
    }

    /**
     * Passing null clears the provider, after which getTicketActionsProvider returns null again.
     */
    public void setTicketActionsProvider(TicketActionsProvider ticketActionsProvider) {
        this.ticketActionsProvider = ticketActionsProvider;
    }

    public void setTicketButtonBackgroundColour(@NonNull String ticketButtonBackgroundColour) {
        this.ticketButtonBackgroundColour = ticketButtonBackgroundColour;
    }

    public void setTicketButtonCornerRadius(Integer ticketButtonCornerRadius) {
        this.ticketButtonCornerRadius = ticketButtonCornerRadius;
    }

    public void setTicketConfigurableContent(
            @NonNull TicketConfigurableContent ticketConfigurableContent) {
        this.ticketConfigurableContent = ticketConfigurableContent;
    }

    /**
     * Accepts null, which returns the face provider to its unset state.
     */
    public void setTicketFaceProvider(TicketFaceProvider ticketFaceProvider) {
        this.ticketFaceProvider = ticketFaceProvider;
    }

    /**
     * Same boxed-Integer contract as setTicketButtonCornerRadius: pass a value, not null.
     */
    public void setTicketSectionCornerRadius(Integer ticketSectionCornerRadius) {
        this.ticketSectionCornerRadius = ticketSectionCornerRadius;
    }

    public void setVisValBarcodeToggleBackgroundColour(@NonNull String visValBarcodeToggleBackgroundColour) {
        this.visValBarcodeToggleBackgroundColour = visValBarcodeToggleBackgroundColour;
    }

    public void setVisualValidationTextFormatLine1(
            @NonNull VisualValidationFormat visualValidationTextFormatLine1) {
        this.visualValidationTextFormatLine1 = visualValidationTextFormatLine1;
    }

    /**
     * Lower-line counterpart of setVisualValidationTextFormatLine1; the value must not be null.
     */
    public void setVisualValidationTextFormatLine2(
            @NonNull VisualValidationFormat visualValidationTextFormatLine2) {
        this.visualValidationTextFormatLine2 = visualValidationTextFormatLine2;
    }

    private TicketActionsProvider ticketActionsProvider;

    /**
     * A provider for the front of a ticket view.
     */
    private TicketFaceProvider ticketFaceProvider;
}
