/*
 * Connects the fragment's fields to views in its inflated layout and wires four of those views to
 * the fragment's handler methods. bind looks up each view by resource id through findRequiredView,
 * casts it to the field's type and assigns it. For the back icon and the three switches, bind also
 * attaches a listener that forwards the event to the fragment. unbind sets every field that bind
 * assigned back to null, so it only makes sense after bind has run, once the view hierarchy is
 * going away.
 */
package welvaren.com.vindentest.map.views;

import android.view.View;
import android.widget.CompoundButton;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import welvaren.com.vindentest.R;

// Generated code from Butter Knife. Do not modify!
public class MapPointToPointFragment$$ViewBinder<T extends welvaren.com.vindentest.map.views.MapPointToPointFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // A single local is reused for every lookup. Each description string names the field, and the
    // method where there is one, so a missing view or a failed cast can be reported against the
    // binding that caused it.
    View view;
    view = finder.findRequiredView(source, R.id.title_handle_view, "field 'mTitleHandleView'");
    target.mTitleHandleView = finder.castView(view, R.id.title_handle_view, "field 'mTitleHandleView'");
    view = finder.findRequiredView(source, R.id.subtitle_handle_view, "field 'mSubTitleHandleView'");
    target.mSubTitleHandleView = finder.castView(view, R.id.subtitle_handle_view, "field 'mSubTitleHandleView'");
    view = finder.findRequiredView(source, R.id.icon_handle, "field 'mIconHandleView'");
    target.mIconHandleView = finder.castView(view, R.id.icon_handle, "field 'mIconHandleView'");
    // The description names both mIconBack and onBackClicked because this one view feeds both. The
    // click listener is attached to the raw view that was found, not to the cast field.
    view = finder.findRequiredView(source, R.id.ic_back_button, "field 'mIconBack' and method 'onBackClicked'");
    target.mIconBack = finder.castView(view, R.id.ic_back_button, "field 'mIconBack'");
    // Butter Knife's debouncing listener ignores clicks that arrive in quick succession, so a
    // burst of taps results in a single onBackClicked call.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onBackClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.drawer, "field 'mDrawer'");
    target.mDrawer = finder.castView(view, R.id.drawer, "field 'mDrawer'");
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.places_list_view, "field 'mListPlacesView'");
    target.mListPlacesView = finder.castView(view, R.id.places_list_view, "field 'mListPlacesView'");
    view = finder.findRequiredView(source, R.id.comments_list_view, "field 'mListCommentsView'");
    target.mListCommentsView = finder.castView(view, R.id.comments_list_view, "field 'mListCommentsView'");
    view = finder.findRequiredView(source, R.id.view_place_detail, "field 'mDetailPlaceView'");
    // mDetailPlaceView, mDetailBusView and mNotificationSettingsView are declared as plain View,
    // so the found view is assigned without a cast.
    target.mDetailPlaceView = view;
    view = finder.findRequiredView(source, R.id.view_bus_detail, "field 'mDetailBusView'");
    target.mDetailBusView = view;
    view = finder.findRequiredView(source, R.id.text_bus_driver, "field 'mBusDriverView'");
    target.mBusDriverView = finder.castView(view, R.id.text_bus_driver, "field 'mBusDriverView'");
    view = finder.findRequiredView(source, R.id.text_bus_comment, "field 'mBusCommentView'");
    target.mBusCommentView = finder.castView(view, R.id.text_bus_comment, "field 'mBusCommentView'");
    view = finder.findRequiredView(source, R.id.text_bus_time_stay, "field 'mBusTimerStayView'");
    target.mBusTimerStayView = finder.castView(view, R.id.text_bus_time_stay, "field 'mBusTimerStayView'");
    view = finder.findRequiredView(source, R.id.text_direction, "field 'mPlaceAddressView'");
    target.mPlaceAddressView = finder.castView(view, R.id.text_direction, "field 'mPlaceAddressView'");
    view = finder.findRequiredView(source, R.id.text_name, "field 'mPlaceNameView'");
    target.mPlaceNameView = finder.castView(view, R.id.text_name, "field 'mPlaceNameView'");
    view = finder.findRequiredView(source, R.id.image_place, "field 'mPlaceImageView'");
    target.mPlaceImageView = finder.castView(view, R.id.image_place, "field 'mPlaceImageView'");
    view = finder.findRequiredView(source, R.id.view_notification_settings, "field 'mNotificationSettingsView'");
    target.mNotificationSettingsView = view;
    view = finder.findRequiredView(source, R.id.switch_notifications, "field 'mNotificationSwitchView' and method 'onNotificationChange'");
    // The checked-change listener is attached through a CompoundButton cast of the raw view. That
    // cast holds because the field's type is SwitchCompat.
    target.mNotificationSwitchView = finder.castView(view, R.id.switch_notifications, "field 'mNotificationSwitchView'");
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(
          CompoundButton p0,
          boolean p1
        ) {
          // Only the new checked state p1 is forwarded. The button p0 is not used, because each
          // switch has its own handler method on the fragment.
          target.onNotificationChange(p1);
        }
      });
    view = finder.findRequiredView(source, R.id.switch_distance, "field 'mDistanceSwitchView' and method 'onDistanceChange'");
    target.mDistanceSwitchView = finder.castView(view, R.id.switch_distance, "field 'mDistanceSwitchView'");
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(
          CompoundButton p0,
          boolean p1
        ) {
          target.onDistanceChange(p1);
        }
      });
    view = finder.findRequiredView(source, R.id.switch_time, "field 'mTimeSwitchView' and method 'onTimeChange'");
    target.mTimeSwitchView = finder.castView(view, R.id.switch_time, "field 'mTimeSwitchView'");
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(
          CompoundButton p0,
          boolean p1
        ) {
          target.onTimeChange(p1);
        }
      });
    view = finder.findRequiredView(source, R.id.seekbar_distance, "field 'mDistanceSeekbarView'");
    target.mDistanceSeekbarView = finder.castView(view, R.id.seekbar_distance, "field 'mDistanceSeekbarView'");
    view = finder.findRequiredView(source, R.id.seekbar_time, "field 'mTimeSeekbarView'");
    target.mTimeSeekbarView = finder.castView(view, R.id.seekbar_time, "field 'mTimeSeekbarView'");
    view = finder.findRequiredView(source, R.id.map_view, "field 'mMapView'");
    target.mMapView = finder.castView(view, R.id.map_view, "field 'mMapView'");
    view = finder.findRequiredView(source, R.id.view_progress, "field 'mProgressView'");
    target.mProgressView = finder.castView(view, R.id.view_progress, "field 'mProgressView'");
    view = finder.findRequiredView(source, R.id.progressGif, "field 'mProgressGif'");
    target.mProgressGif = finder.castView(view, R.id.progressGif, "field 'mProgressGif'");
  }

  /**
   * unbind nulls the fields in the same order bind assigned them, but it does not detach the
   * listeners set in bind. Those listeners stay on the old views and keep their reference to the
   * target.
   */
  @Override
  public void unbind(T target) {
    // Nulling each reference stops the fragment from holding the old view hierarchy, so that
    // hierarchy can be collected while the fragment instance lives on.
    target.mTitleHandleView = null;
    target.mSubTitleHandleView = null;
    target.mIconHandleView = null;
    target.mIconBack = null;
    target.mDrawer = null;
    target.mRecyclerView = null;
    target.mListPlacesView = null;
    target.mListCommentsView = null;
    target.mDetailPlaceView = null;
    target.mDetailBusView = null;
    target.mBusDriverView = null;
    target.mBusCommentView = null;
    target.mBusTimerStayView = null;
    target.mPlaceAddressView = null;
    target.mPlaceNameView = null;
    target.mPlaceImageView = null;
    target.mNotificationSettingsView = null;
    target.mNotificationSwitchView = null;
    target.mDistanceSwitchView = null;
    target.mTimeSwitchView = null;
    target.mDistanceSeekbarView = null;
    target.mTimeSeekbarView = null;
    target.mMapView = null;
    target.mProgressView = null;
    target.mProgressGif = null;
  }
}
