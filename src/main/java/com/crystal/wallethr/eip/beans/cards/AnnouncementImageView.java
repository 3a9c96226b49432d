/*
 * Image view for announcement posters that uses the default profile drawable as its no-image
 * fallback and loads a picture from a server-relative path built from a saved file name. Each
 * constructor chains to the three-argument one, so the fallback is set whichever one the layout
 * inflater calls.
 */
package com.crystal.wallethr.eip.beans.cards;

import android.content.Context;
import android.util.AttributeSet;

import com.crystal.wallethr.R;
import com.crystal.wallethr.core.views.UrlImageView;

public class AnnouncementImageView extends UrlImageView {
    private String fileSaveName;
    public AnnouncementImageView(Context context) {
        this(context, null);
    }

    public AnnouncementImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnnouncementImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setNoImage(R.drawable.default_profile_image);
    }

    public String getSaveName() {
        return fileSaveName;
    }

    public void setSaveName(String fileSaveName) {
        // Keeps the name for getSaveName and builds the path by plain concatenation, e.g. "a.png"
        // gives Modules/EIP/Announcement/ViewNew/a.png, which is handed to UrlImageView.setUrl.
        this.fileSaveName = fileSaveName;
        setUrl("Modules/EIP/Announcement/ViewNew/"+ fileSaveName);
    }
}
