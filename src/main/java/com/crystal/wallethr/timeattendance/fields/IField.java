/*
 * Base for a form input bound to a FormFieldModel. A subclass builds its view, loads a saved
 * FieldValue with fillData, returns the entered value with getFieldValue, checks it with validate,
 * and reacts to activity results. Each constructor stores the Context and whichever collaborators
 * it receives, and each calls the init hook. The protected helpers show or hide the soft keyboard
 * for a given view.
 */
package com.crystal.wallethr.timeattendance.fields;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

public abstract class  IField {

    protected IFileService mFileService;
    protected IFileRequestCodeService mRequestResultHandler;
	protected FormFieldModel fieldDefinition;
	protected Context context;

	/**
	 * Delegates first, so init runs before the file service and request-code handler are assigned
	 * and sees them as null.
	 */
	public IField(Context context, FormFieldModel definition, IFileService fileService, IFileRequestCodeService requestCodeService) {
		this(context, definition);
        this.mFileService = fileService;
        this.mRequestResultHandler = requestCodeService;
	}

	public IField(Context context, FormFieldModel definition) {
		this.context = context;
        this.fieldDefinition = definition;
        init();
        Log.e("FormFragment", "FormFragment IField called "+context);
	}

	/**
	 * Leaves fieldDefinition null, so getCaptionText throws NullPointerException for fields built
	 * this way.
	 */
	public IField(Context context) {
		this.context = context;
		init();
	}

	public String getCaptionText() {
		return fieldDefinition.getLongName();
	}

	public FormFieldModel getFieldDefinition() {
		return fieldDefinition;
	}

	public abstract View getView(LayoutInflater loadedInflater, ViewGroup parent);

	public abstract FieldValue getFieldValue();

	public abstract void fillData(FieldValue value);
	
	/**
	 * Called from the constructors before a subclass's own field initializers run, so an override
	 * can't rely on those fields.
	 */
	public void init() {};

	public abstract boolean onActivityResultHandler(int requestCode, int resultCode, Intent data);

	public abstract String validate();
	
	public abstract void onEdit();

	protected void hideKeyboard(View view) {
		InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    protected void showKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, 0);
    }

    protected UploadActionListener uploadActionListener;

    public IField(Context context, UploadActionListener uploadActionListener){
        this.context=context;
        this.uploadActionListener=uploadActionListener;
        init();
        Log.e("FormFragment", "FormFragment IField called 1 "+context);
    }
}
