package com.crystal.wallethr.olms.upload.field;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

/**
 * Base for one form row: it builds its view, validates its value and handles edits.
 */
public abstract class IField {
    protected Context context;

    public IField(Context context) {
        this.context = context;
        // Runs before any subclass constructor body, so overrides must not rely on subclass fields
        // being assigned yet.
        init();
    }

    /**
     * This is to initiate any stuff
     */
    public void init() {
    }

    /**
     * This is to generate a view from a layoutInflater, note it should be a view row
     *
     * @param inflater the inflater
     */
    public abstract View getView(LayoutInflater inflater, ViewGroup parent);

    /**
     * a level to validate the field value
     *
     * @return null if there was no error, otherwise you can return the error string
     */
    public abstract String validate();

    /**
     * What to do on an edit action, like opening a dialog
     */
    public abstract void onEdit();

    /**
     * The window token comes from the given view, so it should be attached to a window.
     */
    protected void hideKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    protected void showKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(v, 0);
    }
}
