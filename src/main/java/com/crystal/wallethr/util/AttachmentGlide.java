/*
 * An image view that shows the default profile image as its placeholder and loads a circular
 * picture through setCircularUrl whenever an associate code is set, either from the XML layout or
 * in code.
 */
package com.crystal.wallethr.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.crystal.wallethr.R;
import com.crystal.wallethr.core.views.UrlImageView;

public class AttachmentGlide extends UrlImageView {
    private String associateCode;

    public AttachmentGlide(Context context) {
        this(context, null);
    }

    public AttachmentGlide(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AttachmentGlide(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setNoImage(R.drawable.default_profile_image);
        if (attrs != null) {
            // Index 0 is the first attribute of the AssociateImageView styleable; getString
            // returns null when the layout omits it. The value is read before the array is
            // recycled, and the array must not be read after recycling.
            final TypedArray styledAttributes = context.obtainStyledAttributes(attrs, com.crystal.wallethr.core.R.styleable.AssociateImageView, defStyleAttr, 0);
            associateCode = styledAttributes.getString(0);

            styledAttributes.recycle();

            // Runs only when attributes are supplied; the one-argument constructor passes null, so
            // no image is requested until setAssociateCode is called.
            setAssociateCode(associateCode);
        }
    }

    public String getAssociateCode() {
        return associateCode;
    }

    public void setAssociateCode(String associateCode) {
        this.associateCode = associateCode;
        String url = "/Home/ViewAttachment?FileName=il2raygg.s2h.jpg&TaskId=39133d8f-c923-433c-8f98-279c0984e730&tempFile=true" ;
        setCircularUrl(url);
    }
}
