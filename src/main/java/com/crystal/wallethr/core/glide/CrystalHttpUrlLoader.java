/*
 * Glide model loader for AppUrl that hands each request to a CrystalDataFetcher. It passes along
 * the Android context and the LoginService singleton so that the fetcher can build its own
 * UrlWebService. The nested Factory creates a new loader on each build call.
 */
package com.crystal.wallethr.core.glide;

import android.content.Context;

import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GenericLoaderFactory;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.stream.BaseGlideUrlLoader;
import com.crystal.wallethr.core.web.LoginService;

import java.io.InputStream;

public class CrystalHttpUrlLoader extends BaseGlideUrlLoader<AppUrl> implements ModelLoader<AppUrl, InputStream> {
    private Context context;
    private final LoginService loginService;

    public CrystalHttpUrlLoader(Context context){
        super(context);
        this.context = context;
        loginService = LoginService.getInstance();
    }

    public Context getContext(){
        return context;
    }

    public LoginService getLoginService(){
        return loginService;
    }

    /**
     * Returns the model's URL unchanged; the width and height arguments are ignored.
     */
    @Override
    protected String getUrl(AppUrl appUrl, int i, int i1) {
        return appUrl.getUrl();
    }

    /**
     * A fresh fetcher per request, since each fetcher holds the state of one download.
     */
    @Override
    public DataFetcher<InputStream> getResourceFetcher(AppUrl model, int width, int height) {
        return new CrystalDataFetcher(this, model, width, height);
    }

    public static class Factory implements ModelLoaderFactory<AppUrl, InputStream>{
        @Override
        public ModelLoader<AppUrl, InputStream> build(Context context, GenericLoaderFactory genericLoaderFactory) {
            return new CrystalHttpUrlLoader(context);
        }

        /**
         * Nothing to release, because the factory keeps no state.
         */
        @Override
        public void teardown() {

        }
    }
}
