/*
 * ButterKnife binder that looks up the loading bar, recycler and error views of a
 * PreferencesFragment by id and casts them into its fields. bind must run before the fragment
 * touches those fields, and unbind clears all three references.
 */
package welvaren.com.vindentest.settings.settings.views;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import welvaren.com.vindentest.R;

import tr.xip.errorview.ErrorView;

public class PreferencesFragment$$ViewBinder<T extends PreferencesFragment>
    implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field name in its message if the layout lacks this
    // id.
    view = finder.findRequiredView(source, R.id.loading_view, "field 'mLoadingView'");
    target.mLoadingView = finder.castView(view, R.id.loading_view, "field 'mLoadingView'");
    view = finder.findRequiredView(source, R.id.preferences_recycler_view, "field 'mPreferencesRecyclerView'");
    target.mPreferencesRecyclerView = finder.castView(view, R.id.preferences_recycler_view, "field 'mPreferencesRecyclerView'");
    view = finder.findRequiredView(source, R.id.error_view, "field 'mErrorView'");
    target.mErrorView = finder.castView(view, R.id.error_view, "field 'mErrorView'");
  }

  @Override public void unbind(T target) {
    target.mLoadingView = null;
    target.mPreferencesRecyclerView = null;
    target.mErrorView = null;
  }
}
