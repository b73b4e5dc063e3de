/*
 * Shows a category's Quote list as rows of text and, in manage mode, an icon whose image shows
 * whether each quote is marked favorite. It only reads the Quote objects: it never changes
 * isFavorite and handles no clicks.
 */
package com.ixberel.rainyphotoframes.Quotes_Files.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ixberel.rainyphotoframes.R;
import com.ixberel.rainyphotoframes.Quotes_Files.Quote;
import app.state.QuoteRegistry;

import java.util.ArrayList;

public class QuoteDetailAdapter extends BaseAdapter{
	private LayoutInflater inflater;
	QuoteViewHolder holder;
	ArrayList<Quote> quotes;
	
	public QuoteDetailAdapter(AppCompatActivity context, ArrayList<Quote> quotes){
		inflater = LayoutInflater.from(context);
		this.quotes = quotes;
	}

	@Override
	public int getCount() {
		return quotes.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the Quote itself typed as Object, so callers must cast it back to Quote.
		return quotes.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		holder = null;
		if (convertView == null) {
			holder = new QuoteViewHolder();
			convertView = inflater.inflate(R.layout.quotes_detail_design, parent, false);
			holder.quoteText = (TextView)convertView.findViewById(R.id.quotes_detail_design_txt_quote);
			holder.favoriteIcon = (ImageView)convertView.findViewById(R.id.quotes_detail_design_img_favorite);
			
			// This first visibility is always overwritten by the bind step below, which runs on
			// every call.
			if (QuoteRegistry.isManageMode) {
				holder.favoriteIcon.setVisibility(View.VISIBLE);
			} else {
				holder.favoriteIcon.setVisibility(View.GONE);
			}
			
			convertView.setTag(holder);
		} else {
			holder = (QuoteViewHolder)convertView.getTag();
		}
		
		holder.quoteText.setText(quotes.get(position).getText());
		
		// Re-read on each bind, so a change to isManageMode shows once rows are rebound, and a
		// reused row drops its earlier state.
		if (QuoteRegistry.isManageMode) {
			holder.favoriteIcon.setVisibility(View.VISIBLE);
			// With manage mode on, a quote whose isFavorite is true shows fav_selected; after
			// setFavorite(false) and a rebind of that row, it shows fav_normal.
			if (quotes.get(position).isFavorite()) {
				holder.favoriteIcon.setImageResource(R.drawable.fav_selected);
			} else {
				holder.favoriteIcon.setImageResource(R.drawable.fav_normal);
			}
		} else {
			holder.favoriteIcon.setVisibility(View.GONE);
		}
		
		return convertView;
	}
	
	class QuoteViewHolder {
		TextView quoteText;
		ImageView favoriteIcon;
	}

}
