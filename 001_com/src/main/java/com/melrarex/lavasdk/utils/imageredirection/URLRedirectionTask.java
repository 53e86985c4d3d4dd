/*
 * Resolves where a URL leads by opening one HTTP connection and checking the status code. It
 * counts as success on 301, 302 or 303 with the Location header, or on 200 with the connection's
 * final URL. The listener is held through a weak reference, so a pending task does not keep it
 * reachable.
 */
package com.melrarex.lavasdk.utils.imageredirection;

import com.melrarex.generalutil.CLog;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;

public class URLRedirectionTask implements Runnable {

    private String url;
    private WeakReference<URLRedirectionListener> listenerWeakReference;
    public URLRedirectionTask(String url, URLRedirectionListener listener){

        this.url = url;
        listenerWeakReference = new WeakReference<>(listener);
    }

    @Override
    public void run() {

        boolean value = false;
        String redirectedURL = null;

        URL urlName;
        HttpURLConnection urlConnection = null;
        try {

            urlName = new URL(url);
            urlConnection = (HttpURLConnection) urlName
                    .openConnection();
            urlConnection.setReadTimeout(20 * 1000);
            int code = urlConnection.getResponseCode();
            if (code == HttpURLConnection.HTTP_MOVED_TEMP
                    || code == HttpURLConnection.HTTP_MOVED_PERM
                    || code == HttpURLConnection.HTTP_SEE_OTHER) {

                // The header value is passed on as given; a null value is treated as failure by
                // RedirectionImageView.onUrlRedirected.
                redirectedURL = (urlConnection.getHeaderField("Location"));
                CLog.i("RedirectedURL" + " : " + redirectedURL);
                value = true;
            } else if (code == HttpURLConnection.HTTP_OK) {

                // HttpURLConnection follows same-protocol redirects by default, so on 200 getURL
                // gives the address reached after them.
                if (urlConnection.getURL() != null) {

                    redirectedURL = (urlConnection.getURL().toString());
                    CLog.i("RedirectedURL" + " : " + redirectedURL);
                    value = true;
                }
            }

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }

        // After an IOException, value stays false and redirectedURL null, so the listener still
        // learns of the failure.
        if(listenerWeakReference != null && listenerWeakReference.get() != null){

            listenerWeakReference.get().onUrlRedirected(value, url, redirectedURL);

        }
    }
}
