/*
 * Configures Glide for the app. The disk cache goes in a "cached_data" folder from FileTypeHelper
 * with a size cap, and the loader that turns AppUrl models into input streams is registered.
 */
package com.crystal.wallethr.core.glide;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.engine.cache.ExternalCacheDiskCacheFactory;
import com.bumptech.glide.module.GlideModule;
import com.crystal.wallethr.core.util.FileTypeHelper;

import java.io.InputStream;

public class CrystalGlideModule implements GlideModule{
    @Override
    public void applyOptions(Context context, GlideBuilder glideBuilder) {
        String cache = FileTypeHelper.getFileInRoot(context, "cached_data").toString();
        // 20 * 1024 * 1024 = 20,971,520 bytes.
        int cacheSize = 20 * 1024 * 1024; //20MB
        
        glideBuilder.setDiskCache(new ExternalCacheDiskCacheFactory(context, cache, cacheSize));
    }

    @Override
    public void registerComponents(Context context, Glide glide) {
        glide.register(AppUrl.class, InputStream.class, new CrystalHttpUrlLoader.Factory());
    }
}
