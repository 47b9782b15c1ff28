// Stand-in for rockerhieu rv-adapter-endless (not served): wraps an adapter and adds a loading
// row at its end; when that row is bound it asks its listener for more, until onDataReady(false).
package com.rockerhieu.rvadapter.endless;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ProgressBar;

public class EndlessRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface RequestToLoadMoreListener {
        void onLoadMoreRequested();
    }

    private static final int TYPE_PENDING = Integer.MAX_VALUE;

    private final Context context;
    private final RecyclerView.Adapter wrapped;
    private final RequestToLoadMoreListener listener;
    private boolean keepOnAppending = true;
    private boolean dataPending;

    public EndlessRecyclerViewAdapter(Context context, RecyclerView.Adapter wrapped, RequestToLoadMoreListener listener) {
        this.context = context;
        this.wrapped = wrapped;
        this.listener = listener;
        wrapped.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart, itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart, itemCount);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart, itemCount);
            }
        });
    }

    /** A page arrived; true while more pages may follow. */
    public void onDataReady(boolean keepOnAppending) {
        dataPending = false;
        this.keepOnAppending = keepOnAppending;
        // Binds the rows again, so a loading row still in sight asks for the next page.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return wrapped.getItemCount() + (keepOnAppending ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        return position == wrapped.getItemCount() ? TYPE_PENDING : wrapped.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_PENDING) {
            // The loading row here is a bare ProgressBar built in code, while the library inflates
            // a layout resource for it, either its default or one passed to its longer
            // constructor.
            return new RecyclerView.ViewHolder(new ProgressBar(context)) {
            };
        }
        return wrapped.onCreateViewHolder(parent, viewType);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_PENDING) {
            if (!dataPending) {
                dataPending = true;
                listener.onLoadMoreRequested();
            }
        } else {
            wrapped.onBindViewHolder(holder, position);
        }
    }
}
