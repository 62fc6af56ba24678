/*
 * Collects a card number or security code for card 1 or card 2 in a numeric EditText nested in a
 * FrameLayout, passing appearance and enabled state through to the inner view. setUp records the
 * field type and purchase id, sets the inner view's id and digit limit, hands this view to the
 * SDK's uiElements, then saves the current text. After that, every edit goes through
 * afterTextChanged, which stores the space-free digits under the purchase id, reformats them with
 * card spacing patterns and repositions the cursor. isValid and the masking methods read the
 * digits back from the inner view.
 */
package com.belsavik.talrovo.sdk.ui.features.purchase

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.widget.EditText
import android.widget.FrameLayout
import com.belsavik.talrovo.sdk.AndroidTalroVoSdk
import com.belsavik.talrovo.sdk.R
import com.belsavik.talrovo.sdk.Result
import com.belsavik.talrovo.sdk.error.purchase.PurchaseError
import com.belsavik.talrovo.sdk.exception.helpers.LuhnAlgorithmException
import com.belsavik.talrovo.sdk.helpers.LuhnAlgorithm
import com.belsavik.talrovo.sdk.platform.storage.PlatformEncryptedMemoryStorage
import java.util.regex.PatternSyntaxException
import kotlin.Pair

/**
 * The attrs given here are also passed to the inner EditText, so XML text attributes reach the
 * field that takes input.
 */
class SecureEditText @JvmOverloads constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {
    // The underlying stock EditText view
    private val editText = EditText(context, attrs)

    // Pass through variables, for setUp call
    private lateinit var secureEditTextType: SecureEditTextType
    /**
     * Set only by setUp; like secureEditTextType, reading it earlier throws
     * UninitializedPropertyAccessException, so isValid, getLastFourDigits and saving all rely on
     * setUp having run.
     */
    private lateinit var securePurchaseId: String

    /**
     * Starts with no patterns, so until setCardSpacingPatterns is called applyPatterns returns the
     * digits unchanged and no spaces are inserted.
     */
    private val secureEditTextSpacingPatternProcessor: SecureEditTextSpacingPatternProcessor = SecureEditTextSpacingPatternProcessor()

    /**
     * Recomputed on each read from the live text; validation, masking and isEmpty all use it, so
     * formatting spaces never count toward lengths.
     */
    private val textWithoutSpaces: String
        get() = removeSpaces(editText.text.toString())

    /**
     * These overrides read and set state on the inner EditText rather than the frame, so callers
     * see the field's own dirty, enabled and background values.
     */
    override fun isDirty(): Boolean = editText.isDirty

    override fun isEnabled(): Boolean = editText.isEnabled

    override fun setBackground(drawable: Drawable) {
        editText.background = drawable
    }

    override fun getBackground(): Drawable = editText.background

    override fun setBackgroundColor(color: Int) {
        editText.setBackgroundColor(color)
    }

    var hint: CharSequence?
        get() = editText.hint
        set(value) {
            editText.hint = value
        }

    var typeface: Typeface?
        get() = editText.typeface
        set(value) {
            editText.typeface = value
        }

    var textSize: Float
        get() = editText.textSize
        set(value) {
            editText.textSize = value
        }

    val hintTextColors: ColorStateList?
        get() = editText.hintTextColors

    val textColors: ColorStateList
        get() = editText.textColors

    var highlightColor: Int
        get() = editText.highlightColor
        set(value) {
            editText.highlightColor = value
        }

    /**
     * The frame fills its parent's width and wraps its height, and the inner EditText fills the
     * frame.
     */
    init {
        this.layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        )
        editText.layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.MATCH_PARENT
        )
        editText.inputType = InputType.TYPE_CLASS_NUMBER
        editText.minLines = 1
        editText.maxLines = 1
        // Only afterTextChanged is used because formatting needs the final text; it fires for
        // typing and for every setText, including clearText and the reformatting done inside the
        // handler.
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(editable: Editable?) {
                this@SecureEditText.afterTextChanged(editable)
            }

        })
        addView(editText)
    }

    /**
     * Spaces are removed first, so a field holding only spaces counts as empty.
     */
    fun isEmpty(): Boolean = (textWithoutSpaces.length == 0)

    /**
     * Security codes pass on length alone, while card numbers need 8 to 19 digits and a Luhn pass;
     * "4111 1111 1111 1111" is checked as the 16 digits 4111111111111111.
     */
    fun isValid(): Boolean {
        val input = textWithoutSpaces
        return when (secureEditTextType) {
            SecureEditTextType.SECURITY_CODE, SecureEditTextType.SECURITY_CODE_FOR_CARD_2 -> verifySecurityCode(input)
            SecureEditTextType.PAYMENT_CARD_NUMBER, SecureEditTextType.PAYMENT_CARD_NUMBER_FOR_CARD_2 -> verifyPAN(input)
        }
    }

    /**
     * Security-code fields and invalid numbers come back as a PurchaseError; a valid number has at
     * least 8 digits, so taking the last four stays in range.
     */
    fun getLastFourDigits(): Result<String> {
        if (secureEditTextType == SecureEditTextType.SECURITY_CODE ||
            secureEditTextType == SecureEditTextType.SECURITY_CODE_FOR_CARD_2
        ) {
            return Result.Failure(PurchaseError(PurchaseError.CODE_CANNOT_GET_MASKED_PAN_FROM_SECURITY_CODE))
        }

        if (!isValid()) {
            return Result.Failure(PurchaseError(PurchaseError.CODE_PAN_INVALID))
        }

        val plainTextPan = textWithoutSpaces

        // For 4111111111111111 this gives "1111".
        val lastFourDigits = plainTextPan.substring(plainTextPan.length - 4)

        return Result.Success(lastFourDigits)
    }

    fun getMaskedPaymentCardNumber(): Result<String> {
        val lastFourDigitsResult = getLastFourDigits()

        if (lastFourDigitsResult is Result.Failure) {
            return Result.Failure(lastFourDigitsResult.reason)
        }

        // The Failure case has already returned, so the value is Success; for 4111111111111111 the
        // result is "****1111".
        val lastFourDigits = (lastFourDigitsResult as Result.Success).value

        return Result.Success("****$lastFourDigits")
    }

    /**
     * The frame keeps the listener through super, and the inner EditText gets a wrapper that
     * reports its own focus changes with this frame as the view.
     */
    override fun setOnFocusChangeListener(focusChangeListener: OnFocusChangeListener) {
        super.setOnFocusChangeListener(focusChangeListener)
        editText.onFocusChangeListener = OnFocusChangeListener { _, hasFocus ->
            focusChangeListener.onFocusChange(this, hasFocus)
        }
    }

    /*
    Setters that we need to forward
     */

    fun clearText() {
        // Setting empty text fires afterTextChanged, which saves an empty string to storage under
        // the current type.
        editText.setText("")
    }

    /**
     * Only the inner view is toggled; the frame's own enabled flag is left as it was, while
     * isEnabled reports the inner one.
     */
    override fun setEnabled(enabled: Boolean) {
        editText.isEnabled = enabled
    }

    fun setLines(lines: Int) {
        editText.setLines(lines)
    }

    fun setTextSize(unit: Int, size: Float) {
        editText.setTextSize(unit, size)
    }

    fun setHintTextColor(color: Int) {
        editText.setHintTextColor(color)
    }

    fun setHintTextColor(colorStateList: ColorStateList?) {
        editText.setHintTextColor(colorStateList)
    }

    fun setTextColor(color: Int) {
        editText.setTextColor(color)
    }

    fun setTextColor(colorStateList: ColorStateList) {
        editText.setTextColor(colorStateList)
    }

    /**
     * Compile and store a list of regex patterns to group card number groups
     * and EditText processing.
     *
     * @param cardPatterns A pair of strings representing a regex pattern for
     * the given type of card and a template string defining the
     * positions of spaces in the card number.
     *
     * Note: that regex must encapsulate the entire card number
     * (without spaces).
     *
     * Example: ("4[0-9]{15}", "#### #### #### ####")
     * matches 16 digit numbers starting with 4 and formats
     * them as 4111 1111 1111 1111.
     *
     * The length of each space separated group in the template
     * gives the number of digits before the next space. The last
     * group is not counted to allow for different lengths
     * of card.
     *
     * If the patterns are invalid/malformed this function will throw a
     * PatternSyntaxException.
     *
     */
    @Throws(PatternSyntaxException::class)
    fun setCardSpacingPatterns(cardPatterns: List<Pair<String, String>>) {
        // Replaces the stored patterns; existing text is reformatted only on the next text change,
        // not here.
        secureEditTextSpacingPatternProcessor.processPatterns(cardPatterns)
    }

    /*
    Setup methods
     */

    internal var encryptedMemoryStorage: PlatformEncryptedMemoryStorage? = null
    /**
     * Starts null like encryptedMemoryStorage; verifyPAN treats a null luhnAlgorithm as invalid,
     * while a null storage makes saving throw.
     */
    internal var luhnAlgorithm: LuhnAlgorithm? = null

    fun setUp(
        talrovoSDK: AndroidTalroVoSdk,
        securePurchaseId: String,
        secureEditTextType: SecureEditTextType
    ) {
        // Type and id are stored first because assigning the view id, the length filter and saving
        // all read them.
        this.secureEditTextType = secureEditTextType
        this.securePurchaseId = securePurchaseId
        assignEditTextId()
        assignSecureEditTextMaxLength()
        talrovoSDK.uiElements.setUpSecureEditText(this)
        // Writes any text already present, for example from XML, so storage matches the view; if
        // encryptedMemoryStorage is still null at this point, SecureEditTextException is thrown.
        saveTextInEncryptedMemoryStorage(textWithoutSpaces)
    }

    @Throws(SecureEditTextException::class)
    private fun assignEditTextId() {
        // The id depends only on the kind of field, so the card-1 and card-2 variants of a kind
        // get the same id.
        when (secureEditTextType) {
            SecureEditTextType.SECURITY_CODE, SecureEditTextType.SECURITY_CODE_FOR_CARD_2 ->
                editText.id = R.id.secureCvvEditText
            SecureEditTextType.PAYMENT_CARD_NUMBER, SecureEditTextType.PAYMENT_CARD_NUMBER_FOR_CARD_2 ->
                editText.id = R.id.securePanEditText
        }
    }

    @Throws(SecureEditTextException::class)
    private fun assignSecureEditTextMaxLength() {
        // Limits count digits only, 4 for security codes and 19 for card numbers, because the
        // length filter ignores the spaces that formatting adds.
        val maximumInputLength = when (secureEditTextType) {
            SecureEditTextType.SECURITY_CODE, SecureEditTextType.SECURITY_CODE_FOR_CARD_2 -> 4
            SecureEditTextType.PAYMENT_CARD_NUMBER, SecureEditTextType.PAYMENT_CARD_NUMBER_FOR_CARD_2 -> 19
        }
        val filters = arrayOf<InputFilter>(SecureEditTextLengthFilter(maximumInputLength))
        // Assigning a new array drops any filters set earlier on the inner view, such as one from
        // an XML maxLength.
        editText.filters = filters
    }

    private fun afterTextChanged(editable: Editable?) {
        if (editable == null) return

        val unformattedText = editable.toString()
        val plainText = removeSpaces(unformattedText)

        // Saved before formatting and on every change; the setText below re-enters this method and
        // saves the same digits again.
        saveTextInEncryptedMemoryStorage(plainText)

        val formattedText = secureEditTextSpacingPatternProcessor.applyPatterns(plainText)

        // This check also ends the re-entry: setText below calls back here with text that is
        // already formatted, and applyPatterns maps that text to itself.
        if (unformattedText == formattedText) {
            // no formatting changes needed
            return
        }

        // put formatted text into the view
        // to update the view's cursor (position) - a perquisite
        // for then adjusting for spaces / user inputted spaces

        val oldCursorPositionInTheEditText = editText.selectionStart

        // setText moves the cursor, which is why the old position was read just above.
        editText.setText(formattedText)

        // Text before reformatting, cut at the old cursor position, including any spaces the user
        // typed.
        val formattedTextUpToOldCursorPosition = unformattedText.take(oldCursorPositionInTheEditText)

        // Typing the fifth digit of "41111" with offsets 4, 8 and 12 gives "4111 1"; the old
        // cursor was at 5, the calculator steps over the inserted space and returns 6, after the
        // new digit.
        val newCursorPosition = SecureEditTextCursorPositionCalculator.calculateCursorPositionInFormattedText(
            formattedText,
            formattedTextUpToOldCursorPosition
        )

        editText.setSelection(newCursorPosition)
    }

    @Throws(SecureEditTextException::class)
    private fun saveTextInEncryptedMemoryStorage(textWithoutSpaces: String) {
        // Any text change while storage is still null ends up here and throws, including changes
        // made before setUp.
        val encryptedMemoryStorage = encryptedMemoryStorage
            ?: throw SecureEditTextException(
                "Cannot save text. The SecureEditText's 'setUp(talrovoSDK:securePurchaseId:secureEditTextType:)' method has not been called."
            )

        // Each of the four types has its own save call, so the number and code for card 1 and card
        // 2 are stored apart under the same purchase id.
        when (secureEditTextType) {
            SecureEditTextType.SECURITY_CODE -> encryptedMemoryStorage.saveSecurityCodeForCard1(securePurchaseId, textWithoutSpaces)
            SecureEditTextType.SECURITY_CODE_FOR_CARD_2 -> encryptedMemoryStorage.saveSecurityCodeForCard2(securePurchaseId, textWithoutSpaces)
            SecureEditTextType.PAYMENT_CARD_NUMBER -> encryptedMemoryStorage.savePaymentCardNumberForCard1(securePurchaseId, textWithoutSpaces)
            SecureEditTextType.PAYMENT_CARD_NUMBER_FOR_CARD_2 -> encryptedMemoryStorage.savePaymentCardNumberForCard2(securePurchaseId, textWithoutSpaces)
        }
    }

    /****************************************
     *      Private functions
     *****************************************/

    private fun verifySecurityCode(input: String): Boolean {
        // Checks length only: 3 or 4 characters; the characters themselves are not checked.
        return input.length in (3..4)
    }

    private fun verifyPAN(input: String): Boolean {
        return try {
            // Elvis binds tighter than &&, so a null luhnAlgorithm gives false; the length test
            // runs first, and a LuhnAlgorithmException also counts as invalid.
            input.length in (8..19) && luhnAlgorithm?.validateInput(input) ?: false
        } catch (exception: LuhnAlgorithmException) {
            false
        }
    }

    /**
     * Removes only the plain space character, which is the character applyPatterns inserts.
     */
    private fun removeSpaces(input: String): String = input.replace(" ", "")
}
