/*
 * Handles the result of one image request made by RedirectionImageView.loadUrl. A bitmap goes to
 * the view's setBitmap. An error, or a non-immediate response without a bitmap, starts one
 * redirect lookup for the original URL through URlReDirector. If a lookup was already made,
 * failure is reported to the caller's listener.
 */
package com.melrarex.lavasdk.utils.imageredirection;

import com.android.volley.VolleyError;
import com.melrarex.generalutil.ImageLoader;

class ImageRedirectListener implements ImageLoader.ImageListener {

	final RedirectionImageView view;
	final ImageLoader imageLoader;
	final String url;
	final RedirectionImageView.ImageLoadListener listener;

	ImageRedirectListener(RedirectionImageView view, ImageLoader imageLoader, String url, RedirectionImageView.ImageLoadListener listener){

		this.view = view;
		this.imageLoader = imageLoader;
		this.url = url;
		this.listener = listener;
	}
	@Override
	public void onErrorResponse(VolleyError arg0) {

		// The loader is stored on the view first because RedirectLoadTask reloads with
		// view.mImageLoader. Setting isRedirected stops a second lookup for the same load.
		if (!view.isRedirected) {

			view.mImageLoader = imageLoader;
			URlReDirector.getInstance().redirect(url, view);
			view.isRedirected = true;

		} else {

			if (listener != null) listener.onImageLoaded(false, null);
		}
	}

	@Override
	public void onResponse(ImageLoader.ImageContainer arg0, boolean arg1) {

		// A non-immediate response without a bitmap is handled the same way as an error.
		if (arg0 != null && arg0.getBitmap() != null) {

			view.setBitmap(arg0.getBitmap());

		} else if (!arg1) {

			if (!view.isRedirected) {

				view.mImageLoader = imageLoader;
				URlReDirector.getInstance().redirect(url, view);
				view.isRedirected = true;

			} else {

				if (listener != null) listener.onImageLoaded(false, null);
			}
		}
	}
}
