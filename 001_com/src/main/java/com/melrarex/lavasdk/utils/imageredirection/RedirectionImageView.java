/*
 * Image view that loads a URL through an ImageLoader and, on failure, has URlReDirector resolve
 * the URL's redirect. onUrlRedirected then posts a RedirectLoadTask to the UI thread, which calls
 * loadUrl again and caches the mapping. Bitmaps larger than the device's GL texture limit are
 * scaled down before display.
 */
package com.melrarex.lavasdk.utils.imageredirection;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES10;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.melrarex.generalutil.ImageLoader;
import com.melrarex.lavasdk.views.LImageView;

import java.util.HashMap;

public class RedirectionImageView extends LImageView implements URLRedirectionListener {
	private static final int REDIRECTION_URL_MAP_SIZE = 10;
	/**
	 * Static, so every instance shares one original-to-resolved cache. It is cleared whole once it
	 * holds more than REDIRECTION_URL_MAP_SIZE entries.
	 */
	private static HashMap<String, String> redirectionUrlMap = new HashMap<>();

	ImageLoadListener mImageLoadListener;

	ImageLoader mImageLoader;

	private int maxTextureSize = 2048;
	private static final int MAX_TEXTURE_SIZE = 2048;

	private int bitmapHeight;
	private int bitmapWidth;

	boolean isRedirected = false;
	/**
	 * Set just before a RedirectLoadTask is posted, so that task's loadUrl starts with
	 * isRedirected true and cannot start another lookup. It is volatile because the lookup thread
	 * writes it and the UI thread reads it.
	 */
	private volatile boolean redirectReloadPending = false;
	private boolean isSetBitmap = true;

	public RedirectionImageView(Context context) {
		super(context);
		init();
	}

	public RedirectionImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public RedirectionImageView(Context context, AttributeSet attrs,
								int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private Bitmap getFinalScaledBitmap(Bitmap bitmap){

		if (bitmap == null) return null;

		if(bitmap.getHeight() > maxTextureSize || bitmap.getWidth() > maxTextureSize){

			try {

				int targetHeight, targetWidth;
				int height = bitmap.getHeight();
				int width = bitmap.getWidth();

				// Scales the longer side to maxTextureSize and keeps the aspect ratio: 4096 wide
				// by 1024 high with a limit of 2048 gives 2048 by 2048/(4096/1024)=512.
				if(height > width){

					targetHeight = maxTextureSize;
					targetWidth = (int) (targetHeight / ((float)height / width));

				}
				else {

					targetWidth = maxTextureSize;
					targetHeight = (int) (targetWidth / ((float)width / height));
				}

				bitmap = Bitmap.createScaledBitmap(bitmap, targetWidth, targetHeight, true);

			} catch (Throwable e) {

				e.printStackTrace();

			}
		}

		return bitmap;
	}

	private void init(){

		try {

			int[] maxSize = new int[1];
			GLES10.glGetIntegerv(GLES10.GL_MAX_TEXTURE_SIZE, maxSize, 0);
			maxTextureSize = Math.min(maxSize[0], MAX_TEXTURE_SIZE);

		}
		catch (Throwable e) {

			e.printStackTrace();

		}

		// If the GL query wrote nothing, maxSize[0] stays 0; falling back to 2048 keeps the limit
		// from being zero.
		if(maxTextureSize == 0){

			maxTextureSize = MAX_TEXTURE_SIZE;
		}

	}

	final void setBitmap(Bitmap bitmap) {

		if(bitmap == null) return;

		bitmap = getFinalScaledBitmap(bitmap);

		bitmapHeight = bitmap.getHeight();
		bitmapWidth = bitmap.getWidth();

		// When isSetBitmap is false, the bitmap is not shown, but its size is still recorded and
		// passed to the listener.
		if(isSetBitmap)setImageBitmap(bitmap);

		if(mImageLoadListener != null){

			mImageLoadListener.onImageLoaded(true, bitmap);
			isRedirected = false;
		}

	}

	final void updateRedirectionUrlMap(String originalUrl, String lastUrl){

		if(redirectionUrlMap.size() > REDIRECTION_URL_MAP_SIZE){

			redirectionUrlMap.clear();

		}

		redirectionUrlMap.put(originalUrl, lastUrl);
	}

	public int getBitmapHeight() {
		return bitmapHeight;
	}

	public int getBitmapWidth() {
		return bitmapWidth;
	}

	public ImageLoadListener getmImageLoadListener() {
		return mImageLoadListener;
	}

	public boolean isSetBitmap() {
		return isSetBitmap;
	}

	public void loadUrl(String mUrl, final ImageLoader imageLoader, final ImageLoadListener loadListener) {

		// Each new load may start one redirect lookup; the reload after a redirect may not.
		isRedirected = redirectReloadPending;
		redirectReloadPending = false;

		// A cached resolved URL is requested directly, but the listener still gets mUrl so any
		// later lookup uses the original key.
		String lastRedirectedUrl = redirectionUrlMap.get(mUrl);

		String url = mUrl;

		if(!TextUtils.isEmpty(lastRedirectedUrl)){

			url = lastRedirectedUrl;

		}

		mImageLoadListener = loadListener;

		if (imageLoader != null && url != null) {

			imageLoader.get(url, new ImageRedirectListener(this, imageLoader, mUrl, loadListener));
		} else {

			if (loadListener != null)
				loadListener.onImageLoaded(false, null);
		}
	}

	@Override
	public void onUrlRedirected(boolean isRedirected, final String originalUrl, final String lastRedirectedUrl) {

		try {

			if (isRedirected && lastRedirectedUrl != null) {

				// The reload touches the view, so it must run on the UI thread. If the context is
				// not an Activity, the cast throws, and the catch reports failure.
				redirectReloadPending = true;
				((Activity) getContext()).runOnUiThread(new RedirectLoadTask(this, lastRedirectedUrl, originalUrl));
			} else {

				if (mImageLoadListener != null)
					mImageLoadListener.onImageLoaded(false, null);

			}

		} catch (Throwable e) {

			e.printStackTrace();

			redirectReloadPending = false;
			if (mImageLoadListener != null) mImageLoadListener.onImageLoaded(false, null);
		}
	}

	public void setBitmapHeight(int bitmapHeight) {
		this.bitmapHeight = bitmapHeight;
	}

	public void setBitmapWidth(int bitmapWidth) {
		this.bitmapWidth = bitmapWidth;
	}

	public void setSetBitmap(boolean isSetBitmap) {
		this.isSetBitmap = isSetBitmap;
	}

	public interface ImageLoadListener {

		public void onImageLoaded(boolean isSuccessful, Bitmap bitmap);
	}

}
