/*
 * A SearchView whose three constructors all finish by inflating the search_nearyby_partial layout
 * into itself. It therefore gets the same extra children whether it is built in code, from XML, or
 * from XML with a default style.
 */
package com.welsavel.obreria.view;

import android.content.Context;
import android.support.v7.widget.SearchView;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.welsavel.obreria.R;

public class CustomSearchView extends SearchView {

    public CustomSearchView(Context context) {
        super(context);
        setupInterface();
    }

    public CustomSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupInterface();

    }

    public CustomSearchView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupInterface();

    }

    /**
     * This runs only after the SearchView superclass constructor has built its own children, so
     * the inflated layout is added alongside them and does not replace them.
     */
    private void setupInterface() {
    /*
     * Inflate interface from XML file
     *
     * The "this" argument passed into the inflate() method attaches the
     * inflated layout as a child of this view.
     */
        LayoutInflater.from(getContext()).inflate(R.layout.search_nearyby_partial, this);
    }

}
