/*
 * Draws a TextView as a hexagon and accepts touches only inside it. Each onDraw rebuilds the
 * outline from the current size in resetPath, fills it in the colour chosen by bg, darkens it
 * while pressed, strokes it white and then lets TextView draw the text. onTouchEvent repeats the
 * geometry as a hit test, and orientation and drawWithPadding shape both the outline and the hit
 * area.
 */
package com.fenlatix.game4096;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

public class HexagonTextView extends TextView {
    /**
     * 2 dp in screen pixels (density 3 gives 6); it is the stroke width and the inset of each
     * vertex, so the outline is not clipped at the view's edges.
     */
    private float dip = getResources().getDisplayMetrics().density * 2;
    private final Path path = new Path();
    private final Paint paint = new Paint();
    private boolean pressed;
    private int bg;
    private boolean hasOnClickListener;
    private int orientation;
    private boolean drawWithPadding;

    /**
     * bg codes: 0, 1 and 2 pick their own fill, and any other value draws the gap colour.
     */
    private static final int BACKGROUND_ICON = 0;

    private static final int BACKGROUND_GAP = 3;

    private static final int BACKGROUND_RESET = 2;

    private static final int BACKGROUND_ABOUT = 1;

    private static final int ORIENTATION_HORIZONTAL = 0;

    private static final int ORIENTATION_VERTICAL = 1;

    public HexagonTextView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);

        paint.setAntiAlias(true);
        paint.setStrokeWidth(dip);

        pressed = false;
        // The defaults give the icon colour, horizontal shape and padding ignored.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.HexagonTextView);
        bg = ta.getInt(R.styleable.HexagonTextView_bg, BACKGROUND_ICON);
        orientation = ta.getInt(R.styleable.HexagonTextView_orientation, ORIENTATION_HORIZONTAL);
        drawWithPadding = ta.getBoolean(R.styleable.HexagonTextView_drawWithPadding, false);
        ta.recycle();
    }

    public HexagonTextView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Reads no attributes; bg, orientation and drawWithPadding all stay 0 or false.
     */
    public HexagonTextView(final Context context) {
        super(context);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(dip);
        pressed = false;
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        resetPath();

        switch (bg) {
            case BACKGROUND_ICON:
                paint.setColor(0xFFEEEEF0);
                break;

            case BACKGROUND_ABOUT:
                paint.setColor(0xFFFFB600);
                break;

            case BACKGROUND_RESET:
                paint.setColor(0xFFFF6D00);
                break;

            case BACKGROUND_GAP:
            default:
                paint.setColor(0xFFD3D3D5);
                break;
        }

        paint.setStyle(Paint.Style.FILL);
        // Order matters: fill, then the press shade, then the white outline on top, then the text
        // last via super.
        canvas.drawPath(path, paint);

        if (pressed) {
            // Alpha 0x33 is 51 of 255, about 20% black over the fill.
            paint.setColor(0x33000000);
            canvas.drawPath(path, paint);
        }

        paint.setColor(0xFFFFFFFF);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawPath(path, paint);

        super.onDraw(canvas);
    }

    private void resetPath() {
        path.reset();

        int paddingLeft = 0;
        int paddingRight = 0;
        int paddingTop = 0;
        int paddingBottom = 0;
        if (drawWithPadding) {
            paddingLeft = getPaddingLeft();
            paddingRight = getPaddingRight();
            paddingTop = getPaddingTop();
            paddingBottom = getPaddingBottom();
        }

        if (orientation == ORIENTATION_HORIZONTAL) {
            // gap is how far the slanted edges reach in: tan 30° times half the inner height, e.g.
            // height 100 without padding gives gap ≈ 28.9, so B sits at x ≈ 28.9 + dip and the
            // points A and D sit at mid-height.
            float gap = (float) (Math.tan(Math.PI / 6) * (getHeight() - paddingTop - paddingBottom) / 2);

            // Integer division: a height of 101 puts A and D at y = 50.
            float pointAx = paddingLeft + dip, pointAy = (getHeight() + paddingTop - paddingBottom) / 2;
            float pointBx = paddingLeft + gap + dip, pointBy = paddingTop + dip;
            float pointCx = getWidth() - paddingRight - gap - dip, pointCy = paddingTop + dip;
            float pointDx = getWidth() - paddingRight - dip, pointDy = (getHeight() + paddingTop - paddingBottom) / 2;
            float pointEx = getWidth() - paddingRight - gap - dip, pointEy = getHeight() - paddingBottom - dip;
            float pointFx = paddingLeft + gap + dip, pointFy = getHeight() - paddingBottom - dip;

            path.moveTo(pointAx, pointAy);
            path.lineTo(pointBx, pointBy);
            path.lineTo(pointCx, pointCy);
            path.lineTo(pointDx, pointDy);
            path.lineTo(pointEx, pointEy);
            path.lineTo(pointFx, pointFy);
            path.close();
        } else {
            // Same shape turned: points at mid-width top and bottom, and gap, from half the inner
            // width, drops the corner vertices below the top and above the bottom.
            float gap = (float) (Math.tan(Math.PI / 6) * (getWidth() - paddingLeft - paddingRight) / 2);

            float pointAx = paddingLeft + dip, pointAy = paddingTop + gap + dip;
            float pointBx = (getWidth() + paddingLeft - paddingRight) / 2, pointBy = paddingTop + dip;
            float pointCx = getWidth() - paddingRight - dip, pointCy = paddingTop + gap + dip;
            float pointDx = getWidth() - paddingRight - dip, pointDy = getHeight() - paddingBottom - gap - dip;
            float pointEx = (getWidth() + paddingLeft - paddingRight) / 2, pointEy = getHeight() - paddingBottom - dip;
            float pointFx = paddingLeft + dip, pointFy = getHeight() - paddingBottom - gap - dip;

            path.moveTo(pointAx, pointAy);
            path.lineTo(pointBx, pointBy);
            path.lineTo(pointCx, pointCy);
            path.lineTo(pointDx, pointDy);
            path.lineTo(pointEx, pointEy);
            path.lineTo(pointFx, pointFy);

            path.close();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Padding handled as in resetPath, so the hit area follows the drawn outline.
        int paddingLeft = 0;
        int paddingRight = 0;
        int paddingTop = 0;
        int paddingBottom = 0;
        if (drawWithPadding) {
            paddingLeft = getPaddingLeft();
            paddingRight = getPaddingRight();
            paddingTop = getPaddingTop();
            paddingBottom = getPaddingBottom();
        }

        if (event.getAction() == MotionEvent.ACTION_UP) {
            // The press shade ends when the finger lifts, inside the hexagon or not.
            pressed = false;
            invalidate();
        }

        // Touches outside the hexagon shape are not handled
        float xEvent = event.getX();
        float yEvent = event.getY();
        if (orientation == ORIENTATION_VERTICAL) {
            // Rejects x beyond the side edges, then narrows the allowed y range by tan 30° times
            // the distance from the centre column, tracing the sloped top and bottom.
            float pointBx = paddingLeft + dip, pointBy = (getHeight() + paddingTop - paddingBottom) / 2;
            float pointAx = (getWidth() + paddingLeft - paddingRight) / 2, pointAy = paddingTop + dip;
            float pointCx = getWidth() - paddingRight - dip, pointCy = (getHeight() + paddingTop - paddingBottom) / 2;

            if (xEvent < pointBx || xEvent > pointCx) {
                // A false return on a down means no further events of that gesture reach this
                // view; an up outside the shape also never reaches super.onTouchEvent, so no click
                // fires for it.
                return false;
            }

            float distanceX = Math.abs(xEvent - pointAx);
            float distanceY = (float) (Math.tan(Math.PI / 6) * distanceX);

            pointBy = paddingTop + distanceY + dip;
            pointCy = getHeight() - paddingBottom - distanceY - dip;

            if (yEvent < pointBy || yEvent > pointCy) {
                return false;
            }
        } else {
            // Example: height 100, dip 4, no padding; a touch at y = 10 is 40 from the centre
            // line, so the edges move in by 0.577 × 40 ≈ 23.1 and any x below 27.1 is rejected.
            float pointAx = (getWidth() + paddingLeft - paddingRight) / 2, pointAy = paddingTop + dip;
            float pointBx = paddingLeft + dip, pointBy = (getHeight() + paddingTop - paddingBottom) / 2;
            float pointCx = getWidth() - paddingRight - dip, pointCy = getHeight() - paddingBottom - dip;

            if (yEvent < pointAy || yEvent > pointCy) {
                return false;
            }

            float distanceY = Math.abs(yEvent - pointBy);
            float distanceX = (float) (Math.tan(Math.PI / 6) * distanceY);

            pointBx = paddingLeft + distanceX + dip;
            pointCx = getWidth() - paddingRight - distanceX - dip;

            if (xEvent < pointBx || xEvent > pointCx) {
                return false;
            }
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Without a listener the shade never appears.
                pressed = hasOnClickListener;
                invalidate();
                break;
        }

        // TextView still sees the event for click handling, but true is returned either way, so
        // touches inside the shape are consumed.
        super.onTouchEvent(event);
        return true;
    }

    @Override
    public void setOnClickListener(View.OnClickListener l) {
        // Read by onTouchEvent to decide whether a down shows the press shade.
        hasOnClickListener = l != null;
        super.setOnClickListener(l);
    }

}
