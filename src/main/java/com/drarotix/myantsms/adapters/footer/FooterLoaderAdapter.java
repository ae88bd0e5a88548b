/*
 * Subclasses supply rows through three abstract hooks that the RecyclerView callbacks forward to;
 * onCreateViewHolder ignores viewType. The loader is an item decoration, added when the adapter
 * attaches and removed when it detaches. While showLoader is true, it reserves space below the
 * last item and draws an inflated loader view there.
 */
package com.drarotix.myantsms.adapters.footer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.drarotix.myantsms.R;

/**
 * Base of the paged adapters: items come from the subclass (its own getItemCount, view holders and
 * stable ids), and showLoading(true) shows a loader row under the last item while the next page
 * loads. The loader row is laid out by an item decoration, so the item count stays the data size.
 */
public abstract class FooterLoaderAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected LayoutInflater mInflater;
    protected boolean showLoader;
    /**
     * Set only while attached, so calling showLoading before attachment just stores the flag for
     * the next layout.
     */
    private RecyclerView mRecyclerView;
    /**
     * Inflated once and reused. It is never added to the view hierarchy; it is only measured, laid
     * out and drawn by hand.
     */
    private View mLoaderView;

    private final RecyclerView.ItemDecoration mLoaderRow = new RecyclerView.ItemDecoration() {
        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                                   @NonNull RecyclerView.State state) {
            // The extra bottom offset equals the loader's measured height, so the list grows by
            // one loader row under the last item.
            if (isLastWithLoader(parent, view)) outRect.bottom = loaderView(parent).getMeasuredHeight();
        }

        @Override
        public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            for (int i = 0; i < parent.getChildCount(); i++) {
                View child = parent.getChildAt(i);
                if (!isLastWithLoader(parent, child)) continue;
                c.save();
                // Drawn in the offset space: the left edge at the parent's left padding, the top
                // at the last child's bottom.
                c.translate(parent.getPaddingLeft(), child.getBottom());
                loaderView(parent).draw(c);
                c.restore();
            }
        }
    };

    public FooterLoaderAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    public abstract long getMyAntsmsItemId(int position);

    public abstract RecyclerView.ViewHolder getMyAntsmsItemViewHolder(ViewGroup parent);

    public abstract void bindMyAntsmsViewHolder(RecyclerView.ViewHolder holder, int position);

    /** Shows or hides the loader row under the last item. */
    public void showLoading(boolean status) {
        showLoader = status;
        // RecyclerView caches offsets, so without this invalidation the space below the last item
        // would not change until a later layout.
        if (mRecyclerView != null) mRecyclerView.invalidateItemDecorations();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return getMyAntsmsItemViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindMyAntsmsViewHolder(holder, position);
    }

    @Override
    public long getItemId(int position) {
        return getMyAntsmsItemId(position);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
        recyclerView.addItemDecoration(mLoaderRow);
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        recyclerView.removeItemDecoration(mLoaderRow);
        mRecyclerView = null;
    }

    private boolean isLastWithLoader(RecyclerView parent, View child) {
        // False for an empty list and for any child except the one at the last position. With 10
        // items, only position 9 gets the loader.
        return showLoader && getItemCount() > 0 && parent.getChildAdapterPosition(child) == getItemCount() - 1;
    }

    private View loaderView(RecyclerView parent) {
        if (mLoaderView == null) {
            mLoaderView = mInflater.inflate(R.layout.item_footer_loader, parent, false);
        }
        // Measured on every call at the parent's inner width and an unspecified height, so the
        // loader follows width changes and takes its natural height.
        int width = parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
        mLoaderView.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        mLoaderView.layout(0, 0, mLoaderView.getMeasuredWidth(), mLoaderView.getMeasuredHeight());
        return mLoaderView;
    }
}
