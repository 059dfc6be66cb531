/*
 * Appends a clickable icon to a TextView's text, and tapping the icon runs onClick.
 */
package com.obreria.android.utilities

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ImageSpan
import android.view.View
import android.widget.TextView
import com.obreria.android.R

fun TextView.setTooltipText(
    context: Context,
    text: String,
    onClick: () -> Unit
) {
    // Two trailing spaces are added so the icon can cover the last one while the first keeps a gap
    // after the text.
    val spannableString = SpannableString("$text  ")

    val image = ImageSpan(context, R.drawable.ic_taxicon)
    val clickableSpan = object : ClickableSpan() {
        override fun onClick(view: View) {
            onClick.invoke()
        }
    }

    // Both spans cover exactly the final character.
    spannableString.setSpan(
        image,
        spannableString.length - 1,
        spannableString.length,
        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
    )
    spannableString.setSpan(
        clickableSpan,
        spannableString.length - 1,
        spannableString.length,
        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
    )

    // The transparent highlight hides the pressed-link background.
    highlightColor = resources.getColor(android.R.color.transparent)
    // Without this movement method, the ClickableSpan would never receive taps.
    movementMethod = LinkMovementMethod.getInstance()
    setText(spannableString)
}
