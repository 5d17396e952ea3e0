/*
 * Builds a search bar from sous_menu_search, fills it with an optional starting text and appends
 * it to the parent. Typing, the Enter key and the delete icon all report the current query to a
 * SearchListener. The boolean is true for typing in progress and false for a confirmed or cleared
 * query. The delete icon is visible only while the field holds text. The listener must be set
 * before the user interacts, because every handler calls it without a null check.
 */
package info.quavono.science.bars;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import info.quavono.science.GestionActivity;
import info.quavono.science.R;

import com.obtalin.ravenesslibrary.util.FontManager;

public class SearchMenu {
    GestionActivity activity;
    FontManager style;
    View separator;
    ImageView deleteIcon;
    EditText searchField;
    protected SearchListener listener = null;

    public SearchMenu(final GestionActivity activity, LinearLayout parent, FontManager style, String initialText){

        final View child = View.inflate(activity,R.layout.sous_menu_search,null);

        this.activity = activity;
        this.style = style;

        FontManager.applyTypeface(child, style.getRegularTypeface());

        separator = child.findViewById(R.id.v_sep);
        deleteIcon = (ImageView)child.findViewById(R.id.iv_delete);
        searchField = (EditText)child.findViewById(R.id.editText_search);
        // Set before the text watcher is attached, so the starting text does not trigger
        // onQueryChanged.
        searchField.setText(initialText);
        searchField.setTypeface(style.getBoldTypeface());

        searchField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onSearchClick();
            }
        });

        searchField.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only an Enter release (a soft keyboard's action sends one) counts as a confirm.
                // Returning false below lets the field still handle the key.
                if(event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_ENTER){
                    // Reports the query with onTheFly false, then hides the keyboard with the same
                    // calls hideKeyboard() makes.
                    listener.onQueryChanged(searchField.getText().toString(),false);
                    updateDeleteIcon();
                    InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(searchField.getWindowToken(), 0);
                }
                return false;
            }
        });

        searchField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs for every edit, including clearQuery() and the delete icon's clear.
                listener.onQueryChanged(searchField.getText().toString(),true);
                updateDeleteIcon();
            }
        });


        deleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing fires afterTextChanged first, so the listener gets the empty query
                // twice: once with true from the watcher, then with false below.
                searchField.getText().clear();
                updateDeleteIcon();
                hideKeyboard();
                listener.onQueryChanged(searchField.getText().toString(),false);
            }
        });

        // Hides the icon when the starting text is empty.
        updateDeleteIcon();

        parent.addView(child);

    }

    public void setListener(SearchListener listener){
        this.listener = listener;
    }


    /**
     * Starts with an empty field, so the delete icon starts hidden.
     */
    public SearchMenu(final GestionActivity activity, LinearLayout parent, FontManager style) {
        this(activity,parent,style,"");
    }

    public void hideSeparator(){
        separator.setVisibility(View.GONE);
    }

    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchField.getWindowToken(), 0);
    }

    /**
     * Only the exact empty string hides the icon. Example: a single space keeps it visible.
     */
    void updateDeleteIcon(){
        if(searchField.getText().toString().equals("")){
            deleteIcon.setVisibility(View.GONE);
        }else{
            deleteIcon.setVisibility(View.VISIBLE);
        }
    }

    public String getQuery(){
        return searchField.getText().toString();

    }

    /**
     * Goes through the text watcher, so the listener receives ("", true) and the delete icon is
     * hidden. The keyboard is left as it is.
     */
    public void clearQuery(){
        searchField.getText().clear();
    }

    public interface SearchListener{
        public void onSearchClick();
        public void onQueryChanged(String query,boolean onTheFly);
    }
}
