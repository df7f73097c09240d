/*
 * Draws one dot per page of its pager, centred across the view's width, with the current page
 * opaque. setViewPager and page change listeners trigger redraws.
 */
package home;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/** One dot per page of its pager, the current one opaque. */
public class PageIndicator extends View {
    public ViewPager pager;
    public final int dotSize;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public int color = Color.WHITE;

    public PageIndicator(Context context, int height, int dotSize) {
        super(context);
        // Dots are at least 4 pixels across.
        this.dotSize = Math.max(dotSize, 4);
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        invalidate();
    }

    public int getCount() {
        // Zero when there is no pager or adapter, so onDraw's loop never reaches
        // pager.getCurrentItem.
        return pager == null || pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = getCount();
        float step = dotSize * 2.5f;
        // Example: width 200, dotSize 10, step 25, three dots: x = (200 - 50) / 2 = 75, so the
        // dots sit at 75, 100 and 125, centred at 100.
        float x = (getWidth() - step * (count - 1)) / 2f;
        for (int i = 0; i < count; i++) {
            paint.setColor(color);
            paint.setAlpha(i == pager.getCurrentItem() ? 255 : 100);
            canvas.drawCircle(x + i * step, getHeight() / 2f, dotSize / 2f, paint);
        }
    }
}
