/* Stand-in for the plug-in host program (com.galdador.emkit.main), which can't be had: how the host drives the reset task. */
package com.galdador.emkit.main;

import android.content.Context;

public interface ResetExternalNotifier {
    void executeTask();

    void setValues(ResetNotifier notifier, Context context);
}
