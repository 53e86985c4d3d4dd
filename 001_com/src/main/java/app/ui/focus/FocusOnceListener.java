package app.ui.focus;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Hands the view to the keyboard helper on the first window focus gain, then removes itself.
 */
public final class FocusOnceListener implements ViewTreeObserver.OnWindowFocusChangeListener {
  public final View view;

  public FocusOnceListener(View view) {
    this.view = view;
  }

  @Override
  public void onWindowFocusChanged(boolean hasFocus) {
    // A focus loss is ignored, and the listener stays registered until focus is gained.
    if (hasFocus) {
      KeyboardHelper.INSTANCE.showKeyboard(view);
      // Without removal, every later focus gain would show the keyboard again.
      view.getViewTreeObserver().removeOnWindowFocusChangeListener(this);
    }
  }
}
