/*
 * A freehand drawing view: touch events build one Path that onDraw strokes with a single shared
 * Paint. A finger down starts a subpath, moves extend it with quadratic curves once the finger
 * passes a small threshold, and lifting the finger ends the stroke with a straight line. Each
 * touch step calls invalidate so the view redraws. Clearing is requested through a flag that the
 * next onDraw consumes by resetting the path. The brush setters change the shared Paint, so they
 * restyle every stroke already drawn.
 */
package lansanex.com.movingedittext.customview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

public class CustomDraw extends View {
    private static final String TAG = CustomDraw.class.getSimpleName();
    private Paint brushPaint;
    private int brushColor = Color.BLACK;
    private float brushSize = 10;
    private float lastYPosition;
    private float lastXPosition;

    // Minimum finger movement, in pixels, before the path is extended
    private static final float TOUCH_TOLERANCE = 4;

    /**
     * Set by setCanClearCanvas; onDraw resets the path and drops the flag, so each request clears
     * only once.
     */
    private boolean canClearCanvas;
    private Path linePath;
    private Context context;

    public CustomDraw(Context context) {
        super(context);
        this.context = context;
        setUpView();
    }

    public CustomDraw(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setUpView();
    }

    public CustomDraw(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        setUpView();
    }

    private void setUpView() {
        linePath = new Path();
        brushPaint = new Paint();
        brushPaint.setAntiAlias(true);
        brushPaint.setColor(brushColor);
        brushPaint.setStyle(Paint.Style.STROKE);
        brushPaint.setStrokeWidth(brushSize);
        brushPaint.setStrokeCap(Paint.Cap.ROUND);
        brushPaint.setStrokeJoin(Paint.Join.MITER);
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The path is reset here, before drawing, so the same pass already shows the empty canvas.
        if(canClearCanvas) {
            linePath.reset();
            canClearCanvas = false;
        }
        canvas.drawColor(Color.TRANSPARENT);
        canvas.drawPath(linePath, brushPaint);
        Log.d(TAG, "Clear " + canClearCanvas);
    }

    public boolean isCanClearCanvas() {
        return canClearCanvas;
    }

    public void setCanClearCanvas(boolean canClearCanvas) {
        this.canClearCanvas = canClearCanvas;
        this.invalidate();
    }

    public int getBrushColor() {
        return brushColor;
    }

    /**
     * This does not invalidate, so the new color appears on the next redraw, applied to the whole
     * existing path.
     */
    public void setBrushColor(int brushColor) {
        this.brushColor = brushColor;
        brushPaint.setColor(brushColor);
    }

    public float getBrushSize() {
        return brushSize;
    }

    public void setBrushSize(float brushSize) {
        this.brushSize = brushSize;
        brushPaint.setStrokeWidth(brushSize);
    }

    private void onHandDown(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();

        // moveTo starts a new subpath without discarding earlier ones, so previous strokes stay
        // visible.
        linePath.moveTo(x, y);
        lastXPosition = x;
        lastYPosition = y;
    }

    private void onHandMove(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();

        float dx = Math.abs(x - lastXPosition);
        float dy = Math.abs(y - lastYPosition);

        // Example: last point (10,10), new point (12,13) gives dx 2 and dy 3, both under 4, so
        // nothing is added. The stored point stays put, so the next move is still measured from
        // (10,10).
        if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
            // Smooth the stroke with a quadratic curve through the midpoint
            linePath.quadTo(lastXPosition, lastYPosition, (x + lastXPosition) / 2, (y + lastYPosition) / 2);
            lastXPosition = x;
            lastYPosition = y;
        }

    }

    private void onHandUp() {
        // Closes the gap between the last midpoint and the last accepted touch point, not the lift
        // position.
        linePath.lineTo(lastXPosition, lastYPosition);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                onHandDown(event);
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                onHandMove(event);
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                onHandUp();
                invalidate();
                break;
        }
        // Returning true claims the gesture, so the later MOVE and UP events are delivered here.
        return true;
    }

}
