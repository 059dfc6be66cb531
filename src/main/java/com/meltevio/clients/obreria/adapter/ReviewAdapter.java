/*
 * Shows a list of product reviews, one row per item of the list given at construction, each with a
 * rating bar, heading and shortened text. Rows are inflated once and then recycled through a
 * holder stored in the view's tag.
 */
package com.meltevio.clients.obreria.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.meltevio.clients.obreria.R;
import com.meltevio.clients.obreria.model.ProductReview;

import java.util.List;

public class ReviewAdapter extends BaseAdapter {

	/**
	 * Held by reference, so changes to the caller's list show once the list view redraws.
	 */
	private List<ProductReview> _reviews;  
    private LayoutInflater _inflater;

	public ReviewAdapter(Context context, List<ProductReview> reviews) {
		_reviews = reviews;
        _inflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		return _reviews.size();
	}

	@Override
	public Object getItem(int position) {
		return _reviews.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
        
		if (convertView == null) {
            convertView = _inflater.inflate(R.layout.review_list_row, null);
            holder = new ViewHolder();
            
            // The rating bar is found by the platform's progress id inside the row layout.
            holder.rating = (RatingBar) convertView.findViewById(android.R.id.progress);
            holder.title = (TextView) convertView.findViewById(R.id.review_title);
            holder.summary = (TextView) convertView.findViewById(R.id.review_summary);
    
            convertView.setTag(holder);
        } else {
        	holder = (ViewHolder) convertView.getTag();
        }
		
		ProductReview review = (ProductReview) getItem(position);
		
		holder.rating.setRating(review.Rating);
		holder.title.setText(review.Heading);
		
		// Shorten long review texts to a summary
		String reviewText = review.Text;
		// A 50-character text becomes its first 36 characters plus "...", 39 characters in all;
		// text of 36 characters or fewer, or null, is shown as it is.
		if (reviewText != null && reviewText.length() > 36) {
			reviewText = reviewText.substring(0, 36) + "...";
		}
		
		holder.summary.setText(reviewText);
		
		return convertView;
	}

	static class ViewHolder {
        RatingBar rating;
        TextView title;
        TextView summary;
    }
}
