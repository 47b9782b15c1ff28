/*
 * Bus event with error text, posted when registering or editing preferences fails and also when
 * fetching the user's own preferences fails.
 */
package welvaren.com.vindentest.settings.settings.events;

public class OnPreferencesSubmitError {
    private String errorMessage;

    public OnPreferencesSubmitError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
