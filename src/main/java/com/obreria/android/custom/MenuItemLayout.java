/*
 * Builds a vertical menu row from a MenuItem: the menu_item layout is inflated into it, the title
 * fills the label, and the alt text and left and right images show only when the item supplies
 * them. init binds the item passed to the constructor, or a new default MenuItem, and setMenuItem
 * repeats the same binding for a later item. A click on the whole row goes to the item's click
 * listener, and onDraw limits the alt text to half its parent's width.
 */
package com.obreria.android.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.obreria.android.R;
import com.obreria.android.utilities.ViewFactory;

public class MenuItemLayout extends LinearLayout {
    /**
     * Set before init in the item constructor; the XML constructors start with null, so init
     * creates a default item.
     */
    private MenuItem menuItem;
    private TextView label;
    private TextView altText;
    private ImageView drawableRight;
    private ImageView drawableLeft;

    public MenuItemLayout(Context context, MenuItem item) {
        super(context);
        menuItem = item;
        init(context);
    }

    public MenuItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MenuItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        if(menuItem == null){
            menuItem = new MenuItem(getContext());
        }
        this.setOrientation(LinearLayout.VERTICAL);
        this.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.menu_item, this, true);
        label = (TextView) findViewById(R.id.textView);
        altText = (TextView) findViewById(R.id.altTextView);
        drawableRight = (ImageView) findViewById(R.id.drawableRight);
        drawableLeft = (ImageView) findViewById(R.id.drawableLeft);
        label.setText(menuItem.getTitle());
        // Each optional view is hidden first and shown only when the item has a value, so binding
        // a new item clears what the previous one left.
        altText.setVisibility(GONE);
        if(menuItem.getAltText() != null) {
            altText.setVisibility(VISIBLE);
            altText.setText(menuItem.getAltText());
        }
        drawableRight.setVisibility(GONE);
        if(menuItem.getDrawableRight() != null) {
            drawableRight.setVisibility(VISIBLE);
            drawableRight.setImageDrawable(menuItem.getDrawableRight());
        }
        drawableLeft.setVisibility(GONE);
        if(menuItem.getDrawableLeft() != null) {
            drawableLeft.setVisibility(VISIBLE);
            drawableLeft.setImageDrawable(menuItem.getDrawableLeft());
        } else {
            // With no left image the label gets a 16dp left inset; here and in setMenuItem this
            // padding is only ever set, never cleared.
            label.setPadding(ViewFactory.dpToPx(16), 0, 0, 0);
        }
        this.setOnClickListener(menuItem.getClickListener());
    }

    /**
     * Required when the row is reused for another item; it applies the same steps as init.
     */
    public void setMenuItem(MenuItem item){
        menuItem = item;
        label.setText(menuItem.getTitle());
        altText.setVisibility(GONE);
        if(menuItem.getAltText() != null) {
            altText.setVisibility(VISIBLE);
            altText.setText(menuItem.getAltText());
        }
        drawableRight.setVisibility(GONE);
        if(menuItem.getDrawableRight() != null) {
            drawableRight.setVisibility(VISIBLE);
            drawableRight.setImageDrawable(menuItem.getDrawableRight());
        }
        drawableLeft.setVisibility(GONE);
        if(menuItem.getDrawableLeft() != null) {
            drawableLeft.setVisibility(VISIBLE);
            drawableLeft.setImageDrawable(menuItem.getDrawableLeft());
        } else {
            label.setPadding(ViewFactory.dpToPx(16), 0, 0, 0);
        }
        this.setOnClickListener(menuItem.getClickListener());
    }

    /**
     * Updates both the stored item and the view, and shows the alt text whatever the text is,
     * including null or empty.
     */
    public void setAltText(String text){
        menuItem.setAltText(text);
        altText.setText(text);
        altText.setVisibility(VISIBLE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Runs on every draw: the max width is half of the parent's current width, e.g. a 600px
        // parent gives 300px.
        altText.setMaxWidth(((LinearLayout) altText.getParent()).getWidth()/2);
    }
}
