/*
 * An empty package-private class with no fields or methods.
 */
package com.melrarex.generalutil.views;

class ImageViewHelper {
}
