/*
 * Displays an image with a square crop frame over it that the user can drag with one finger and
 * resize with a pinch, then cuts the framed region out of the source bitmap. onDraw lays out a
 * centred square whenever point1 is (0,0), reading the display scale from the image matrix.
 * onTouchEvent shifts all four corners together, and ScaleListener pushes every side out or in by
 * 10 px per scale event, both only while the frame stays inside the displayed image. getCropInfo
 * and getCroppedImage divide the corners by the stored scale to get bitmap pixels, so they need at
 * least one draw after an image is set, since only onDraw sets that scale.
 */
package com.obreria.android.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import com.obreria.android.R;
import com.obreria.android.utilities.ViewFactory;

import java.io.ByteArrayOutputStream;

public class CropView extends AppCompatImageView {
    ScaleGestureDetector gestureDetector;
    int imageScaledWidth, imageScaledHeight;
    /**
     * Starting side of the square frame in view pixels; onDraw shrinks this field in place and
     * nothing resets it, so a later image starts from the size left by the previous one.
     */
    int initial_size = 500;
    Paint paint, paintFog;
    /**
     * Corners run clockwise from point1 at top-left through point2 top-right and point3
     * bottom-right to point4 bottom-left; every move or resize updates all four so they stay a
     * rectangle.
     */
    Point point1, point2, point3, point4; //rectangle points
    /**
     * Display scale taken from the image matrix, bitmap pixels to view pixels, captured when the
     * frame is laid out.
     */
    float scaleX, scaleY;
    /**
     * Top padding read once when the view is built; the image sits below it, so vertical limits
     * add it and crop offsets subtract it.
     */
    int padding = getPaddingTop();
    /**
     * Last touch position of the current drag; each move is measured from here, and then it is set
     * to the new touch.
     */
    Point startMovePoint;

    public CropView(Context context) {
        super(context);
        initCropView();
    }

    public CropView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initCropView();
    }

    public CropView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initCropView();
    }

    public void initCropView() {
        setFocusable(true);
        gestureDetector = new ScaleGestureDetector(getContext(), new ScaleListener());

        paint = new Paint();
        paint.setColor(ContextCompat.getColor(getContext(), R.color.primaryDark));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(ViewFactory.dpToPx(2));
        //dashed crop outline
        DashPathEffect dashPath = new DashPathEffect(new float[]{ViewFactory.dpToPx(10), ViewFactory.dpToPx(4)}, 0);
        paint.setPathEffect(dashPath);

        // Translucent white painted over everything outside the frame.
        paintFog = new Paint();
        paintFog.setColor(Color.WHITE);
        paintFog.setAlpha(85);

        point1 = new Point();
        point2 = new Point();
        point3 = new Point();
        point4 = new Point();
    }

    /**
     * Resetting point1 to (0,0) makes the next onDraw recompute the scale and place a fresh frame
     * for the new bitmap.
     */
    public void setImageBitmap(Bitmap bitmap) {
        super.setImageBitmap(bitmap);
        point1 = new Point(0, 0);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getDrawable() != null) {
            // (0,0) marks a frame not yet laid out; the move and scale checks require point1.x to
            // stay above 0.
            if (point1.equals(0, 0)) {
                float[] values = new float[9];
                getImageMatrix().getValues(values);
                scaleX = values[Matrix.MSCALE_X];
                scaleY = values[Matrix.MSCALE_Y];
                // Displayed image size in view pixels, e.g. a 2000 px wide bitmap at scale 0.5
                // gives 1000.
                imageScaledWidth = Math.round(getDrawable().getIntrinsicWidth() * scaleX);
                imageScaledHeight = Math.round(getDrawable().getIntrinsicHeight() * scaleY);
                // The lower limit is shifted down by the top padding because the image is drawn
                // below it in view coordinates.
                imageScaledHeight += padding;
                // Steps the side down by 50 until it fits within both displayed dimensions.
                while (initial_size > imageScaledHeight || initial_size > imageScaledWidth) {
                    initial_size -= 50;
                }
                // Centres the square in the view, then the loops below trim it one pixel at a time
                // until its right and bottom edges are within the image. Example: view 1080x1200,
                // image 1000x800, no padding: point1 = (290, 350); 290+500 fits, but 350+500 = 850
                // exceeds 800, so the side becomes 450.
                point1.x = Math.round((getWidth() - initial_size + 0.0f) / 2);
                point1.y = Math.round((getHeight() - initial_size + 0.0f) / 2);
                while (point1.x + initial_size > imageScaledWidth) {
                    initial_size--;
                }
                while (point1.y + initial_size > imageScaledHeight) {
                    initial_size--;
                }
                point2 = new Point();
                point2.x = point1.x + initial_size;
                point2.y = point1.y;

                point3 = new Point();
                point3.x = point1.x + initial_size;
                point3.y = point1.y + initial_size;

                point4 = new Point();
                point4.x = point1.x;
                point4.y = point3.y;
            }
            //draw the croplines on top of the image.
            canvas.drawRect(point1.x, point1.y, point3.x, point3.y, paint);
            //draw the transparency fog outside the crop area
            canvas.drawRect(0, 0, canvas.getWidth(), point1.y, paintFog); //top
            canvas.drawRect(0, point1.y, point1.x, point3.y, paintFog); // left
            canvas.drawRect(point3.x, point1.y, canvas.getWidth(), point3.y, paintFog); //right
            canvas.drawRect(0, point3.y, canvas.getWidth(), canvas.getHeight(), paintFog); //bottom
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        final int x = (int) event.getX();
        final int y = (int) event.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Stops a scrolling parent from taking over the gesture while the frame is
                // dragged.
                getParent().requestDisallowInterceptTouchEvent(true);
                startMovePoint = new Point(x, y);
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                // Drags only with a single pointer and only when the touch is within 10 px of the
                // frame, so a pinch is left to the scale detector.
                if (isActionInsideRectangle(x, y) && startMovePoint != null
                        && event.getPointerCount() < 2) {
                    int offset_x = x - startMovePoint.x;
                    int offset_y = y - startMovePoint.y;
                    // The shifted frame must stay inside the image; if not, this step is dropped,
                    // but the start point still advances, so the next move is measured from the
                    // new touch instead of piling up.
                    if (isInImageRange(offset_x, offset_y, false)) {
                        point1.x += offset_x;
                        point1.y += offset_y;
                        point2.x += offset_x;
                        point2.y += offset_y;
                        point3.x += offset_x;
                        point3.y += offset_y;
                        point4.x += offset_x;
                        point4.y += offset_y;
                    }
                    startMovePoint.x = x;
                    startMovePoint.y = y;
                    invalidate();
                } else {
                    // A single finger outside the frame hands touch handling back to the parent.
                    if (event.getPointerCount() < 2) {
                        getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }
                break;

            case MotionEvent.ACTION_UP:
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }
        // Every event reaches the scale detector, and returning true keeps this view receiving the
        // rest of the gesture.
        invalidate();
        gestureDetector.onTouchEvent(event);
        return true;
    }

    /**
     * Frame bounds widened by 10 px on every side so a touch on the outline still counts.
     */
    private boolean isActionInsideRectangle(float x, float y) {
        //point1.x,point1.y point3.x,point3.y
        return (x >= point1.x - 10 && x <= point3.x + 10) && (y >= point1.y - 10 && y <= point3.y + 10);
    }

    //checks if point1, point2, point3, point4 are inside the range of image.
    private boolean isInImageRange(int x, int y, boolean isScaling) {
        // With isScaling, x and y are growth per side: point1 moves by minus them and point3 by
        // plus them; otherwise both corners shift by plus them. All limits are strict: left above
        // 0, top above padding, right below imageScaledWidth, bottom below imageScaledHeight.
        // Example: point3.x = 990 with width 1000 and growth 10 gives 1000, which fails.
        boolean isInImageRange = true;
        if (isScaling) {
            if(point1.x - x <= 0 ||
                    point1.y - y <= padding ||
                    point3.x + x >= imageScaledWidth ||
                    point3.y + y >= imageScaledHeight)
                isInImageRange = false;
        } else {
            if(point1.x + x <= 0 ||
                    point1.y + y <= padding ||
                    point3.x + x >= imageScaledWidth ||
                    point3.y + y >= imageScaledHeight)
                isInImageRange = false;
        }
        return isInImageRange;
    }

    /**
     * Each scale event, whatever its factor, grows or shrinks every side by a fixed 10 px, so
     * pinch speed only sets how often the frame changes.
     */
    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {

            int offset;

            if(detector.getScaleFactor() < 1)
                offset = -10;
            else
                offset = 10;

            // Resizing all sides is allowed only while the result stays inside the image and each
            // side stays at least 150 px; e.g. a 160 px frame would shrink to 140 and is refused.
            if(isInImageRange(offset, offset, true) &&
                    ((point2.x + offset - (point1.x - offset) >= 150) &&
                            (point4.y + offset - (point1.y - offset) >= 150))) {
                point1.x -= offset;
                point1.y -= offset;
                point2.x += offset;
                point2.y -= offset;
                point3.x += offset;
                point3.y += offset;
                point4.x -= offset;
                point4.y += offset;
            }
            else if(offset > 0 &&
                    (point1.x <= 10 && point1.y <= (padding + 10)) &&
                        (point3.x + offset < imageScaledWidth) &&
                            (point3.y + offset < imageScaledHeight)) {
                // When growth is refused because the frame sits within 10 px of the image's
                // top-left limit, it grows only right and down by 10, keeping point1 fixed so it
                // can still expand from that corner.
                point2.x += offset;

                point3.x += offset;
                point3.y += offset;

                point4.y += offset;
            }
            return true;
        }
    }

    /**
     * Result holder for getCropInfo: crop rectangle in bitmap pixels, view size, bitmap intrinsic
     * size and the display scale used.
     */
    public class Info {
        public int x, y, width, height, displayWidth, displayHeight, originalWidth, originalHeight;
        public float scaleX, scaleY;
    }

    public Info getCropInfo() {
        Info info = new Info();
        int left, top, width, height;
        // Converts view corners to bitmap pixels by removing the top padding and dividing by the
        // scale, e.g. point1.x 290 at scaleX 0.5 gives left 580.
        left = Math.round(point1.x / scaleX);
        top = Math.round((point1.y - padding) / scaleY);
        width = Math.round((point2.x - point1.x) / scaleX);
        height = Math.round((point4.y - point1.y) / scaleY);
        info.x = left;
        info.y = top;
        info.width = width;
        info.height = height;
        info.displayWidth = getWidth();
        info.displayHeight = getHeight();
        info.originalWidth = getDrawable().getIntrinsicWidth();
        info.originalHeight = getDrawable().getIntrinsicHeight();
        info.scaleX = scaleX;
        info.scaleY = scaleY;
        return info;
    }

    public byte[] getCroppedImage() {
        int left, top, width, height;
        left = Math.round(point1.x / scaleX);
        top = Math.round((point1.y - padding) / scaleY);
        width = Math.round((point2.x - point1.x) / scaleX);
        height = Math.round((point4.y - point1.y) / scaleY);
        // Same conversion as getCropInfo; the drawable must be a BitmapDrawable, and
        // Bitmap.createBitmap throws IllegalArgumentException if the rounded region reaches past
        // the bitmap's edges.
        Bitmap img = Bitmap.createBitmap(((BitmapDrawable) getDrawable()).getBitmap(), left, top, width, height);
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // Encoded in memory as JPEG at quality 100 and returned as bytes.
        img.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        byte[] imageInByte = stream.toByteArray();
        return imageInByte;
    }
}
