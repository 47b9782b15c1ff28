// Stand-in for the Facebook SDK 4.x (a sign-in service, not rebuilt): only what the app calls.
// The signed-in account is the setting "facebook.me", a JSON profile with at least "id"
// (for example {"id":"10","first_name":"Ana","last_name":"Díaz","email":"ana@example.com",
// "gender":"female"}); when it is unset, a login is cancelled.
package com.facebook.login;

public enum LoginBehavior {
    SUPPRESS_SSO
}
