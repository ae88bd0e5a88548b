/*
 * Draws section headers for a RecyclerView without adding rows to the adapter. getItemOffsets
 * leaves a gap of headerOffset pixels above every row that the callback marks as a section start.
 * onDrawOver then paints a header into each gap, after the rows are drawn, so the header lies on
 * top of them. One TextView is inflated on the first draw and reused: for each header it gets its
 * text, is measured, is laid out at the origin and is drawn through a translated canvas.
 */
package com.drarotix.myantsms.customs;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.drarotix.myantsms.R;

/**
 * Section headers of a fixed height over the rows where a section starts (as the callback tells).
 * When sticky, the header of the top row's section stays pinned at the top of the list.
 */
public class RecyclerSectionItemDecoration extends RecyclerView.ItemDecoration {

    private final int headerOffset;
    private final boolean sticky;
    private final SectionCallback sectionCallback;
    private TextView headerView;

    public RecyclerSectionItemDecoration(int headerHeight, boolean sticky, @NonNull SectionCallback sectionCallback) {
        this.headerOffset = headerHeight;
        this.sticky = sticky;
        this.sectionCallback = sectionCallback;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Rows that are being removed or are not yet bound report NO_POSITION and get no gap.
        if (position != RecyclerView.NO_POSITION && sectionCallback.isSection(position)) {
            outRect.top = headerOffset;
        }
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (headerView == null) {
            // The layout's root must be a TextView or this cast throws; passing parent with false
            // only borrows its layout params and does not attach the view.
            headerView = (TextView) LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.recycler_section_header, parent, false);
        }
        int width = parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
        boolean first = true;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION) continue;
            // The top row always gets its section's header when sticky; the others only where a
            // section starts.
            if ((sticky && first) || sectionCallback.isSection(position)) {
                headerView.setText(sectionCallback.getSectionHeader(position));
                // Both dimensions are EXACTLY, so every header is exactly headerOffset tall and
                // fills the reserved gap, whatever its text.
                headerView.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(headerOffset, View.MeasureSpec.EXACTLY));
                headerView.layout(0, 0, headerView.getMeasuredWidth(), headerView.getMeasuredHeight());
                c.save();
                int top = child.getTop() - headerOffset;
                // For the sticky top header with top padding 0, a row whose top is at 40 under a
                // 100 px header gives top -60, which is clamped to 0 so the header stays whole.
                c.translate(parent.getPaddingLeft(), sticky && first ? Math.max(parent.getPaddingTop(), top) : top);
                headerView.draw(c);
                c.restore();
            }
            first = false;
        }
    }

    public interface SectionCallback {

        boolean isSection(int position);

        CharSequence getSectionHeader(int position);
    }
}
