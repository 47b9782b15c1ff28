/*
 * ButterKnife binder for SettingsFragment: it finds the seek bar and three text views, stores them
 * in the fragment's fields, and wires five views to the fragment's click handlers. Each listener
 * is a DebouncingOnClickListener, which drops a click that arrives before the previous one's reset
 * has been posted back to the main thread, so a quick double tap fires the handler once. The
 * preference-configuration and tutorial rows get no field and are looked up only to attach a
 * listener. unbind clears the four fields but leaves the listeners in place.
 */
package welvaren.com.vindentest.settings.settings.views;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import welvaren.com.vindentest.R;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

public class SettingsFragment$$ViewBinder<T extends SettingsFragment>
    implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.seekbar_notifications, "field 'mNotificationsView'");
    target.mNotificationsView = finder.castView(view, R.id.seekbar_notifications, "field 'mNotificationsView'");
    // The quoted text names both the field and the method, and it appears in the error if this
    // required view is missing.
    view = finder.findRequiredView(source, R.id.profile_configuration_text_view, "field 'mProfileConfigurationView' and method 'onProfileConfigurationClicked'");
    target.mProfileConfigurationView = finder.castView(view, R.id.profile_configuration_text_view, "field 'mProfileConfigurationView'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onProfileConfigurationClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.info_textview, "field 'mProfileInfo_textview' and method 'onPreferenceInfoClicked'");
    target.mProfileInfo_textview = finder.castView(view, R.id.info_textview, "field 'mProfileInfo_textview'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onPreferenceInfoClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.CerrarSesion_textview, "field 'mProfileCerrarSesion_textview' and method 'onPreferenceCerrarSesionClicked'");
    target.mProfileCerrarSesion_textview = finder.castView(view, R.id.CerrarSesion_textview, "field 'mProfileCerrarSesion_textview'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onPreferenceCerrarSesionClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.preference_configuration_text_view, "method 'onPreferenceConfigurationClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onPreferenceConfigurationClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.tutorial, "method 'onTutorialClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onTutorialClicked();
        }
      });
  }

  /**
   * Only the field references are dropped; the click listeners set in bind still hold the target
   * for as long as the views exist.
   */
  @Override public void unbind(T target) {
    target.mNotificationsView = null;
    target.mProfileConfigurationView = null;
    target.mProfileInfo_textview = null;
    target.mProfileCerrarSesion_textview = null;
  }
}
