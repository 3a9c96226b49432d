/*
 * Base for form fields: it holds the Context, offers keyboard show and hide helpers through
 * InputMethodManager, and leaves view building, validation and edit handling to subclasses. Both
 * constructors store the context and then call init().
 */
package com.crystal.wallethr.task.beans;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.crystal.wallethr.Forms.Fields.IFileRequestCodeService;
import com.crystal.wallethr.Forms.Fields.IFileService;
import com.crystal.wallethr.Forms.Fields.Model.FormFieldModel;

public abstract class IField {

    protected Context context;


    public IField(Context context, FormFieldModel model,
                  IFileService fileService, IFileRequestCodeService requestCodeService) {
        this.context = context;
        // init() runs inside the constructor, before any subclass field initializers, so an
        // override must not rely on subclass fields being set.
        init();
    }

    public IField(Context context) {
        this.context = context;
        init();
    }

    protected void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // hideSoftInputFromWindow needs the view's window token, so the view must be attached to a
        // window for this call to hide anything.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    protected void showKeyboard(View view) {
        ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(view, 0);
    }

    public void init() {
    }

    public abstract View getView(LayoutInflater inflater, ViewGroup vg);

    public abstract String validate();

    public abstract void onEdit();
}
