/*
 * Shows one call-to-action button whose label follows the configured VerificationUseCase. When
 * tapped, it stores the use case and the button's text in ClearSdk, then passes the click to a
 * listener supplied by the host. Assigning useCase is what finds and labels the button, so it must
 * happen before any tap.
 */
package com.elvirex.verification.sdk.ui

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import com.elvirex.verification.sdk.ClearSdk
import com.elvirex.verification.sdk.R
import com.elvirex.verification.sdk.data.model.VerificationUseCase

class VerificationView: LinearLayout {

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr) {
        // Inflates the layout into this view itself, so R.id.verification_button is looked up on
        // this view once useCase is assigned.
        inflate(context, R.layout.view_verification, this)
    }

    /**
     * Each assignment finds and relabels the button again. Assigning null throws
     * IllegalArgumentException, because configureVerificationButton runs on every assignment and
     * reads the value through getSelectedUseCase.
     */
    var useCase: VerificationUseCase? = null
        set(value) {
            field = value
            configureVerificationButton()
        }

    private lateinit var verificationButton: TextView
    /**
     * Must be set through setOnButtonClickListener before the first tap, or the click handler
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var buttonClickListener: OnButtonClickListener

    private fun configureVerificationButton() {
        verificationButton = findViewById(R.id.verification_button)

        val buttonCopy = getButtonCopy()
        verificationButton.text = buttonCopy
        verificationButton.contentDescription = verificationButton.resources.getString(R.string.verification_sdk_content_desc_cta_button, buttonCopy)

        verificationButton.setOnClickListener {
            // ClearSdk is updated before the host listener runs, so the listener already sees the
            // chosen use case and the label as shown, such as the pay label for PAY_WITH.
            ClearSdk.setUseCase(getSelectedUseCase())
            ClearSdk.saveVerificationViewButtonCopy(verificationButton.text.toString())

            buttonClickListener.performClick()
        }
    }

    private fun getButtonCopy(): String {
        return when (getSelectedUseCase()) {
            VerificationUseCase.VERIFY_WITH -> {
                context.getString(R.string.verification_sdk_verify_button_label)
            }
            VerificationUseCase.SIGNUP_WITH -> {
                context.getString(R.string.verification_sdk_signup_button_label)
            }
            VerificationUseCase.LOGIN_WITH -> {
                context.getString(R.string.verification_sdk_login_button_label)
            }
            VerificationUseCase.ACCESS_WITH -> {
                context.getString(R.string.verification_sdk_access_button_label)
            }
            VerificationUseCase.PAY_WITH -> {

                context.getString(R.string.verification_sdk_pay_button_label)
            }
        }
    }

    private fun getSelectedUseCase(): VerificationUseCase =
        useCase ?: throw IllegalArgumentException("VerificationView has not been configured with a valid VerificationUseCase")

    fun setOnButtonClickListener(listener: OnButtonClickListener) {
        buttonClickListener = listener
    }
}
