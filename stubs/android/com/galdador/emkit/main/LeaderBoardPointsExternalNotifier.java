/* Stand-in for the plug-in host program (com.galdador.emkit.main), which can't be had: how the host drives the leaderboard-points task. */
package com.galdador.emkit.main;

import android.content.Context;

public interface LeaderBoardPointsExternalNotifier {
    void executeTask(String userId);

    void setValues(PointsNotifier notifier, Context context);
}
