/*
 * Attaches RegisterFragment's layout views to its fields and click handlers. bind looks up each
 * view by id inside source through the Finder, casts it to the field's type and stores it on
 * target. It then hooks the birthday field and the register button to the fragment's
 * onBirthdayFieldClicked and onSignUpClicked. unbind resets the same fourteen fields to null, so
 * the fields hold views only between the two calls.
 */
package welvaren.com.vindentest.register.views;

import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.ScrollView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.weiwangcn.betterspinner.library.material.MaterialBetterSpinner;

import welvaren.com.vindentest.R;

public class RegisterFragment$$ViewBinder<T extends welvaren.com.vindentest.register.views.RegisterFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, so each listener below attaches to the view found just
    // before it.
    View view;
    // findRequiredView throws an error naming the quoted field when the id is absent from source,
    // and castView does the same when the view's class does not match the field, so a layout
    // mismatch fails here at bind time.
    view = finder.findRequiredView(source, R.id.scroll_view, "field 'mScrollView'");
    target.mScrollView = finder.castView(view, R.id.scroll_view, "field 'mScrollView'");
    view = finder.findRequiredView(source, R.id.register_form, "field 'mRegisterForm'");
    target.mRegisterForm = finder.castView(view, R.id.register_form, "field 'mRegisterForm'");
    view = finder.findRequiredView(source, R.id.txt_layout_name, "field 'mTxtLayoutName'");
    target.mTxtLayoutName = finder.castView(view, R.id.txt_layout_name, "field 'mTxtLayoutName'");
    view = finder.findRequiredView(source, R.id.txt_name, "field 'mTxtName'");
    target.mTxtName = finder.castView(view, R.id.txt_name, "field 'mTxtName'");
    view = finder.findRequiredView(source, R.id.txt_last_name, "field 'mTxtLastName'");
    target.mTxtLastName = finder.castView(view, R.id.txt_last_name, "field 'mTxtLastName'");
    view = finder.findRequiredView(source, R.id.txt_email, "field 'mTxtEmail'");
    target.mTxtEmail = finder.castView(view, R.id.txt_email, "field 'mTxtEmail'");
    view = finder.findRequiredView(source, R.id.txt_username, "field 'mTxtUsername'");
    target.mTxtUsername = finder.castView(view, R.id.txt_username, "field 'mTxtUsername'");
    view = finder.findRequiredView(source, R.id.txt_password, "field 'mTxtPassword'");
    target.mTxtPassword = finder.castView(view, R.id.txt_password, "field 'mTxtPassword'");
    view = finder.findRequiredView(source, R.id.txt_confirm_password, "field 'mTxtConfirmPassword'");
    target.mTxtConfirmPassword = finder.castView(view, R.id.txt_confirm_password, "field 'mTxtConfirmPassword'");
    view = finder.findRequiredView(source, R.id.gender_radio_group, "field 'mRadioGender'");
    target.mRadioGender = finder.castView(view, R.id.gender_radio_group, "field 'mRadioGender'");
    // The description names both the field and the method because this one view serves both; the
    // listener reaches the fragment through the final target parameter.
    view = finder.findRequiredView(source, R.id.txt_birthday, "field 'mTxtBirthday' and method 'onBirthdayFieldClicked'");
    target.mTxtBirthday = finder.castView(view, R.id.txt_birthday, "field 'mTxtBirthday'");
    // DebouncingOnClickListener drops rapid repeat taps before forwarding to doClick, so a burst
    // of taps asks for the picker once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.onBirthdayFieldClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.states_spinner, "field 'mSpinnerStates'");
    target.mSpinnerStates = finder.castView(view, R.id.states_spinner, "field 'mSpinnerStates'");
    view = finder.findRequiredView(source, R.id.cities_spinner, "field 'mSpinnerCities'");
    target.mSpinnerCities = finder.castView(view, R.id.cities_spinner, "field 'mSpinnerCities'");
    // Same field-plus-handler pattern as the birthday field; debouncing keeps a quick double tap
    // from running validation and submit twice.
    view = finder.findRequiredView(source, R.id.btn_register, "field 'mBtnSignUp' and method 'onSignUpClicked'");
    target.mBtnSignUp = finder.castView(view, R.id.btn_register, "field 'mBtnSignUp'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.onSignUpClicked();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Every field set in bind is cleared here, so code reading these fields after unbind gets
    // null.
    target.mScrollView = null;
    target.mRegisterForm = null;
    target.mTxtLayoutName = null;
    target.mTxtName = null;
    target.mTxtLastName = null;
    target.mTxtEmail = null;
    target.mTxtUsername = null;
    target.mTxtPassword = null;
    target.mTxtConfirmPassword = null;
    target.mRadioGender = null;
    target.mTxtBirthday = null;
    target.mSpinnerStates = null;
    target.mSpinnerCities = null;
    target.mBtnSignUp = null;
  }
}
