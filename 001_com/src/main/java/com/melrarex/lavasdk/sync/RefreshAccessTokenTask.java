/*
 * Public class in the sync package that declares no members.
 */
package com.melrarex.lavasdk.sync;

public class RefreshAccessTokenTask {
}
