/* Stand-in for the plug-in host program (com.galdador.emkit.main), which can't be had: what an award-points task reports to. */
package com.galdador.emkit.main;

public interface GetPointsNotifier {
    void getPointsonSuccess(String result);

    void getPointsonError();
}
