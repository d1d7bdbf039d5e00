/*
 * Shows a list of languages in a RecyclerView, one text row per entry, each showing the entry's
 * name. Rows are inflated in onCreateViewHolder, and their title view is bound when the holder is
 * built. onBindViewHolder then writes the name for the given position.
 */
package com.hi.videostatus.category.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.kashifnaatstatus.kashifstatus.R;

import java.util.ArrayList;

import unnamed.CategoryData;

public class LanguageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Activity activity;
    public ArrayList<CategoryData.Language> items;

    public LanguageAdapter(final Activity activity, final ArrayList<CategoryData.Language> items){
        this.activity = activity;
        this.items = items;
    }
    @Override
    public int getItemCount(){
        return items.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Every holder comes from onCreateViewHolder, which builds only this type, so the cast
        // holds.
        final ViewHolder viewHolder = (ViewHolder) holder;

        viewHolder.mILanguageTxtTitle.setText(items.get(position).getName());
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iLanguage_txtLangTitle)
        public TextView mILanguageTxtTitle;

        public ViewHolder(View view) {
            super(view);
            // Binding here fills the annotated title field before any bind call reads it.
            ButterKnife.bind(this, view);
        }


    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        final View view = LayoutInflater.from(activity).inflate(R.layout.list_item_language, parent, false);
        return new ViewHolder(view);
    }
}
