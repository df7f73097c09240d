/*
 * Draws an image view through a squircle state and style object, both built in the constructor
 * from the same context, attributes and view. Image and background setters for resources,
 * drawables and URIs all hand their drawable to the style; a bitmap goes straight into the state
 * and forces a redraw. Size changes and each draw pass hand the state to helpers, and setting a
 * click listener asks the style to refresh.
 */
package app.galvalin.squircleview.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import b3.SquircleState;
import b3.SquircleStyle;

import i4.Intrinsics;

import java.io.IOException;
import java.io.InputStream;

import q0.SquircleSizer;

import v0.a_2;

public final class SquircleImageView extends AppCompatImageView {

    public final SquircleState squircle;
    public final SquircleStyle style;

    /**
     * Same path as setImageResource: the resource becomes a drawable for the style, not a platform
     * background.
     */
    @Override
    public void setBackgroundResource(int resId) {
        SquircleStyle style = this.getStyle();
        Context context = style.context;
        Object ignored = a_2.a;
        style.setDrawable(a_2.b_2.b(context, resId));
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        // A null bitmap is ignored, so the previous image stays in place.
        if (bitmap == null) {
           return;
        }

        // The bitmap bypasses the style and is read from the state at the next draw, which
        // invalidate schedules.
        this.squircle.bitmap = bitmap;
        this.invalidate();
    }

    @Override
    public void setImageResource(int resId) {
        SquircleStyle style = this.getStyle();
        Context context = style.context;
        Object ignored = a_2.a;
        style.setDrawable(a_2.b_2.b(context, resId));
    }

    public SquircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Intrinsics.checkNotNullParameter(context, "context");
        // The state is created before the style because the style constructor receives it.
        this.squircle = new SquircleState(context, attrs, this);
        this.style = new SquircleStyle(context, this, this.squircle);
        this.setBackground(null);
    }

    public SquircleStyle getStyle() {
        return this.style;
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (canvas == null) {
           return;
        }

        // The helper runs before the superclass draw, so anything the superclass draws lands on
        // top of it.
        Intrinsics.G(this, canvas, this.squircle);
        super.onDraw(canvas);
    }

    @Override
    public void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        // The superclass sees the new size first, then the state is updated with the new width and
        // height.
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        SquircleSizer.updateSize(width, height, this, this.squircle);
    }

    @Override
    public void setBackgroundDrawable(Drawable drawable) {
        if (drawable == null) {
           return;
        }

        // The super constructor may set a background before the style exists
        if (this.getStyle() == null) {
           return;
        }

        this.getStyle().setDrawable(drawable);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        if (drawable == null) {
           return;
        }

        // Checked for the same reason as in setBackgroundDrawable, because a superclass
        // constructor can reach this setter while the style is still null.
        if (! (this.getStyle() == null)) {
           this.getStyle().setDrawable(drawable);
        }

    }

    @Override
    public void setImageURI(Uri uri) {
        if (uri == null) {
           return;
        }

        // Try-with-resources closes the stream on every path, including the early return when the
        // resolver yields no stream.
        try (InputStream stream = this.getContext().getContentResolver().openInputStream(uri)) {
            if (stream == null) {
                return;
            }

            this.getStyle().setDrawable(Drawable.createFromStream(stream, uri.toString()));
        } catch (IOException e) {
            // An unreadable URI leaves the image unchanged
        }

    }

    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        super.setOnClickListener(listener);
        // Refreshes the style after every listener change, including a change to null.
        this.getStyle().refresh();
    }
}
