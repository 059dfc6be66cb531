package com.selviren.mobile.sdk.core.osm

import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.VisibleForTesting
import androidx.appcompat.widget.AppCompatImageView
import com.selviren.mobile.R
import com.selviren.mobile.sdk.api.osm.KlarnaOSMView
import com.selviren.mobile.sdk.core.di.SdkComponent
import com.selviren.mobile.sdk.core.di.buildAnalyticsEvent
import com.selviren.mobile.sdk.core.di.sendAnalyticsEvent
import com.selviren.mobile.sdk.core.io.osm.configuration.PlacementConfig
import com.selviren.mobile.sdk.core.io.osm.configuration.PlacementConfigContent
import com.selviren.mobile.sdk.core.log.log
import com.selviren.mobile.sdk.core.ui.CustomTypefaceSpan
import com.selviren.mobile.sdk.core.ui.SpannableLinkMovementMethod
import com.selviren.mobile.sdk.core.util.WeakReferenceDelegate

/**
 * Responsible for rendering an OSM placement.
 */
internal class OSMRenderer(osmView: KlarnaOSMView, osmController: OSMController?, parentComponent: SdkComponent?) :
    SdkComponent {

    companion object {
        const val defaultTextSize = 14f
    }

    /**
     * Held weakly so the renderer does not keep the SDK component, controller or host view alive
     * after they are released.
     */
    override var parentComponent: SdkComponent? by WeakReferenceDelegate(parentComponent)

    private val osmController: OSMController? by WeakReferenceDelegate(osmController)
    private val parentView: KlarnaOSMView? by WeakReferenceDelegate(osmView)

    /**
     * The root of the placement, created dynamically and inserted into the view hierarchy.
     * It holds a badge view and a text view.
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    val placementView: LinearLayout = LinearLayout(osmView.context)

    /**
     * Shows the Klarna badge image.
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    lateinit var badgeImageView: AppCompatImageView

    /**
     * Shows the main, actions and legal text.
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    lateinit var mainTextView: TextView

    // region <init>

    init {
        // Builds the badge and text views before attaching them, since layoutChildren reads both
        // lateinit properties and would throw if it ran first.
        initViews()
        layoutChildren()
    }

    // endregion <init>

    // region Styling
    private fun resolveStyle(): OSMStyle {
        // Every call resolves the theme again, so a change to the controller theme or to dark mode
        // shows up on the next render.
        val context: Context = this.placementContext
        val controller = this.osmController
        val theme = controller?.sdkComponent?.theme
        return OSMStyle.resolve(context, theme)
    }

    // endregion Styling

    // region internal getters

    private val placementContext: Context
        get() = this.placementView.context

    // endregion

    // region configurable styling properties
    // Values come from the style configuration of the controller; defaults come from [OSMStyle].

    /**
     * The background color of the OSM component.
     * Defaults to the background color of the resolved [OSMStyle].
     */
    private val backgroundColor: Int
        get() = osmController?.metadata?.backgroundColor ?: run {
            // Colors set in the controller metadata win; the resolved style is only consulted when
            // none is set.
            resolveStyle().getBackgroundColor(placementContext)
        }

    /**
     * The color of the text within the OSM component.
     * Applies to all text fields.
     * Defaults to the foreground color of the resolved [OSMStyle].
     */
    private val textColor: Int
        get() = osmController?.metadata?.textStyle?.textColor ?: run {
            resolveStyle().getForegroundColor(placementContext)
        }

    /**
     * The size of the text within the OSM component.
     * Applies to all text fields.
     * Defaults to [defaultTextSize].
     */
    private val textSize: Float
        get() = osmController?.metadata?.textStyle?.textSize ?: defaultTextSize

    /**
     * The unit which is used with the text size within the OSM component.
     * Applies to all text fields.
     * Defaults to SP.
     */
    private val textSizeUnit: Int
        get() = osmController?.metadata?.textStyle?.textSizeUnit ?: TypedValue.COMPLEX_UNIT_SP

    /**
     * The font family that is used with text fields.
     * Applies to all text fields.
     * Defaults to the text font of the resolved [OSMStyle].
     */
    private val textFont: Typeface?
        get() = osmController?.metadata?.textStyle?.textFont ?: resolveStyle().getTextFont(placementContext)

    // endregion

    // region view modification

    /**
     * Updates the background color of the placement view.
     */
    private fun applyBackgroundColor() {
        placementView.setBackgroundColor(backgroundColor)
    }

    private fun styleTextView(textView: TextView) {
        // Read once so the text and link colors come from the same resolution of the style.
        val textColor = textColor

        textView.typeface = textFont
        textView.setTextColor(textColor)
        textView.setTextSize(textSizeUnit, textSize)
        textView.textAlignment = View.TEXT_ALIGNMENT_TEXT_START

        // Needed for the ClickableSpan links in the actions text to receive taps.
        textView.movementMethod = SpannableLinkMovementMethod()
        // Links share the body text color, with no separate link color.
        textView.setLinkTextColor(textColor)
    }

    // endregion view modification

    // region view manipulation

    /**
     * Removes the entire placement view from the parent view.
     *
     * Used when there is no content to show.
     */
    fun removeFromParent() {
        parentView?.removeView(placementView)
    }

    /**
     * Renders the placement.
     *
     * The view is added to the parent view if not already present.
     * Applies background color.
     * Updates the badge and text views with the latest content.
     */
    fun render() {
        val controller = this.osmController
        val config: PlacementConfig? = controller?.placementPayload
        val content = config?.content

        if (content != null) {
            // Adds the placement only when it is not already a child of the host, so repeated
            // renders never attach it twice.
            if (placementView.parent != parentView) {
                // When the host view has been collected, nothing is attached, yet the badge and
                // text below are still updated.
                parentView?.addView(
                    placementView,
                    FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                )
            }

            applyBackgroundColor()

            updateBadge(content)
            bindText(content)
        } else {
            // A missing payload or missing content hides the whole placement instead of leaving
            // stale text on screen.
            removeFromParent()
        }
    }

    // endregion view manipulation

    // region layout

    private fun initViews() {
        placementView.orientation = LinearLayout.HORIZONTAL
        placementView.gravity = Gravity.CENTER_VERTICAL

        val result = AppCompatImageView(placementContext).apply {
            id = R.id.osm_badge_image_klarna_inapp_sdk
            scaleType = ImageView.ScaleType.FIT_CENTER
            minimumHeight = placementContext.resources.getDimensionPixelSize(R.dimen.osm_badge_min_height_klarna_inapp_sdk)
        }
        badgeImageView = result

        mainTextView = TextView(placementContext).apply {
            id = R.id.osm_main_text_klarna_inapp_sdk
        }
    }

    private fun layoutChildren() {
        val placementView = placementView

        val badgeView = badgeImageView
        // The index checks make this safe to call again without adding a child twice.
        if (placementView.indexOfChild(badgeView) == -1) {
            val params = LinearLayout.LayoutParams(
                placementView.context.resources.getDimensionPixelSize(R.dimen.osm_badge_width_klarna_inapp_sdk),
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            // The margin keeps a gap between the badge and the text; it sits on the badge so no
            // gap is left when the text is missing.
            params.marginEnd = placementView.context.resources.getDimensionPixelSize(R.dimen.osm_padding_klarna_inapp_sdk)
            placementView.addView(badgeView, params)
        }

        val mainTextView = mainTextView
        if (placementView.indexOfChild(mainTextView) == -1) {
            val mainTextLayoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            placementView.addView(mainTextView, mainTextLayoutParams)
        }
    }

    // endregion layout

    // region private methods

    /**
     * Convenience method to determine if a [TextView] should be visible or not.
     */
    private fun updateVisibility(textView: TextView) {
        val length = textView.text.length
        // Hides the text view when every part is empty, so a placement with only a badge takes no
        // extra line.
        val visibility = if (length == 0) View.GONE else View.VISIBLE
        textView.visibility = visibility
    }

    /**
     * Convenience method to log an error message within the context of this class.
     */
    private fun logError(message: String) {
        log(message)
    }

    /**
     * Updates the badge view with the latest content by either hiding the view or showing the Klarna badge.
     */
    private fun updateBadge(content: PlacementConfigContent) {
        if (content.klarnaBadge != null) {
            badgeImageView.apply {
                visibility = View.VISIBLE
                setImageResource(R.drawable.badge_klarna_inapp_sdk)
            }
        } else {
            badgeImageView.visibility = View.GONE
        }
    }

    /**
     * Builds the main text, followed by the Klarna logo text if the content has a logo.
     */
    private fun buildMainText(content: PlacementConfigContent): CharSequence {
        val main = SpannableStringBuilder()

        // Append text main
        if (content.textMain?.value.isNullOrBlank().not()) {
            // Create main text
            val spannableText = SpannableString(content.textMain?.value)

            main.append(spannableText)
        }

        // Append logo
        if (content.klarnaLogo != null) {
            // Create klarna logo
            val klarnaText = SpannableString("Klarna.")
            // The logo uses the headline font at the same size and unit as the body text, so it
            // matches the line it sits on.
            val headlineTypeFace = resolveStyle().getHeadlineFont(placementContext)
            val boldSpan = CustomTypefaceSpan(headlineTypeFace)
            boldSpan.setTextSize(placementContext, textSizeUnit, textSize)
            klarnaText.setSpan(boldSpan, 0, klarnaText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

            // Append space to separate klarna text from the main text
            if (main.isNotEmpty()) {
                main.append(" ")
            }

            // Append klarna text
            main.append(klarnaText)
        }

        return main
    }

    private fun buildActionsText(content: PlacementConfigContent): CharSequence {
        val actions = SpannableStringBuilder()

        // Learn more action
        val actionLearnMore = content.actionLearnMore

        // An action needs both a non-blank label and a non-blank url; either one missing drops
        // that link.
        if (actionLearnMore != null && !actionLearnMore.label.isNullOrBlank() &&
            !actionLearnMore.url.isNullOrBlank()
        ) {
            val span = createLinkSpan(actionLearnMore.label, actionLearnMore.url)
            actions.append(span)
        }

        // Prequalify action
        val actionPrequalify = content.actionPrequalify

        if (actionPrequalify != null && !actionPrequalify.label.isNullOrBlank() &&
            !actionPrequalify.url.isNullOrBlank()
        ) {
            val span = createLinkSpan(actionPrequalify.label, actionPrequalify.url)
            // Separates the two links only when learn more was added first.
            if (actions.isNotEmpty()) {
                actions.append(" ")
            }

            actions.append(span)
        }

        return actions
    }

    private fun buildLegalText(content: PlacementConfigContent): CharSequence {
        val legal = SpannableStringBuilder()

        if (content.textLegal?.value.isNullOrBlank().not()) {
            legal.append(content.textLegal?.value)
        }

        return legal
    }

    private fun bindText(content: PlacementConfigContent) {
        val textBuilder: SpannableStringBuilder = SpannableStringBuilder()

        // Create main text
        val main = buildMainText(content)
        textBuilder.append(main)

        // Create actions text
        val actions = buildActionsText(content)

        // Append actions
        if (actions.isNotEmpty()) {
            if (textBuilder.isNotEmpty()) textBuilder.append(" ")
            textBuilder.append(actions)
        }

        // Create legal text
        val legal = buildLegalText(content)

        // Append legal
        if (legal.isNotEmpty()) {
            if (textBuilder.isNotEmpty()) textBuilder.append("\n")
            textBuilder.append(legal)
        }

        val mainTextView = mainTextView
        // Styling runs on every bind so changes in metadata since the last render are applied.
        styleTextView(mainTextView)
        mainTextView.text = textBuilder
        updateVisibility(mainTextView)
    }

    private fun openUrl(url: String?) {
        // A null url or a missing controller is logged and reported as an analytics event rather
        // than thrown, so a tap never crashes the host app.
        if (url != null) {
            osmController?.let {
                it.openUrl(url)
            } ?: run {
                val message = "OSMController can not be null"
                logError(message)
                sendAnalyticsEvent(
                    buildAnalyticsEvent(
                        "osmFailedToOpenUrl",
                        "OSM tried to open a url but the OSMController was null."
                    )
                )
            }
        } else {
            val message = "placement parameters can not be null"
            logError(message)
            sendAnalyticsEvent(
                buildAnalyticsEvent("osmFailedToOpenUrl", "OSM tried to open a url which was null.")
            )
        }
    }

    private fun createLinkSpan(text: String, url: String): SpannableString {
        val spannableString = SpannableString(text)
        // The font is resolved once when the span is built and captured, so a link keeps that font
        // until the text is bound again.
        val typeface = textFont
        val clickableSpan = object : ClickableSpan() {
            override fun onClick(view: View) {
                openUrl(url)
            }

            override fun updateDrawState(ds: TextPaint) {
                // The super call keeps the standard link underline and color; only the typeface is
                // replaced.
                super.updateDrawState(ds)
                ds.typeface = typeface
            }
        }
        spannableString.setSpan(clickableSpan, 0, spannableString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        return spannableString
    }

    // endregion private methods
}
