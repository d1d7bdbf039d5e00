// Stand-in for the MaterialSearchView library: a search bar, hidden until opened from its menu item.
package com.miguelcatalan.materialsearchview;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MaterialSearchView extends FrameLayout {
    public EditText editText;
    public OnQueryTextListener queryTextListener;
    public SearchViewListener searchViewListener;

    public interface OnQueryTextListener {
        boolean onQueryTextSubmit(String query);

        boolean onQueryTextChange(String newText);
    }

    public interface SearchViewListener {
        void onSearchViewShown();

        void onSearchViewClosed();
    }

    public MaterialSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(GONE);
        setBackgroundColor(Color.WHITE);
        LinearLayout bar = new LinearLayout(context);
        editText = new EditText(context);
        editText.setSingleLine(true);
        editText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        editText.setHint(android.R.string.search_go);
        // A search with text is submitted; when the listener does not keep it, the bar closes.
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                String query = view.getText().toString().trim();
                if (query.length() > 0 && (queryTextListener == null || !queryTextListener.onQueryTextSubmit(query))) {
                    closeSearch();
                }
                return true;
            }
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (queryTextListener != null) {
                    queryTextListener.onQueryTextChange(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        bar.addView(editText, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        ImageButton close = new ImageButton(context);
        close.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        close.setContentDescription("Close");
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // This button closes the whole search, unlike the library, whose clear button only
                // empties the text and whose back arrow closes the search.
                closeSearch();
            }
        });
        bar.addView(close);
        addView(bar);
    }

    public void setMenuItem(MenuItem item) {
        item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                showSearch();
                return true;
            }
        });
    }

    public void setOnQueryTextListener(OnQueryTextListener listener) {
        queryTextListener = listener;
    }

    public void setOnSearchViewListener(SearchViewListener listener) {
        searchViewListener = listener;
    }

    /**
     * Shows the bar again and calls onSearchViewShown even when the search is already open,
     * whereas the library returns at once if it is open.
     */
    public void showSearch() {
        setVisibility(VISIBLE);
        editText.requestFocus();
        keyboard().showSoftInput(editText, 0);
        if (searchViewListener != null) {
            searchViewListener.onSearchViewShown();
        }
    }

    public boolean isSearchOpen() {
        return getVisibility() == VISIBLE;
    }

    /**
     * Clears the text and calls onSearchViewClosed even when the search is already closed, whereas
     * the library returns at once if it is not open.
     */
    public void closeSearch() {
        editText.setText("");
        keyboard().hideSoftInputFromWindow(editText.getWindowToken(), 0);
        setVisibility(GONE);
        if (searchViewListener != null) {
            searchViewListener.onSearchViewClosed();
        }
    }

    public InputMethodManager keyboard() {
        return (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }
}
