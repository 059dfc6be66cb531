/*
 * Backs a search suggestion list with SearchSuggestion items, which refresh replaces as a whole
 * before asking the list to redraw. A row shows its term in quotes when the type is "Suggestion",
 * or capitalized and marked as a category when the type is "Category".
 */
package com.meltevio.clients.obreria.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meltevio.clients.obreria.R;
import com.meltevio.clients.obreria.model.SearchSuggestion;

import java.util.ArrayList;
import java.util.List;

public class SearchSuggestAdapter extends BaseAdapter {

	private List<SearchSuggestion> _suggestions;  
    private LayoutInflater _inflater;
    
    public SearchSuggestAdapter(Context context) {
    	// Starts empty so the list can be attached before any suggestions arrive.
    	this(context, new ArrayList<SearchSuggestion>());
    }
    
    public SearchSuggestAdapter(Context context, List<SearchSuggestion> suggestions) {
        _suggestions = suggestions;
        _inflater = LayoutInflater.from(context);
    }
	
	@Override
	public int getCount() {
		return _suggestions.size();
	}

	@Override
	public Object getItem(int position) {
		return _suggestions.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
        
		if (convertView == null) {
            convertView = _inflater.inflate(R.layout.suggest_list_row, null);
            holder = new ViewHolder();
            
            holder.term = (TextView) convertView.findViewById(R.id.search_term);
    
            convertView.setTag(holder);
        } else {
        	holder = (ViewHolder) convertView.getTag();
        }
		
		SearchSuggestion suggestion = (SearchSuggestion) getItem(position);

		// Type strings are compared exactly, and only these two types set the row text.
		if (suggestion.Type.equals("Suggestion")) {
		holder.term.setText("\"" + suggestion.Name + "\"");
		} else if (suggestion.Type.equals("Category")) {
		// For "yarn" the row reads "Yarn - Category". Html.fromHtml decodes entities and drops
		// tags before the text is joined, and the name must have at least one character for
		// substring to work.
		holder.term.setText(Html.fromHtml(suggestion.Name.substring(0, 1).toUpperCase() + 
				suggestion.Name.substring(1)) + " - Category");
		}
		
		return convertView;
	}
        
    public void refresh(List<SearchSuggestion> suggestions) {
    	// Replaces the list reference rather than copying items into it.
    	_suggestions = suggestions;
    	notifyDataSetChanged();
    }

	static class ViewHolder {
        TextView term;
    }

}
