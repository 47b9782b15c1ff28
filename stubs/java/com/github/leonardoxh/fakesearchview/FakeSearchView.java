// Stand-in for leonardoxh fake-search-view (not served): a search field that reports each change
// of its text to an OnSearchListener.
package com.github.leonardoxh.fakesearchview;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.FrameLayout;

public class FakeSearchView extends FrameLayout {

    public interface OnSearchListener {
        void onSearch(FakeSearchView fakeSearchView, CharSequence constraint);

        void onSearchHint(FakeSearchView fakeSearchView, CharSequence constraint);
    }

    private OnSearchListener listener;

    public FakeSearchView(Context context) {
        this(context, null);
    }

    public FakeSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        EditText search = new EditText(context);
        search.setHint(android.R.string.search_go);
        search.setSingleLine(true);
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (listener != null) {
                    listener.onSearch(FakeSearchView.this, s);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        addView(search, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setOnSearchListener(OnSearchListener listener) {
        this.listener = listener;
    }
}
