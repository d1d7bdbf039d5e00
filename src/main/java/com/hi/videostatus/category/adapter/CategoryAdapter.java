/*
 * Shows a list of categories in a RecyclerView, one row per entry in the given list.
 * onCreateViewHolder inflates a row and its holder binds the logo and title views.
 * onBindViewHolder then puts the entry's name in the title and loads its logo from the media base
 * plus the entry's logo path.
 */
package com.hi.videostatus.category.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.kashifnaatstatus.kashifstatus.R;

import java.util.ArrayList;

import unnamed.AppConstants;
import unnamed.BaseActivity;
import unnamed.CategoryData;

public class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Activity activity;
    public ArrayList<CategoryData.Category> items;

    public CategoryAdapter(final Activity activity, final ArrayList<CategoryData.Category> items) {
        this.activity = activity;
        // The list is kept by reference, so the caller's later changes to it reach the screen only
        // once the adapter is notified.
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.mICategoryTxtCategoryTitle.setText(items.get(position).getName());

        // The logo path is appended straight to the fixed base, so it must begin with a separator;
        // e.g. "/a.png" gives ".../public/a.png".
        String path = AppConstants.MEDIA_URL + items.get(position).getLogoPath();
        // The launcher icon serves as both the placeholder and the fallback image.
        BaseActivity.loadImage(activity, viewHolder.mICategoryIvCategoryLogo, path, R.mipmap.ic_launcher, R.mipmap.ic_launcher);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iCategory_ivCategoryLogo)
        public ImageView mICategoryIvCategoryLogo;

        @BindView(R.id.iCategory_txtCategoryTitle)
        public TextView mICategoryTxtCategoryTitle;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }


    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself; the parent is
        // still passed so the row's layout params are resolved.
        final View view = LayoutInflater.from(activity).inflate(R.layout.list_item_categories, parent, false);
        return new ViewHolder(view);
    }

}
