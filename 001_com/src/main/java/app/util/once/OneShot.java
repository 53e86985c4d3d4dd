/*
 * Wraps a value that take hands out once; later calls return null.
 */
package app.util.once;

public class OneShot<T> {
  public boolean consumed;

  public final T value;

  public OneShot(T value) {
    this.value = value;
  }

  public final T take() {
    if (consumed) return null;
    consumed = true;
    return value;
  }
}
