/* Stand-in for the plug-in host program (com.galdador.emkit.main), which can't be had: what the reset task is given (the task calls none of it). */
package com.galdador.emkit.main;

public interface ResetNotifier {
}
