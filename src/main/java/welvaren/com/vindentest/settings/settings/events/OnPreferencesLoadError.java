/*
 * Bus event carrying the text to show when loading preferences fails; the interactor posts it when
 * the background download returns false.
 */
package welvaren.com.vindentest.settings.settings.events;

public class OnPreferencesLoadError {
    private String errorMessage;

    public OnPreferencesLoadError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
