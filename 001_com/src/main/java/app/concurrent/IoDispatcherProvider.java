/*
 * Dispatcher provider that always returns the kotlinx IO dispatcher, meant for blocking work.
 */
package app.concurrent;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;

public final class IoDispatcherProvider implements DispatcherProvider {
  @Override
  public CoroutineDispatcher getDispatcher() {
    return Dispatchers.getIO();
  }
}
