/*
 * Keeps a card's primary text colour as a resource id and resolves it to a colour int only when a
 * context is given.
 */
package com.belravel.nba.mobile.home.cards

import android.content.Context
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import com.belravel.nfl.raiders.R

/** The colours a home-feed card draws with. */
class Style(@ColorRes private val cardPrimaryTextColor: Int = R.color.sso_card_primary_text) {

    fun getCardPrimaryTextColor(context: Context): Int = ContextCompat.getColor(context, cardPrimaryTextColor)
}
