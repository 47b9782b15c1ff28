/*
 * Carries one page position, set at construction and only read afterwards.
 */
package welvaren.com.vindentest.app;

public class OnPageChanged {
    private int position;

    public OnPageChanged(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
