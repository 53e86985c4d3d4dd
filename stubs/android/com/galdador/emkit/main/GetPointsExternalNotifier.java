/* Stand-in for the plug-in host program (com.galdador.emkit.main), which can't be had: how the host drives an award-points task. */
package com.galdador.emkit.main;

import android.content.Context;

public interface GetPointsExternalNotifier {
    void executeTask(String userId, String portalId);

    void setValues(GetPointsNotifier notifier, Context context, String value);
}
