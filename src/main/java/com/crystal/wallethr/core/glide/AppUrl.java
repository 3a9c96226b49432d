/*
 * Wraps one URL string as the model that Glide loads images from.
 */
package com.crystal.wallethr.core.glide;

public class AppUrl {
    private String url;

    public AppUrl(String url){
        this.url = url;
    }

    public String getUrl(){
        return url;
    }
}
