/*
 * Lists every review of a product passed as the serializable "product" extra, under a header with
 * its name and default image. The rows come from ReviewAdapter over Product.Reviews. Tapping a row
 * opens ReviewDetail with the same product and the row position as the review index.
 */
package com.meltevio.clients.obreria;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.meltevio.clients.obreria.adapter.ReviewAdapter;
import com.meltevio.clients.obreria.model.Product;

public class ReviewList extends ListActivity {
	private Product _product;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.product_review_list);
        
        Bundle bundle = getIntent().getExtras();
		_product = (Product) bundle.getSerializable("product");
			
		ImageView imgView = (ImageView) findViewById(R.id.product_img);
		TextView title = (TextView) findViewById(R.id.producct_name);
		title.setText(Html.fromHtml(_product.Name));		
        imgView.setTag(_product.getDefaultImage().Url);  
        ((UsefulApplication) this.getApplication()).ImageLoader.DisplayImage(_product.getDefaultImage().Url, this, imgView, 100);
        
        this.setListAdapter(new ReviewAdapter(this, _product.Reviews));
        
        
    }

	@Override
	protected void onListItemClick(ListView list, View view, int position, long id) {
		Intent intent = new Intent(this, ReviewDetail.class);
		intent.putExtra("product", _product);
		// The position is sent as the index into Product.Reviews, which ReviewDetail reads as
		// "index".
		intent.putExtra("index", position);
		startActivity(intent);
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
