package com.melrarex.lavasdk.network.observer;

/**
 * Base Observer for All other observers. This class will help to classify all the observers regardless of their callback
 */
public interface BaseObserver {
}
