package welvaren.com.vindentest.register.events;

/**
 * Event carrying the date chosen in the date picker
 */
public class DatePickerEvent {

    String date;

    /**
     * The presenter passes this string unchanged into the view's birthday field.
     */
    public DatePickerEvent(String date) {
        this.date = date;
    }

    public String getDate() {
        return date;
    }
}
