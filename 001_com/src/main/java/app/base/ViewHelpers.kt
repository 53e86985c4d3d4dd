/*
 * Small view and context helpers used by screens: theme color lookup, a contact-us text whose
 * phone number is clickable, restoring non-fullscreen system bars, and screen-reader detection;
 * the ViewHelpers object forwards to the extensions for callers that want plain functions.
 */
package app.base

import android.accessibilityservice.AccessibilityServiceInfo
import android.app.Activity
import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned.SPAN_INCLUSIVE_EXCLUSIVE
import android.text.style.ClickableSpan
import android.util.TypedValue
import android.view.View
import android.view.accessibility.AccessibilityManager
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import com.elvirex.verification.sdk.R

@ColorInt
internal fun Context.getColorFromAttr(
    @AttrRes attr: Int,
    typedValue: TypedValue = TypedValue(),
    resolveRefs: Boolean = true
): Int {
    theme.resolveAttribute(attr, typedValue, resolveRefs)
    // With resolveRefs true, attribute references are followed, so data holds the final value such
    // as a color instead of a reference.
    return typedValue.data
}

internal fun Context.generateContactUsSpannable(clickableSpanForPhone: ClickableSpan, phone: String): SpannableStringBuilder {
    val contactUsLine1 = resources.getString(R.string.verification_sdk_contact_us_line_1)
    val contactUsLine2 = resources.getString(R.string.verification_sdk_contact_us_line_2)

    return SpannableStringBuilder(contactUsLine1)
        .append(" ")
        .apply {
            val phoneSpannableStart = length
            append(phone)
            setSpan(clickableSpanForPhone, phoneSpannableStart, length, SPAN_INCLUSIVE_EXCLUSIVE)
        }
        .append(". ")
        .append(contactUsLine2)
}

/**
 * Clears the layout full screen flags and switches to a light status bar
 * using the theme's status and navigation bar colors.
 */
internal fun Activity.clearFullScreen() {
    val decorView = window.decorView
    // Clears each layout flag only if it is set, then adds the light status bar flag; e.g. 0x600
    // (both flags) folds to 0 and ends as 0x2000.
    val uiOptions = listOf(
        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION,
        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
    ).fold(decorView.systemUiVisibility) { state, option ->
        if (state and option == option) state xor option else state
    } or
            View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR

    window.decorView.systemUiVisibility = uiOptions

    window.statusBarColor = getColorFromAttr(android.R.attr.statusBarColor)
    window.navigationBarColor = getColorFromAttr(android.R.attr.navigationBarColor)
}

/**
 * True when accessibility is enabled and a spoken feedback service is running.
 */
internal fun Context.isScreenReaderOn(): Boolean {
    val am = getSystemService(AccessibilityManager::class.java)
    return if (am.isEnabled) {
        am.getEnabledAccessibilityServiceList(AccessibilityServiceInfo.FEEDBACK_SPOKEN).isNotEmpty()
    } else false
}

/** The helpers above for callers that name them through an object. */
internal object ViewHelpers {
    fun isScreenReaderOn(context: Context): Boolean = context.isScreenReaderOn()

    fun buildContactUsSpannable(context: Context, span: ClickableSpan, phone: String): CharSequence =
        context.generateContactUsSpannable(span, phone)

    fun clearFullScreen(activity: Activity) = activity.clearFullScreen()
}
