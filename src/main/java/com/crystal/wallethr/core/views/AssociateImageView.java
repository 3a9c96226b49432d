/*
 * Shows an associate's photo by handing an image address to the inherited setCircularUrl, either a
 * relative path built from an associate code or a full URL passed as is. The three-argument
 * constructor sets a fallback drawable first, then reads an optional associate_code layout
 * attribute and applies it through setAssociateCode.
 */
package com.crystal.wallethr.core.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.crystal.wallethr.core.R;

public class AssociateImageView extends UrlImageView {

    /**
     * Set only by setAssociateCodeWithUrl; neither setter touches the other field, so both getters
     * can return values from different calls.
     */
    private String associateCodeWithUrl;

    public AssociateImageView(Context context) {
        this(context, null);
    }

    public AssociateImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private String associateCode;

    public String getAssociateCodeWithUrl() {
        return associateCodeWithUrl;
    }

    public String getAssociateCode() {
        return associateCode;
    }

    public void setAssociateCode(String associateCode) {
        this.associateCode = associateCode;
        // The code is appended unchanged, e.g. "A123" gives
        // "Home/EmployeePhoto?AssociateCode=A123".
        setCircularUrl("Home/EmployeePhoto?AssociateCode=" + this.associateCode);
    }

    public void setAssociateCodeWithUrl(String associateCodeWithUrl) {
        this.associateCodeWithUrl = associateCodeWithUrl;
        setCircularUrl(associateCodeWithUrl);
    }

    public AssociateImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Set before the attribute is read, so the fallback is in place before any code from the
        // layout is applied.
        setNoImage(R.drawable.ic_my_profile);
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AssociateImageView, defStyleAttr, 0);
            associateCode = typedArray.getString(R.styleable.AssociateImageView_associate_code);
            // Recycled right after the read, before setAssociateCode runs; the array must not be
            // used after this.
            typedArray.recycle();
            // Applies the code from the layout attribute. This only runs when the view is inflated
            // with the attribute set.
            if (associateCode != null) {
                setAssociateCode(associateCode);
            }
        }
    }
}
