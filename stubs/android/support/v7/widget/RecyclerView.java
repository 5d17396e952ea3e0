// Stand-in for the Android support library's RecyclerView (no registry here serves it):
// a ScrollView over a vertical LinearLayout that builds one row per adapter position.
package android.support.v7.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecyclerView extends ScrollView {

    private final LinearLayout rows;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Adapter<?> adapter;
    private final List<ViewHolder> holders = new ArrayList<>();
    private volatile boolean rebuildPending;

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        rows = new LinearLayout(context);
        rows.setOrientation(LinearLayout.VERTICAL);
        // Every position gets a view, none recycled on scrolling, and no LayoutManager is needed,
        // whereas RecyclerView shows nothing without one and binds only visible rows.
        addView(rows, new ScrollView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setAdapter(Adapter adapter) {
        if (this.adapter != null && this.adapter.view == this) {
            this.adapter.view = null;
        }
        this.adapter = adapter;
        holders.clear();
        if (adapter != null) {
            // Only the last view the adapter was set on gets notified here; a real adapter
            // notifies every RecyclerView it is registered with.
            adapter.view = this;
        }
        requestRebuild();
    }

    // Like a layout pass, the rows are rebuilt later on the main looper, once for any number of
    // requests made before then (a bind may itself ask for another pass).
    private void requestRebuild() {
        if (rebuildPending) {
            return;
        }
        rebuildPending = true;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                rebuildPending = false;
                rebuildRows(adapter);
            }
        });
    }

    // Holders of the previous pass are recycled by view type and bound again, as RecyclerView does.
    @SuppressWarnings("unchecked")
    private <VH extends ViewHolder> void rebuildRows(Adapter<VH> adapter) {
        Map<Integer, Deque<ViewHolder>> scrap = new HashMap<>();
        for (ViewHolder holder : holders) {
            scrap.computeIfAbsent(holder.itemViewType, t -> new ArrayDeque<>()).add(holder);
        }
        holders.clear();
        rows.removeAllViews();
        if (adapter == null) {
            return;
        }
        // The count is read again each step, since a bind may change the adapter's data.
        for (int position = 0; position < adapter.getItemCount(); position++) {
            int type = adapter.getItemViewType(position);
            Deque<ViewHolder> recycled = scrap.get(type);
            VH holder = recycled != null && !recycled.isEmpty() ? (VH) recycled.poll() : adapter.onCreateViewHolder(rows, type);
            if (holder == null) {
                throw new IllegalStateException("onCreateViewHolder returned null for view type " + type);
            }
            ((ViewHolder) holder).itemViewType = type;
            adapter.onBindViewHolder(holder, position);
            holders.add(holder);
            rows.addView(holder.itemView);
        }
    }

    public static abstract class Adapter<VH extends ViewHolder> {

        private RecyclerView view;

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public final void notifyDataSetChanged() {
            // An adapter not yet set on a view has nothing to redraw.
            if (view != null) {
                view.requestRebuild();
            }
        }
    }

    public static abstract class ViewHolder {

        public final View itemView;
        private int itemViewType;

        public ViewHolder(View itemView) {
            if (itemView == null) {
                throw new IllegalArgumentException("itemView may not be null");
            }
            this.itemView = itemView;
        }

        public final int getItemViewType() {
            return itemViewType;
        }
    }
}
