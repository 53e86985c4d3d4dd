/*
 * Supplies a coroutine dispatcher so implementations can choose where work runs.
 */
package app.concurrent;

import kotlinx.coroutines.CoroutineDispatcher;

public interface DispatcherProvider {
  CoroutineDispatcher getDispatcher();
}
