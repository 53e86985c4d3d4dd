/*
 * Package-private class with nothing but an empty no-argument constructor.
 */
package com.melrarex.lavasdk.ad.android;

class AdEmptyStub {
    AdEmptyStub() {
    }
}
