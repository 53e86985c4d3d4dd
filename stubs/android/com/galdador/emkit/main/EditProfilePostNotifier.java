/* Stand-in for the plug-in host program (com.galdador.emkit.main), which can't be had: what the edit-profile task reports to. */
package com.galdador.emkit.main;

public interface EditProfilePostNotifier {
    void editProfilePostSuccess(UserProfile profile);

    void editProfilePostError();
}
