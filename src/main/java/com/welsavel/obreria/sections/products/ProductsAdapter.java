/*
 * Backs a product grid. setList copies the given products into the adapter's own list and asks the
 * grid to redraw, and getView binds each visible row from that list by position. A row is inflated
 * only when the grid has none to reuse. Its views are looked up once and kept in a ViewHolder
 * stored as the view's tag, so recycled rows skip findViewById. Images load asynchronously through
 * Ion, and rows without an image URL are cleared so a recycled row doesn't keep another product's
 * picture.
 */
package com.welsavel.obreria.sections.products;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.koushikdutta.ion.Ion;
import com.welsavel.obreria.R;
import com.welsavel.sdk.catalog.request.product.Product;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Grid of product search results: image, title and price.
 */
public class ProductsAdapter extends BaseAdapter {
    /**
     * The adapter owns this copy, so later changes to the caller's list don't reach the grid until
     * setList is called again.
     */
    private final List<Product> list = new ArrayList<Product>();
    private final LayoutInflater inflater;

    public ProductsAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    /**
     * Replaces the whole contents rather than appending; an empty list empties the grid.
     */
    public void setList(List<Product> newList) {
        list.clear();
        list.addAll(newList);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Product getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so ids are not stable across setList calls.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = inflater.inflate(R.layout.welsavel_product_grid_item, parent, false);
            ViewHolder vh = new ViewHolder();
            vh.image = (ImageView) view.findViewById(R.id.productImage);
            vh.title = (TextView) view.findViewById(R.id.productTitle);
            vh.price = (TextView) view.findViewById(R.id.productPrice);
            view.setTag(vh);
        }
        // Works for new and recycled views alike, because the tag is set whenever a view is
        // inflated.
        ViewHolder vh = (ViewHolder) view.getTag();
        Product product = getItem(position);
        vh.title.setText(product.getTitle());
        vh.price.setText(formatPrice(product.getPrice()));
        if (product.getImageUrl() != null && !product.getImageUrl().isEmpty()) {
            Ion.with(vh.image).load(product.getImageUrl());
        } else {
            // Clearing the drawable matters for recycled rows that last showed a product with an
            // image.
            vh.image.setImageDrawable(null);
        }
        return view;
    }

    /**
     * Prices come in cents; 0 means the price is not known.
     */
    static String formatPrice(int priceInCents) {
        // Example: 1999 becomes "$19.99", and 0 or a negative value gives empty text. Locale.US
        // keeps the dot as the decimal separator whatever the device locale.
        return priceInCents > 0 ? String.format(Locale.US, "$%.2f", priceInCents / 100.0) : "";
    }

    static class ViewHolder {
        ImageView image;
        TextView title;
        TextView price;
    }
}
