/*
 * Abstract base for a ticket form field: subclasses build its view, react to editing and return a
 * validation message, and can use the shared helpers to hide or show the soft keyboard for a given
 * view.
 */
package com.crystal.wallethr.ticketing.service;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

public abstract class IFieldTicketing {

    protected Context context;

    public IFieldTicketing(Context context) {
        this.context = context;
        // init runs inside this constructor, so a subclass override executes before the subclass's
        // own field initializers and constructor body.
        init();
    }

    public void init()
    {

    }

    public abstract View getView(LayoutInflater inflater, ViewGroup container);

    public abstract void onEdit();


    /**
     *
     * @return Should return the explanation at failure of the validation
     */
    public abstract String validate();

    protected void hideKeyboard(View view){
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    protected void showKeyboard(View view){
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, 0);
    }
}
