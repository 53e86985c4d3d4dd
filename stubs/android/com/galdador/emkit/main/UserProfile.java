/* Stand-in for the plug-in host program (com.galdador.emkit.main), which can't be had: a user's profile as the points service keeps it. */
package com.galdador.emkit.main;

public class UserProfile {
    public String userId;
    public String firstName;
    public String lastName;
    public String email;

    @Override
    public String toString() {
        return "UserProfile{userId=" + userId + ", " + firstName + " " + lastName + ", " + email + "}";
    }
}
