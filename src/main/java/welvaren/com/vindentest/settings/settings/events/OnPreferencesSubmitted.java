/*
 * Bus event whose message reports that preferences were saved or edited.
 */
package welvaren.com.vindentest.settings.settings.events;

public class OnPreferencesSubmitted {
    private String message;

    public OnPreferencesSubmitted(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
