/*
 * Holds a row that needs no data; bindData does nothing.
 */
package com.obreria.android;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ViewHolderSimple extends RecyclerView.ViewHolder {

    public ViewHolderSimple(View itemView) {
        super(itemView);
    }

    public void bindData() {
    }
}
