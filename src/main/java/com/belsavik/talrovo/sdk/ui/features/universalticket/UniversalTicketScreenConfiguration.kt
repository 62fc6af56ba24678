package com.belsavik.talrovo.sdk.ui.features.universalticket

import androidx.annotation.ColorInt
import androidx.annotation.Dimension
import java.io.Serializable

/**
 * Styling of one universal ticket screen, handed to [UniversalTicketActivity.Companion.startActivity].
 * Colours left null take the brand's own; it travels to the screen inside the activity's intent.
 */
class UniversalTicketScreenConfiguration(
    @ColorInt val activateTicketButtonBackgroundColour: Int? = null,
    @Dimension(unit = Dimension.DP) val activateTicketButtonCornerRadius: Float = 5f,
    @ColorInt val fullScreenBackgroundColour: Int? = null,
    @ColorInt val navigationButtonsTintColour: Int? = null,
    @ColorInt val dismissButtonTintColour: Int? = null,
) : Serializable
