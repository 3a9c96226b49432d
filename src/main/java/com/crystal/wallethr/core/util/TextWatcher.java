package com.crystal.wallethr.core.util;

import android.text.Editable;

/**
 * A text watcher that hands over only the new text, once each edit is done.
 */
public abstract class TextWatcher implements android.text.TextWatcher {

    public abstract void TextChanged(String text);

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        TextChanged(s == null ? "" : s.toString());
    }
}
