/*
 * Abstract base for form fields. It holds the context, the field definition and an optional file
 * service and request handler. A form drives each field through getView to build it, fillData to
 * restore a value, validate and getFieldValue to collect input, and onActivityResultHandler to
 * route activity results.
 */
package com.crystal.wallethr.Forms.Fields;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.crystal.wallethr.Forms.Fields.Model.FormFieldModel;

public  abstract  class IField {

    protected IFileService mFileService;
    protected IFileRequestCodeService mRequestResultHandler;
    protected FormFieldModel fieldDefinition;
    protected Context context;

    public IField(Context context, FormFieldModel fieldDefinition) {
        this.context = context;
        this.fieldDefinition = fieldDefinition;
        // init runs inside the constructor, before any subclass field initializer or constructor
        // body, so an override cannot rely on subclass fields.
        init();
    }

    public IField(Context context, FormFieldModel fieldDefinition, IFileService fileService, IFileRequestCodeService requestResultHandler){
        // The fields are assigned after the chained constructor, so init sees the file service and
        // handler as null.
        this(context, fieldDefinition);
        this.mFileService = fileService;
        this.mRequestResultHandler = requestResultHandler;
    }

    /*Returns Field definition*/
    public FormFieldModel getFieldDefinition() {
        return fieldDefinition;
    }

    /* Returns view with the caption and input field*/
    public abstract View getView(LayoutInflater inflater, ViewGroup viewGroup);

    /* Returns field value*/
    public abstract FieldValue getFieldValue();

    /*Validate field if valid return null else Error message*/
    public abstract  String validate();

    public abstract  void fillData(FieldValue fieldValue);

    /**
     * Returns true when the result belongs to this field, so the caller knows it has been handled.
     */
    public abstract boolean onActivityResultHandler(int requestCode, int resultCode, Intent data);

    public void init() {}

    /**
     * The caption defaults to the definition's long name.
     */
    public  String getCaptionText() {
        return fieldDefinition.getLongName();
    }

    public abstract void onEdit();

    protected void hideKeyboard(View view) {
        InputMethodManager mgr = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Closing the keyboard needs the window token of a view that is currently attached.
        mgr.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }


    protected void showKeyboard(View inputEditText) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(inputEditText, InputMethodManager.SHOW_IMPLICIT);
    }
}
