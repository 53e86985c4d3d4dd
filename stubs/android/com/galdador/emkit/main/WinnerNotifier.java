/* Stand-in for the plug-in host program (com.galdador.emkit.main), which can't be had: what the winner-list task reports to. */
package com.galdador.emkit.main;

public interface WinnerNotifier {
    void winneronSuccess(String winners);

    void winneronError();
}
