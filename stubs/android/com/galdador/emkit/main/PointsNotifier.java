/* Stand-in for the plug-in host program (com.galdador.emkit.main), which can't be had: what the leaderboard-points task reports to. */
package com.galdador.emkit.main;

public interface PointsNotifier {
    void pointsonSuccess(PointModel points);

    void pointsonError();
}
