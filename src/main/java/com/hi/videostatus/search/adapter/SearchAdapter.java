/*
 * Shows search keywords as a RecyclerView list and narrows them as the user types. The constructor
 * copies the given list into allItems, which keeps the full set, while items is the list the rows
 * actually show. filter empties items and refills it from allItems with case-insensitive substring
 * matches, then tells the hosting TrendSearchActivity how many rows remain and redraws. Rows are
 * inflated from item_search and bound through MyViewHolder.
 */
package com.hi.videostatus.search.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hi.videostatus.search.TrendSearchActivity;
import com.kashifnaatstatus.kashifstatus.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import unnamed.BaseActivity;
import unnamed.SearchResponse;

public class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.MyViewHolder> {

    public Context context;
    public List<SearchResponse.Keyword> items;

    /**
     * Full copy of the starting keywords, filled in the constructor and read by filter to rebuild
     * items after it is cleared.
     */
    public List<SearchResponse.Keyword> allItems = null;

    public SearchAdapter(Context context, List<SearchResponse.Keyword> items) {
        this.context = context;
        // items is the caller's own list, not a copy, so the clear and add calls in filter change
        // that list too.
        this.items = items;

        allItems = new ArrayList<>();
        allItems.addAll(items);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // A keyword that BaseActivity.isEmpty rejects shows an empty row, so a recycled row keeps
        // nothing of an earlier one.
        if (!BaseActivity.isEmpty(items.get(position).getKeyword())) {
            holder.mSearchTxtSearchName.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_search_gray, 0, 0, 0);
            holder.mSearchTxtSearchName.setText(items.get(position).getKeyword());
        } else {
            holder.mSearchTxtSearchName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            holder.mSearchTxtSearchName.setText("");
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View mView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search, parent, false);
        return new MyViewHolder(mView);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.search_txtSearchName)
        public TextView mSearchTxtSearchName;

        public MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public void filter(String charText) {
        // Both the query and each keyword are lowered with the default locale, so typing "LO"
        // keeps a keyword "Love Status" and drops "Sad".
        charText = charText.toLowerCase(Locale.getDefault());
        items.clear();
        // An empty query leaves no rows and reports zero to the activity; the context must be a
        // TrendSearchActivity or this cast throws.
        if (charText.length() == 0) {
            ((TrendSearchActivity) context).setListVisibility(items.size());
        } else {
            for (SearchResponse.Keyword keyword : allItems) {
                // Keywords that BaseActivity.isEmpty rejects are skipped.
                if (!BaseActivity.isEmpty(keyword.getKeyword()) && keyword.getKeyword().toLowerCase(Locale.getDefault()).contains(charText)) {
                    items.add(keyword);
                }
            }
        }

        // Runs only when at least one keyword matched; the empty-query case has already reported
        // zero above.
        if (items.size() != 0) {
            ((TrendSearchActivity) context).setListVisibility(items.size());
        }
        // Redraws because items was changed in place.
        notifyDataSetChanged();
    }

}
