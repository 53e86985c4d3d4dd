/* Stand-in for the plug-in host program (com.galdador.emkit.main), which can't be had: the profile fields the user edited (null: left as they are). */
package com.galdador.emkit.main;

public class EditProfilePostData {
    public String firstName;
    public String lastName;
    public String email;
}
