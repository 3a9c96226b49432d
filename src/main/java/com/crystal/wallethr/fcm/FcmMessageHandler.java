/*
 * Base for push message handlers: a ContextWrapper around the given Context that receives each
 * message's type, Bundle, and parsed JSON or null.
 */
package com.crystal.wallethr.fcm;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;

public abstract class FcmMessageHandler extends ContextWrapper {

    public FcmMessageHandler(Context context) {
        super(context);
    }

    public abstract void processFcm(String type, Bundle data, Object jsonData);
}
