/* Stand-in for the plug-in host program (com.galdador.emkit.main), which can't be had: how the host drives the edit-profile task. */
package com.galdador.emkit.main;

import android.content.Context;

public interface EditProfilePostAsyncExternal {
    void executeTask();

    void setValues(EditProfilePostNotifier notifier, Context context, EditProfilePostData postData);
}
