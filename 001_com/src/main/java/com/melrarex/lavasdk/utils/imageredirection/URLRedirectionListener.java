/*
 * Callback that receives a redirect lookup's outcome, with the original and resolved URLs.
 */
package com.melrarex.lavasdk.utils.imageredirection;

public interface URLRedirectionListener {

    public void onUrlRedirected(boolean isRedirected, String originalUrl, String lastRedirectedUrl);
}
