/* Stand-in for the plug-in host program (com.galdador.emkit.main), which can't be had: how the host drives the winner-list task. */
package com.galdador.emkit.main;

import android.content.Context;

public interface WinnerExternalNotifier {
    void executeTask();

    void setValues(WinnerNotifier notifier, Context context, String catId);
}
