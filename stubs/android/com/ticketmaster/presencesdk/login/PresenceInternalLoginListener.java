/*
 * Stand-in for the ticket-account (Presence) SDK's login and logout callbacks, delivered through
 * TmxLoginNotifier. Written from the callers.
 */
package com.ticketmaster.presencesdk.login;

import com.ticketmaster.presencesdk.login.TMLoginApi.BackendName;
import com.ticketmaster.presencesdk.login.TMLoginApi.LoginMethod;
import com.ticketmaster.presencesdk.login.UserInfoManager.MemberInfo;

public interface PresenceInternalLoginListener {

    void onLoginAllCompleted();

    void onLoginSuccessful(BackendName backendName, String accessToken);

    void onLoginFailed(BackendName backendName, String error);

    void onLoginCancelled(BackendName backendName);

    void onRefreshTokenFailed(BackendName backendName);

    void onLoginWindowDidDisplay(BackendName backendName);

    void onTokenRefreshed(BackendName backendName, String accessToken);

    void onLoginMethodUsed(BackendName backendName, LoginMethod loginMethod);

    void onLoginForgotPasswordClicked(BackendName backendName);

    void onCacheCleared();

    void onMemberUpdated(BackendName backendName, MemberInfo memberInfo);

    void onLogoutAllSuccessful();

    void onLogoutSuccessful(BackendName backendName);

    void onLogoutFailed(BackendName backendName, String error);
}
