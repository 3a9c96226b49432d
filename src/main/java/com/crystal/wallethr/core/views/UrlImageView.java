/*
 * An image view that loads pictures from an AppUrl through Glide, using CrystalHttpUrlLoader, with
 * a spinning ProgressDrawable while loading and an optional fallback image on error. setUrl loads
 * a plain image through reload; setCircularUrl loads a circle-cropped one through circularImage,
 * and each keeps its own url field. The setImageDrawable and onDraw overrides track the
 * placeholder so its animation starts when it is drawn and stops once a real image replaces it.
 */
package com.crystal.wallethr.core.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.crystal.wallethr.core.glide.AppUrl;
import com.crystal.wallethr.core.glide.CrystalHttpUrlLoader;

public class UrlImageView extends AppCompatImageView{
    /**
     * Kept for the CircleTransform built in circularImage.
     */
    private Context context;

	public UrlImageView(Context context) {
		super(context);
		this.context = context;
	}

	public UrlImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public UrlImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}		

    private AppUrl url, curl;

	public void setCircularUrl(String url) {
		this.curl = new AppUrl(url);
		circularImage();
	}

	public void setUrl(String url) {
		this.url = new AppUrl(url);
		reload();
	}

	public String getUrl() {
		return url == null ? null : url.getUrl();
	}

	public void reload() {		
		if (url == null)
			return;
		// URL strings ending in "null", such as ".../photo/null", start no load and the current
		// image stays.
		if (!url.getUrl().endsWith("null")) {
			DrawableRequestBuilder builder = Glide.with(getContext())
					.using(new CrystalHttpUrlLoader(getContext()))
					.load(url)
					.placeholder(new ProgressDrawable(getContext().getResources()));

			// An error resource wins over an error drawable; setNoImage keeps only one of the two
			// set.
			if (noImageRes != 0) {
				builder.error(noImageRes);
			} else if (noImageDrawable != null) {
				builder.error(noImageDrawable);
			}

			builder.crossFade().into(this);
		}
	}
	
	public void circularImage() {		
		if (curl == null)
			return;
		if (!curl.getUrl().endsWith("null")) {
			DrawableRequestBuilder builder = Glide.with(getContext())
					.using(new CrystalHttpUrlLoader(getContext()))
					.load(curl)
					.placeholder(new ProgressDrawable(getContext().getResources()))
					.transform(new CircleTransform(context));

			if (noImageRes != 0) {
				builder.error(noImageRes);
			} else if (noImageDrawable != null) {
				builder.error(noImageDrawable);
			}

			builder.crossFade().into(this);
		}
	}

	private int noImageRes = 0;
	private Drawable noImageDrawable = null;

	public void setNoImage(int res) {
		noImageRes = res;
		noImageDrawable = null;
	}

	public void setNoImage(Drawable drawable) {
		noImageDrawable = drawable;
		noImageRes = 0;
	}

	private ProgressDrawable progress;

	@Override
	public void setImageDrawable(Drawable drawable) {
		// Remembers the placeholder; when any other drawable arrives, the remembered spinner is
		// stopped and dropped.
		if (drawable instanceof ProgressDrawable) {
			progress = (ProgressDrawable) drawable;
		} else if (progress != null) {
			if (progress.isRunning())
				progress.stop();
			progress = null;
		}
		super.setImageDrawable(drawable);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Starts the spinner only while it is still the displayed drawable.
		if (progress != null && getDrawable() == progress)
			progress.start();
		super.onDraw(canvas);
	}

}
