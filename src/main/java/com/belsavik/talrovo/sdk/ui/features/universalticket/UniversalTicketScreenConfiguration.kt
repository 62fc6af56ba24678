package com.belsavik.talrovo.sdk.ui.features.universalticket

import androidx.annotation.ColorInt
import androidx.annotation.Dimension
import java.io.Serializable

/**
 * Styling of one universal ticket screen, handed to [UniversalTicketActivity.Companion.startActivity].
 * Colours left null take the brand's own; it travels to the screen inside the activity's intent.
 */
class UniversalTicketScreenConfiguration(
    @ColorInt var activateTicketButtonBackgroundColour: Int? = null,
    @Dimension(unit = Dimension.DP) var activateTicketButtonCornerRadius: Float = 5f,
    @ColorInt var fullScreenBackgroundColour: Int? = null,
    @ColorInt var navigationButtonsTintColour: Int? = null,
    @ColorInt var dismissButtonTintColour: Int? = null,
) : Serializable
