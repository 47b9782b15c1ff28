/*
 * Bus event carrying an integer value for a radio selection change.
 */
package welvaren.com.vindentest.settings.settings.events;

public class OnRadioChange {
  private int value;

  public OnRadioChange(int value) {
    this.value = value;
  }

  public int getValue() {
    return value;
  }
}
