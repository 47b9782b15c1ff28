/*
 * Bus event carrying the Facebook profile, posted after Vinden answers a Facebook sign-in with
 * 401.
 */
package welvaren.com.vindentest.login.events;

import welvaren.com.vindentest.login.FacebookMeResponse;

public class OnFacebookProfileLoaded {

    private FacebookMeResponse me;

    public OnFacebookProfileLoaded(FacebookMeResponse me) {
        this.me = me;
    }

    public FacebookMeResponse getMe() {
        return me;
    }
}
