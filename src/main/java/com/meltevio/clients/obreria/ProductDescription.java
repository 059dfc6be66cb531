/*
 * Shows the product's name, rendered from HTML, in a text view and its description in a web view.
 */
package com.meltevio.clients.obreria;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.webkit.WebView;
import android.widget.TextView;

import com.meltevio.clients.obreria.model.Product;

/**
 * The full description of the product passed in the "product" extra; the description is HTML.
 */
public class ProductDescription extends Activity {
	private Product _product;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.product_description);

		// The product extra is required; nothing here handles its absence.
		_product = (Product) getIntent().getSerializableExtra("product");

		((TextView) findViewById(R.id.product_description_name)).setText(Html.fromHtml(_product.Name));
		WebView webView = (WebView) findViewById(R.id.product_description_webview);
		// A null description loads an empty page, and the base URL lets relative links and images
		// in the HTML resolve against that host.
		webView.loadDataWithBaseURL("http://www.retailer.example", _product.Description == null ? "" : _product.Description,
				"text/html", "UTF-8", null);
	}
}
