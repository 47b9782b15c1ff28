/*
 * Shows routes in a RecyclerView and drives them through the presenter. The list normally holds
 * favorites. The add button switches to add mode, which loads every route and opens an action mode
 * whose add item marks the selected row as a favorite; leaving that mode reloads the favorites.
 * Tapping a row outside add mode opens a delete mode that removes or opens the selected row.
 * mRoutes holds the last loaded list and mFilteredRoutes the rows shown after search filtering;
 * both are replaced on every load, and one selector shared by both modes tracks the chosen row.
 */
package welvaren.com.vindentest.favorites.views;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ActionMode;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.bignerdranch.android.multiselector.ModalMultiSelectorCallback;
import com.bignerdranch.android.multiselector.MultiSelector;
import com.bignerdranch.android.multiselector.SingleSelector;
import com.bignerdranch.android.multiselector.SwappingHolder;
import com.github.leonardoxh.fakesearchview.FakeSearchView;
import com.hannesdorfmann.mosby.mvp.MvpFragment;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import welvaren.com.vindentest.R;
import welvaren.com.vindentest.app.VindenApp;
import welvaren.com.vindentest.favorites.components.DaggerFavoritesComponent;
import welvaren.com.vindentest.favorites.components.FavoritesComponent;
import welvaren.com.vindentest.favorites.presenters.FavoritesPresenterImpl;
import welvaren.com.vindentest.map.models.Route;
import welvaren.com.vindentest.map.views.FavoriteRoute;

import java.util.ArrayList;
import java.util.List;

public class FavoritesFragment extends MvpFragment<FavoritesView, FavoritesPresenterImpl>
		implements FavoritesView, FakeSearchView.OnSearchListener {

	private static final String TAG = FavoritesFragment.class.getSimpleName();
	/**
	 * Set in injectDependencies and read by createPresenter, so injection has to run before the
	 * presenter is created.
	 */
	private FavoritesComponent mComponent;

	@Bind(R.id.recycler_view)
	RecyclerView mRecyclerView;
	@Bind(R.id.add_favorite_btn)
	FloatingActionButton mAddFavoriteBtn;

	private FavoritesAdapter mAdapter;
	private ActionMode mActionMode;
	/**
	 * mRoutes is the unfiltered source that search reads; mFilteredRoutes is what the adapter
	 * indexes, and selector positions refer to it.
	 */
	private List<Route> mRoutes, mFilteredRoutes;

	/**
	 * A SingleSelector keeps at most one row selected, so the loops in both action modes end up
	 * acting on a single route.
	 */
	private MultiSelector mMultiSelector = new SingleSelector();
	/**
	 * True while the add action mode is open; row taps check it to decide whether to open the
	 * delete mode.
	 */
	private boolean isAddMode = false;

	public FavoritesFragment() {}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The retained instance keeps the presenter across configuration changes, while
		// onViewCreated still builds new lists and a new adapter each time the view is recreated.
		setRetainInstance(true);
		setHasOptionsMenu(true);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// The lists must exist before the adapter is attached, because the adapter reads them
		// directly for its count and for binding.
		mRoutes = new ArrayList<>();
		mFilteredRoutes = new ArrayList<>();
		mAdapter = new FavoritesAdapter();
		LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		mRecyclerView.setHasFixedSize(true);
		mRecyclerView.setLayoutManager(layoutManager);
		mRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity()).build());
		mRecyclerView.setAdapter(mAdapter);

		// The first load asks for favorites only; the routes come back later through setFavorites.
		presenter.loadFavorites(true);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		getActivity().getMenuInflater().inflate(R.menu.menu_delete_favorite, menu);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.menu_search_favorite, menu);

		// Hook the search action view up to this fragment
		MenuItem menuItem = menu.findItem(R.id.fake_search);
		// The action view is cast without a check, so the fake_search item in menu_search_favorite
		// has to use a FakeSearchView.
		FakeSearchView fakeSearchView = (FakeSearchView) MenuItemCompat.getActionView(menuItem);
		fakeSearchView.setOnSearchListener(this);
	}

	@Override
	public void onSearch(FakeSearchView fakeSearchView, CharSequence charSequence) {
		// Each search builds a new filter, which matches in the background and then replaces
		// mFilteredRoutes.
		mAdapter.getFilter().filter(charSequence);
	}

	@Override
	public void onSearchHint(FakeSearchView fakeSearchView, CharSequence charSequence) {}

	@Override
	public FavoritesPresenterImpl createPresenter() {
		return mComponent.presenter();
	}

	@Override
	protected void injectDependencies() {
		mComponent = DaggerFavoritesComponent.builder()
				.vindenModule(VindenApp.getVindenModule())
				.vindenAppComponent(VindenApp.getVindenComponents())
				.build();
	}

	@Override
	protected int getLayoutRes() {
		return R.layout.fragment_favorites;
	}

	@Override
	public void setFavorites(List<Route> routes) {
		// Replaces both lists with the loaded routes, which also drops any search filter in
		// effect.
		mAdapter.addAll(routes);
	}

	@Override
	public void showMessage() {
	}

	@Override
	public void finishActionMode() {
		// mActionMode stays null until a mode has been started, so this call does nothing if no
		// mode was ever opened.
		if(mActionMode != null) {
			mActionMode.finish();
		}
	}

	@OnClick(R.id.add_favorite_btn)
	public void onAddFavorite() {
		presenter.loadFavorites(false); // go get all routes
		hideAddFavoriteBtn();
		isAddMode = true;
		// Starting the mode calls mAddMode.onCreateActionMode; closing it runs onDestroyActionMode
		// there, which restores the button and the favorites list.
		mActionMode = ((AppCompatActivity)getActivity()).startSupportActionMode(mAddMode);
	}

	private void onSelectFavorite(Route route) {
		presenter.selectFavorite(route);
	}

	private void showSnackBar(String message) {
		Snackbar.make(getView(), message, Snackbar.LENGTH_SHORT)
				.show();
	}

	/**
	 * Delete mode, started from a row tap while not in add mode.
	 */
	private ModalMultiSelectorCallback mDeleteMode = new ModalMultiSelectorCallback(mMultiSelector) {

		@Override
		public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
			super.onCreateActionMode(actionMode, menu);
			getActivity().getMenuInflater().inflate(R.menu.menu_delete_favorite, menu);

			// Tint the delete icon
			MenuItem favoriteItem = menu.findItem(R.id.menu_item_delete_favorite);
			Drawable newIcon = favoriteItem.getIcon();
			// mutate() gives this icon its own drawable state, so the tint doesn't spread to other
			// uses of the same drawable.
			newIcon.mutate().setColorFilter(Color.parseColor("#4875B8"), PorterDuff.Mode.SRC_IN);
			favoriteItem.setIcon(newIcon);

			return true;
		}

		@Override
		public boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
			if (menuItem.getItemId() == R.id.menu_item_delete_favorite) {
				actionMode.finish();

				// Walks backwards so that removing a row doesn't shift rows not yet checked; with
				// rows 0 to 4 and row 3 selected, removing index 3 leaves indexes 0 to 2 where
				// they were.
				for (int i = mFilteredRoutes.size() - 1; i >= 0; i--) {
					if (mMultiSelector.isSelected(i, 0)) {
						Route route = mFilteredRoutes.get(i);
						// The route leaves the database first, then the row at the same index in
						// mFilteredRoutes.
						presenter.removeFavorite(route.getRouteId());
						mAdapter.removeItem(i);
					}
				}
				mMultiSelector.clearSelections();
				return true;
			}else if (menuItem.getItemId() == R.id.menu_item_view_favorite) {
				// Opens FavoriteRoute for the selected route, passing its id as a string and its
				// name; this branch leaves the mode open and falls through to return false.
				for (int i = mFilteredRoutes.size() - 1; i >= 0 ; i--) {
					if (mMultiSelector.isSelected(i, 0)) {
						Route route = mFilteredRoutes.get(i);
						Intent intent = new Intent(getContext(), FavoriteRoute.class);
						intent.putExtra("route", String.valueOf(route.getRouteId()));
						intent.putExtra("route_name", route.getName());
						startActivity(intent);

					}
				}
			}
			return false;
		}
	};

	private ModalMultiSelectorCallback mAddMode = new ModalMultiSelectorCallback(mMultiSelector) {
		@Override
		public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
			super.onCreateActionMode(actionMode, menu);
			getActivity().getMenuInflater().inflate(R.menu.menu_add_favorite, menu);
			isAddMode = true;
			return true;
		}

		@Override
		public boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
			if (menuItem.getItemId() == R.id.menu_item_add_favorite) {

				// Forward order works here because nothing is removed; each add also makes the
				// interactor post the ad event.
				for (int i = 0; i < mFilteredRoutes.size(); i++) {
					if (mMultiSelector.isSelected(i, 0)) {
						Route route = mFilteredRoutes.get(i);
						presenter.addFavorite(route.getRouteId());
					}
				}

				// Finishing runs onDestroyActionMode below, which reloads favorites and shows the
				// add button again.
				actionMode.finish();
				mMultiSelector.clearSelections();
				showSnackBar("Ruta ha sido marcada como favorita");
				return true;
			} else if (menuItem.getItemId() == R.id.menu_item_view_favorite) {
				for (int i = 0; i < mFilteredRoutes.size(); i++) {
					if (mMultiSelector.isSelected(i, 0)) {
						Route route = mFilteredRoutes.get(i);
						Intent intent = new Intent(getContext(), FavoriteRoute.class);
						intent.putExtra("route", String.valueOf(route.getRouteId()));
						intent.putExtra("route_name", route.getName());
						startActivity(intent);
					}
				}
			}
			return false;
		}

		@Override
		public void onDestroyActionMode(ActionMode actionMode) {
			// Runs on every exit from add mode, whether through the add item or by closing the
			// mode, so the list always goes back to favorites only.
			presenter.loadFavorites(true);
			showAddFavoriteBtn();
			isAddMode = false;
			super.onDestroyActionMode(actionMode);
		}
	};

	private void showAddFavoriteBtn() {
		mAddFavoriteBtn.setVisibility(View.VISIBLE);
	}
	private void hideAddFavoriteBtn() {
		mAddFavoriteBtn.setVisibility(View.GONE);
	}

	@Override
	public void setMenuVisibility(boolean visible) {
		super.setMenuVisibility(visible);
		// presenter is still null before createPresenter has run, so the reload is skipped then;
		// after that, each time the menu becomes visible the favorites are loaded again.
		if(visible && presenter != null) {
			presenter.loadFavorites(true);
		}
	}

	private class FavoritesFilter extends Filter {

		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			FilterResults results = new FilterResults();
			// Filled off the main thread; publishResults hands it to the list the adapter reads.
			List<Route> filteredRoutes = new ArrayList<>();

			// An empty query brings back every loaded route. Otherwise names are matched as
			// lowercase substrings: a query of " Norte " becomes "norte" and matches "Ruta Norte".
			if (constraint.length() == 0) {
				filteredRoutes.addAll(mRoutes);
			} else {
				String filterPattern = constraint.toString().toLowerCase().trim();
				for (Route r: mRoutes) {
					if(r.getName().toLowerCase().contains(filterPattern)) {
						Log.d(TAG, r.getName());
						filteredRoutes.add(r);
					}
				}
			}
			results.values = filteredRoutes;
			results.count = filteredRoutes.size();
			return results;
		}

		@Override
		protected void publishResults(CharSequence constraint, FilterResults results) {
			// On the main thread, the list the adapter reads takes the results.
			mFilteredRoutes.clear();
			// performFiltering always stores a List<Route> in results.values, so this unchecked
			// cast holds.
			mFilteredRoutes.addAll((List<Route>) results.values);
			mAdapter.notifyDataSetChanged();
		}
	}

	private class FavoritesAdapter extends RecyclerView.Adapter<FavoritesHolder> implements Filterable {

		@Override
		public FavoritesHolder onCreateViewHolder(ViewGroup parent, int pos) {
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_simple_item, parent, false);
			return new FavoritesHolder(view);
		}

		@Override
		public void onBindViewHolder(FavoritesHolder holder, int pos) {
			Route route = mFilteredRoutes.get(pos);
			holder.bindRoute(route);
		}

		@Override
		public int getItemCount() {
			return mFilteredRoutes.size();
		}

		/**
		 * mFilteredRoutes is cleared before mRoutes, and both are refilled from the routes
		 * argument.
		 */
		public void addAll(List<Route> routes) {
			mFilteredRoutes.clear();

			mRoutes.clear();
			mRoutes.addAll(routes);
			mFilteredRoutes.addAll(routes);
			notifyDataSetChanged();
		}

		public void removeItem(int position) {
			// Gone from both lists, so the search filter doesn't bring it back.
			mRoutes.remove(mFilteredRoutes.remove(position));
			// Only the removed row is announced, so the other rows stay bound where they are.
			notifyItemRemoved(position);
		}

		@Override
		public Filter getFilter() {
			// Returns a new filter on each call; every filter works on the fragment's shared
			// lists.
			return new FavoritesFilter();
		}
	}

	private class FavoritesHolder extends SwappingHolder implements View.OnClickListener, View.OnLongClickListener {

		private final TextView mRouteNameTextView;
		private Route mRoute;

		public FavoritesHolder(View itemView) {
			// Handing over the shared selector lets SwappingHolder change the row's look when the
			// row is selected.
			super(itemView, mMultiSelector);

			mRouteNameTextView = (TextView) itemView.findViewById(R.id.text);
			itemView.setOnClickListener(this);

			itemView.setLongClickable(true);
			itemView.setOnLongClickListener(this);
		}

		public void bindRoute(Route route) {
			mRoute = route;
			mRouteNameTextView.setText(route.getName());
		}

		/**
		 * Outside add mode, the row is selected and delete mode is started before tapSelection
		 * runs. tapSelection returns false when the selector is not taking taps; in that case the
		 * row is selected and delete mode is started again. In add mode only the tapSelection
		 * result counts: a handled tap toggles the row, and an unhandled one opens delete mode.
		 */
		@Override
		public void onClick(View v) {
			// mRoute stays null until bindRoute runs, and unbound rows ignore taps.
			if(mRoute != null) {
				if (!isAddMode) {
					mMultiSelector.setSelected(this, true);
					mActionMode = ((AppCompatActivity) getActivity()).startSupportActionMode(mDeleteMode);
				}
				if (!mMultiSelector.tapSelection(this)) {
					mMultiSelector.setSelected(this, true);
					mActionMode = ((AppCompatActivity) getActivity()).startSupportActionMode(mDeleteMode);
				}else if (!isAddMode) {
					mActionMode = ((AppCompatActivity) getActivity()).startSupportActionMode(mDeleteMode);
					mMultiSelector.setSelected(this, true);
				}
			}
		}

		@Override
		public boolean onLongClick(View v) {
			// Returning true consumes long presses, so nothing else reacts to them.
			return true;
		}
	}

}
