/*
 * Keeps the page count, the current page and the index of the first dot shown, and draws the dot
 * row from them, centred in the view.
 */
package com.obreria.android.utilities.plp;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Page indicator of a product's pictures: a row of at most MAX_VISIBLE_DOTS dots, the current page
 * in the active colour; a single page shows no dot. With more pages the row slides along, and the dots at an edge that has
 * more pages beyond it are drawn smaller.
 */
public class InstaDotView extends View {

    private static final int MAX_VISIBLE_DOTS = 6;
    private static final int ACTIVE_COLOR = Color.parseColor("#404040");
    private static final int INACTIVE_COLOR = Color.parseColor("#C0C0C0");

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float dotSize;
    private final float smallDotSize;
    private final float margin;

    private int noOfPages = 0;
    private int currentPage = 0;
    private int firstVisible = 0;

    public InstaDotView(Context context) {
        this(context, null);
    }

    public InstaDotView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        dotSize = 6 * density;
        smallDotSize = 4 * density;
        margin = 4 * density;
    }

    public int getNoOfPages() {
        return noOfPages;
    }

    /**
     * Negative counts become 0. A new count resets the row to the first page and re-measures the
     * view, since its width depends on the count.
     */
    public void setNoOfPages(int noOfPages) {
        this.noOfPages = Math.max(noOfPages, 0);
        currentPage = 0;
        firstVisible = 0;
        requestLayout();
        invalidate();
    }

    /**
     * Clamps the page into range and slides the window only as far as needed to include it. With
     * 10 pages, going to page 7 sets firstVisible to 7 - 6 + 1 = 2, showing pages 2 to 7; going
     * back to page 1 then sets it to 1.
     */
    public void onPageChange(int page) {
        if (noOfPages == 0) {
            return;
        }
        currentPage = Math.max(0, Math.min(page, noOfPages - 1));
        if (currentPage < firstVisible) {
            firstVisible = currentPage;
        } else if (currentPage >= firstVisible + MAX_VISIBLE_DOTS) {
            firstVisible = currentPage - MAX_VISIBLE_DOTS + 1;
        }
        invalidate();
    }

    private int visibleDots() {
        return Math.min(noOfPages, MAX_VISIBLE_DOTS);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Wants one dot plus one margin per visible dot, plus padding; 6 dots at density 2 need 6
        // * (12 + 8) = 120 px.
        int width = (int) (visibleDots() * (dotSize + margin) + getPaddingLeft() + getPaddingRight());
        int height = (int) (dotSize + getPaddingTop() + getPaddingBottom());
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = visibleDots();
        if (count < 2) {
            return;
        }
        float rowWidth = count * (dotSize + margin) - margin;
        // Centres the row in the view; x starts at the first dot's centre.
        float x = (getWidth() - rowWidth) / 2f + dotSize / 2f;
        float y = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            int page = firstVisible + i;
            boolean moreBefore = i == 0 && firstVisible > 0;
            // In the 10-page example, page 2 at the left is drawn small because pages lie before
            // it, while page 7 at the right stays full size because it is current.
            boolean moreAfter = i == count - 1 && firstVisible + count < noOfPages;
            float size = (moreBefore || moreAfter) && page != currentPage ? smallDotSize : dotSize;
            paint.setColor(page == currentPage ? ACTIVE_COLOR : INACTIVE_COLOR);
            canvas.drawCircle(x, y, size / 2f, paint);
            x += dotSize + margin;
        }
    }
}
