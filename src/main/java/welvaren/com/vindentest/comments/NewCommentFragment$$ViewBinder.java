/*
 * Connects the new-comment form's views to NewCommentFragment's fields and releases them again.
 * bind looks up each view by id in source through the finder, which fails with the field's name in
 * the message if a required view is missing, then casts the view to the field's type. The form
 * view needs no cast because its field is a plain View. unbind sets the same nine fields back to
 * null, so the fragment keeps no view references afterwards.
 */
package welvaren.com.vindentest.comments;

import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.ButterKnife;

import com.weiwangcn.betterspinner.library.material.MaterialBetterSpinner;

import welvaren.com.vindentest.R;

public class NewCommentFragment$$ViewBinder<T extends NewCommentFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Assigns the fragment's package-private fields directly, which works because both classes share
   * a package; the view local is reused for each lookup.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.form_view, "field 'mFormView'");
    target.mFormView = view;
    view = finder.findRequiredView(source, R.id.loading_view, "field 'mLoadingView'");
    target.mLoadingView = finder.castView(view, R.id.loading_view, "field 'mLoadingView'");
    view = finder.findRequiredView(source, R.id.comment_type_radio_group, "field 'mCommentTypeRadioGroupView'");
    target.mCommentTypeRadioGroupView = finder.castView(view, R.id.comment_type_radio_group, "field 'mCommentTypeRadioGroupView'");
    view = finder.findRequiredView(source, R.id.topic_comment_radio, "field 'mTopicCommentRadioView'");
    target.mTopicCommentRadioView = finder.castView(view, R.id.topic_comment_radio, "field 'mTopicCommentRadioView'");
    view = finder.findRequiredView(source, R.id.route_comment_radio, "field 'mRouteCommentRadioView'");
    target.mRouteCommentRadioView = finder.castView(view, R.id.route_comment_radio, "field 'mRouteCommentRadioView'");
    view = finder.findRequiredView(source, R.id.topic_spinner, "field 'mTopicSpinnerView'");
    target.mTopicSpinnerView = finder.castView(view, R.id.topic_spinner, "field 'mTopicSpinnerView'");
    view = finder.findRequiredView(source, R.id.route_spinner, "field 'mRouteSpinnerView'");
    target.mRouteSpinnerView = finder.castView(view, R.id.route_spinner, "field 'mRouteSpinnerView'");
    view = finder.findRequiredView(source, R.id.comment_edit_text, "field 'mCommentEditTextView'");
    target.mCommentEditTextView = finder.castView(view, R.id.comment_edit_text, "field 'mCommentEditTextView'");
    view = finder.findRequiredView(source, R.id.author_edit_text, "field 'mAuthorEditTextView'");
    target.mAuthorEditTextView = finder.castView(view, R.id.author_edit_text, "field 'mAuthorEditTextView'");
  }

  /**
   * Clears exactly the fields that bind assigns; a field added to bind needs a matching line here,
   * or it keeps its view after unbinding.
   */
  @Override public void unbind(T target) {
    target.mFormView = null;
    target.mLoadingView = null;
    target.mCommentTypeRadioGroupView = null;
    target.mTopicCommentRadioView = null;
    target.mRouteCommentRadioView = null;
    target.mTopicSpinnerView = null;
    target.mRouteSpinnerView = null;
    target.mCommentEditTextView = null;
    target.mAuthorEditTextView = null;
  }
}
