/*
 * Shows one review of a product passed as the serializable "product" extra, chosen by the "index"
 * extra into Product.Reviews. ProductOverview opens it with index 0 when there is one review, and
 * ReviewList passes the row position. The header repeats the product name and default image, and
 * the review body is HTML loaded into a WebView.
 */
package com.meltevio.clients.obreria;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.meltevio.clients.obreria.model.Product;
import com.meltevio.clients.obreria.model.ProductReview;

public class ReviewDetail extends Activity {
	private Product _product;
	private int _index;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
				
        setContentView(R.layout.single_review);
        
        Bundle bundle = getIntent().getExtras();
		_product = (Product) bundle.getSerializable("product");
		// Bundle.getInt returns 0 when the key is absent, so a missing index shows the first
		// review; an index past the end makes Reviews.get throw.
		_index = bundle.getInt("index");
		ProductReview pr = _product.Reviews.get(_index);
		
		ImageView imgView = (ImageView) findViewById(R.id.product_img);
		TextView title = (TextView) findViewById(R.id.producct_name);
		title.setText(Html.fromHtml(_product.Name));		
        imgView.setTag(_product.getDefaultImage().Url);  
        ((UsefulApplication) this.getApplication()).ImageLoader.DisplayImage(_product.getDefaultImage().Url, this, imgView, 100);
		
		
		TextView heading = (TextView) findViewById(R.id.review_heading);
		TextView meta = (TextView) findViewById(R.id.review_meta);
		
		heading.setText(pr.Heading);
		meta.setText("Reviewer: "+pr.Username+", "+pr.CreateDate);
		
		RatingBar stars = (RatingBar) findViewById(android.R.id.progress);
        WebView webView = (WebView) findViewById(R.id.webview);
        
        stars.setRating(pr.Rating);
		// The base URL lets relative links and images in the review HTML resolve against the
		// retailer's site.
		webView.loadDataWithBaseURL("http://www.retailer.example", pr.Text, "text/html", "UTF-8", null);
	}

	@Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onResume() {
        super.onResume();

    }
	
	@Override
	public void onStart() {
		super.onStart();		
	}
	
	@Override 
	public void onStop() {
		super.onStop();
	}
	
	
}
