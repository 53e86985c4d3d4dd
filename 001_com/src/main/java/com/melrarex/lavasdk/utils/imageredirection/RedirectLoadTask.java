/*
 * Runs on the UI thread after a successful redirect lookup. It reloads the view from the resolved
 * URL, then caches the original-to-resolved pair so later loads skip the lookup.
 */
package com.melrarex.lavasdk.utils.imageredirection;

class RedirectLoadTask implements Runnable {

	final RedirectionImageView view;
	final String url;
	final String originalUrl;

	RedirectLoadTask(RedirectionImageView view, String lastUrl, String originalUrl){

		this.view = view;
		this.url = lastUrl;
		this.originalUrl = originalUrl;
	}
	@Override
	public void run() {

		view.loadUrl(url, view.mImageLoader, view.mImageLoadListener);

		view.updateRedirectionUrlMap(originalUrl, url);

	}
}
