/*
 * Builds a button-like vertical layout in code: a horizontal top row holding an optional icon and
 * a label, an optional smaller second line of text beneath it, and a progress spinner that can
 * take the place of icon and label. Styling comes from XML attributes read once in init, which
 * also creates the child views that the public methods work on. The button keeps two appearances,
 * normal and inverted, each with its own text, icon, background and enabled and disabled text
 * colors. setInverted and setEnabled both choose among these stored values, so a changed stored
 * value only shows after one of them runs. startSpinner sets the processing flag, which
 * onCreateDrawableState adds to the drawable state for background selectors.
 */
package com.obreria.android.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.obreria.android.R;
import com.obreria.android.utilities.FontFactory;
import com.obreria.android.utilities.ViewFactory;

import io.github.inflationx.calligraphy3.CalligraphyUtils;

import timber.log.Timber;

public class FancyButton extends LinearLayout {

    /**
     * Extra drawable state merged in while processing, so background selectors can style a busy
     * button.
     */
    private static final int[] STATE_PROCESSING = { R.attr.state_processing };

    /**
     * True from startSpinner until stopSpinner; read by onCreateDrawableState.
     */
    boolean processing;

    LinearLayout topRow;
    AppCompatImageView imageView;
    AppCompatTextView textView;
    AppCompatTextView altTextView;
    ProgressBar spinner;

    /**
     * Label for normal mode; textInverted is the label shown in inverted mode, and altText feeds
     * the second line.
     */
    String text = "";
    String altText = "";
    String textInverted = "";
    int spinnerTint;

    Drawable background;
    Drawable icon = null;
    Drawable backgroundInverted;
    Drawable iconInverted = null;

    /**
     * inverted selects which appearance is shown; invertable gates only later calls to
     * setInverted, because init assigns inverted straight from XML.
     */
    boolean inverted;
    boolean invertable;

    /**
     * Four label colors, chosen by setEnabled and setInverted from the enabled and inverted flags.
     */
    int textColor;
    int textColorInverted;

    int textColorDisabled;
    int textColorInvertedDisabled;

    /**
     * Holds the raw height MeasureSpec from the last measure pass, with mode and size packed
     * together, not a pixel height.
     */
    int height;

    private FancyButton(Context context) {
        super(context);
    }

    public FancyButton(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        init(context, attrs);
    }

    public FancyButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FancyButton);

        // Defaults used when an attribute is absent or reading fails: 14sp text, a 24dp icon and
        // an 8dp gap between icon and label.
        int textSize = ViewFactory.spToPx(14);
        String fontPath = "";
        int iconWidth = ViewFactory.dpToPx(24);
        int iconMargin = ViewFactory.dpToPx(8);
        boolean placeAfter = false;
        boolean allCaps = false;

        try {
            // Attributes are read by position in the FancyButton styleable. The colors chain their
            // defaults: with only the normal color set to blue, the disabled, inverted and
            // inverted-disabled colors all become blue too.
            text = a.getString(9);
            altText = a.getString(1);
            textInverted = a.getString(15);

            textSize = a.getDimensionPixelSize(16, textSize);

            textColor = a.getColor(11, ContextCompat.getColor(context, R.color.white));
            textColorDisabled = a.getColor(12, textColor);

            textColorInverted = a.getColor(13, textColor);
            textColorInvertedDisabled = a.getColor(14, textColorInverted);

            allCaps = a.getBoolean(10, false);

            // The normal background is whatever the superclass constructor already applied from
            // the layout; the inverted one falls back to it when absent.
            background = this.getBackground();
            backgroundInverted = a.getDrawable(0);

            if (backgroundInverted == null) {
                backgroundInverted = background;
            }

            inverted = a.getBoolean(18, false);
            invertable = a.getBoolean(17, false);

            spinnerTint = a.getColor(8, ContextCompat.getColor(getContext(), R.color.white));

            fontPath = a.getString(2);
            icon = a.getDrawable(3);
            iconInverted = a.getDrawable(5);

            iconWidth = a.getDimensionPixelSize(7, iconWidth);
            iconMargin = a.getDimensionPixelSize(6, iconMargin);
            placeAfter = a.getBoolean(4, false);
        } catch (Exception ex) {
            // A failure is only logged; fields read before it keep their values and the rest keep
            // the defaults above.
            Timber.w(ex);
        } finally {
            // Recycling in finally releases the TypedArray even when reading throws.
            a.recycle();
        }

        setGravity(Gravity.CENTER);
        setOrientation(LinearLayout.VERTICAL);
        setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));

        topRow = new LinearLayout(getContext());
        topRow.setGravity(Gravity.CENTER);
        topRow.setOrientation(LinearLayout.HORIZONTAL);
        topRow.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));

        imageView = new AppCompatImageView(getContext());
        imageView.setMaxWidth(iconWidth);
        imageView.setMaxHeight(iconWidth);

        LayoutParams iconParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        iconParams.setMargins(0, 0, iconMargin, 0);

        // With no icon the image view is still added to the row but stays GONE, so showIcon or
        // setIcon can reveal it later.
        if (icon != null) {
            imageView.setImageDrawable(icon);
        } else {
            imageView.setVisibility(GONE);
        }

        // placeAfter decides the icon's side: before the label with the gap on its right here, or
        // after the label with the gap moved to its left further down.
        if (!placeAfter) {
            topRow.addView(imageView, iconParams);
        }

        textView = new AppCompatTextView(getContext());
        textView.setAllCaps(allCaps);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

        // fontPath is null when getString finds no attribute, and the font is applied only when it
        // isn't null.
        if (fontPath != null) {
            CalligraphyUtils.applyFontToTextView(getContext(), textView, fontPath);
        }

        textView.setText(text);

        topRow.addView(textView);

        addView(topRow);

        // The second line is created only for non-empty alt text.
        if (altText != null && !altText.equals("")) {
            setAltText(altText);
        }

        if (placeAfter) {
            iconParams.setMargins(iconMargin, 0, 0, 0);

            topRow.addView(imageView, iconParams);
        }

        // Applying the inverted state sets the label text, icon, background and color for the
        // starting mode; setEnabled then redoes the color choice with the current enabled flag.
        setInverted(inverted);
        setEnabled(isEnabled());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        height = heightMeasureSpec;
    }

    /**
     * Requires an earlier startSpinner, which creates the spinner. Shows icon and label again and
     * hides the spinner, but leaves the button disabled until setEnabled(true) is called.
     */
    public void stopSpinner() {
        imageView.setVisibility(VISIBLE);
        textView.setVisibility(VISIBLE);
        spinner.setVisibility(GONE);

        processing = false;
    }

    public void startSpinner() {
        // The spinner is created once, tinted with spinnerTint and appended to the end of the top
        // row; later calls reuse it.
        if (spinner == null) {
            spinner = new ProgressBar(getContext());
            spinner.getIndeterminateDrawable().setColorFilter(spinnerTint, PorterDuff.Mode.SRC_IN);
            spinner.setIndeterminate(true);

            spinner.setVisibility(GONE);

            topRow.addView(spinner);
        }

        processing = true;
        // Disabling also switches the label to its disabled color for the current mode.
        setEnabled(false);

        imageView.setVisibility(GONE);
        textView.setVisibility(GONE);

        // The spinner is fixed at 16dp tall and wraps its width.
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, ViewFactory.dpToPx(16));

        spinner.setLayoutParams(params);
        spinner.setVisibility(VISIBLE);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Picks one of four colors, e.g. inverted and disabled gives textColorInvertedDisabled,
        // normal and enabled gives textColor.
        if (enabled) {
            if (inverted) {
                textView.setTextColor(textColorInverted);
            } else {
                textView.setTextColor(textColor);
            }
        } else {
            if (inverted) {
                textView.setTextColor(textColorInvertedDisabled);
            } else {
                textView.setTextColor(textColorDisabled);
            }
        }

        super.setEnabled(enabled);
    }

    public void hideIcon() {
        imageView.setVisibility(GONE);
    }

    public void showIcon() {
        imageView.setVisibility(VISIBLE);
    }

    /**
     * Setting an icon always makes the image view visible, even if it started GONE because no icon
     * was given.
     */
    public void setIcon(int resourceId) {
        imageView.setImageResource(resourceId);
        imageView.setVisibility(VISIBLE);
    }

    public void setIcon(Drawable drawable) {
        imageView.setImageDrawable(drawable);
        imageView.setVisibility(VISIBLE);
    }

    public void setTextUnderlined(boolean underlined) {
        if (underlined) {
            textView.setPaintFlags(textView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        } else {
            textView.setPaintFlags(Paint.ANTI_ALIAS_FLAG);
        }
    }

    public void setText(int resId, boolean inverted) {
        setText(getContext().getString(resId), inverted);
    }

    public void setText(int resId) {
        setText(resId, inverted);
    }

    public void setText(String text) {
        setText(text, inverted);
    }

    /**
     * Stores the text in the slot for the given mode but shows it at once, whichever mode is
     * current; the next setInverted call redraws the label from the stored slots.
     */
    public void setText(String text, boolean inverted) {
        if (inverted) {
            this.textInverted = text;
        } else {
            this.text = text;
        }

        textView.setText(text);
    }

    /**
     * The first call creates the second line below the top row and switches the top row to wrap
     * its height so both lines fit; later calls only replace the text. Size and color are fixed at
     * creation, using textColor at that moment.
     */
    public void setAltText(String text) {
        this.altText = text;

        if (altTextView == null) {
            topRow.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

            altTextView = new AppCompatTextView(getContext());
            altTextView.setGravity(Gravity.CENTER);
            altTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewFactory.spToPx(12));
            altTextView.setTextColor(textColor);
            altTextView.setTypeface(FontFactory.getInstance().getAvenirNextRegular());

            addView(altTextView);
        }

        altTextView.setText(text);
    }

    /**
     * Hides the second line but keeps the view, so a later setAltText reuses it.
     */
    public void removeAltText() {
        if (altTextView != null) {
            altTextView.setVisibility(GONE);
        }
    }

    /**
     * Returns the normal-mode text, even while inverted.
     */
    public String getText() {
        return text;
    }

    public boolean isInverted() {
        return inverted;
    }

    public void setInverted(boolean inverted) {
        // The flag changes only when invertable, but the appearance of the current mode is always
        // reapplied, so on a non-invertable button this just refreshes it. An inverted or normal
        // icon or background replaces the shown one only when it exists.
        if (invertable) {
            this.inverted = inverted;
        }

        if (this.inverted) {
            if (isEnabled()) {
                textView.setTextColor(textColorInverted);
            } else {
                textView.setTextColor(textColorInvertedDisabled);
            }

            if (iconInverted != null) {
                imageView.setImageDrawable(iconInverted);
            }

            // Replaces the shown text with textInverted, falling back to the normal text if it was
            // never set.
            textView.setText(textInverted != null ? textInverted : this.text);

            if (backgroundInverted != null) {
                setBackground(backgroundInverted);
            }
        } else {
            if (isEnabled()) {
                textView.setTextColor(textColor);
            } else {
                textView.setTextColor(textColorDisabled);
            }

            if (icon != null) {
                imageView.setImageDrawable(icon);
            }

            textView.setText(this.text);

            if (background != null) {
                setBackground(background);
            }
        }
    }

    public void setAllCaps(boolean allCaps) {
        textView.setAllCaps(allCaps);
    }

    /**
     * Sets only the shown color; the stored colors stay as they are, so the next setEnabled or
     * setInverted overrides it.
     */
    public void setTextColor(int color) {
        textView.setTextColor(color);
    }

    public static FancyButton createPrimary(Context context, String text) {
        // Built with null attributes, so every init default applies before the background, bold
        // typeface, capitals and text are set here.
        FancyButton button = new FancyButton(context, null);
        button.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, ViewFactory.dpToPx(48)));
        button.setBackgroundResource(R.drawable.button_primary_selector);
        button.textView.setTypeface(FontFactory.getInstance().getAvenirNextBold());
        button.textView.setAllCaps(true);
        button.setText(text);

        return button;
    }

    public static FancyButton createSecondary(Context context, String text) {
        FancyButton button = new FancyButton(context, null);
        button.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, ViewFactory.dpToPx(48)));
        button.setBackgroundResource(R.drawable.button_secondary_selector);
        button.textView.setTypeface(FontFactory.getInstance().getAvenirNextBold());
        int primary = ContextCompat.getColor(context, R.color.primary);
        // Setting the textColor field as well as the view keeps the primary color when later
        // setEnabled or setInverted calls pick the enabled normal color.
        button.textColor = primary;
        button.textView.setTextColor(primary);
        button.textView.setAllCaps(true);
        button.setText(text);

        return button;
    }

    @NonNull
    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // Asks for one extra slot so mergeDrawableStates has room for the processing state.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);

        if (processing) {
            mergeDrawableStates(drawableState, STATE_PROCESSING);
        }

        return drawableState;
    }
}
