/*
 * Lets the user draw a signature or a sketch with a finger and hands the drawing back to the
 * caller as a PNG file. onCreate reads the mode from the intent and places a DrawingView whose
 * stroke width depends on that mode. DrawingView gathers every stroke into one Path and tracks
 * whether anything has been drawn. Save first asks the view whether it is empty, then renders it
 * to a bitmap, writes it with writePng, and only then sets the result and finishes. Clear resets
 * the same view, so one screen can be redrawn any number of times before saving.
 */
package com.crystal.wallethr.Forms.Fields.Pallete;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.crystal.wallethr.R;
import com.crystal.wallethr.core.log.CrystalLog;
import com.crystal.wallethr.core.util.FileTypeHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Drawing screen for the signature and sketch form fields. The int extra TYPE_KEY picks the mode:
 * TYPE_SIGNATURE (1) or TYPE_SKETCH (2). Save writes the drawing as a PNG and returns RESULT_OK
 * with the file's Uri as the result data; an empty canvas is not saved.
 */
public class SketchActivity extends AppCompatActivity {

    public static final String TAG = SketchActivity.class.getSimpleName();
    public static final String TYPE_KEY = "SketchActivity_type_key";
    public static final int TYPE_SIGNATURE = 1;
    public static final int TYPE_SKETCH = 2;

    private DrawingView mDrawingView;
    private int mType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forms_sketch_activity);
        // An intent without the extra gets TYPE_SKETCH, so the screen opens in sketch mode with
        // the sketch title and the thicker stroke.
        mType = getIntent().getIntExtra(TYPE_KEY, TYPE_SKETCH);
        setTitle(mType == TYPE_SIGNATURE ? R.string.forms_signature_title : R.string.forms_sketch_title);

        // The width is in dp and DrawingView multiplies it by the screen density. For example, at
        // density 2 a signature stroke is 8 px and a sketch stroke 16 px.
        mDrawingView = new DrawingView(this, mType == TYPE_SIGNATURE ? 4f : 8f);
        FrameLayout container = findViewById(R.id.sketch_canvas_container);
        container.addView(mDrawingView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        Button clear = findViewById(R.id.sketch_clear);
        Button save = findViewById(R.id.sketch_save);
        clear.setOnClickListener(v -> mDrawingView.clear());
        save.setOnClickListener(v -> saveAndFinish());
    }

    private void saveAndFinish() {
        if (mDrawingView.isEmpty()) {
            Toast.makeText(this, R.string.forms_sketch_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        String prefix = mType == TYPE_SIGNATURE ? "Signature-" : "Sketch-";
        // The name joins the mode prefix and the current time in milliseconds, as in
        // "Sketch/Signature-<millis>.png", so two saves made at different milliseconds never share
        // a file.
        File file = FileTypeHelper.getFileInRoot(this, "Sketch/" + prefix + System.currentTimeMillis() + ".png");
        try {
            writePng(mDrawingView.toBitmap(), file);
        } catch (IOException e) {
            CrystalLog.e(TAG, "Could not save sketch", e);
            Toast.makeText(this, R.string.forms_sketch_save_failed, Toast.LENGTH_SHORT).show();
            return;
        }
        // The caller gets the file's Uri as the result data, and the mode echoed back under
        // TYPE_KEY, so it can tell which kind of field the file belongs to.
        Intent result = new Intent();
        result.setData(Uri.fromFile(file));
        result.putExtra(TYPE_KEY, mType);
        setResult(Activity.RESULT_OK, result);
        finish();
    }

    /**
     * Missing parent folders are created first. If mkdirs fails, an IOException is thrown, and the
     * caller reports it the same way as a failed write. PNG is lossless, so Bitmap.compress
     * ignores the quality value 100.
     */
    static void writePng(Bitmap bitmap, File file) throws IOException {
        File dir = file.getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            throw new IOException("Cannot create " + dir);
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Free-hand canvas: each touch gesture adds one stroke to a single path drawn on white.
     */
    static class DrawingView extends View {
        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path mPath = new Path();
        private boolean mEmpty = true;

        DrawingView(Context context, float strokeWidth) {
            super(context);
            mPaint.setColor(Color.BLACK);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeJoin(Paint.Join.ROUND);
            mPaint.setStrokeCap(Paint.Cap.ROUND);
            // Turns the dp width into pixels with the display density, so strokes look equally
            // thick on every screen.
            mPaint.setStrokeWidth(strokeWidth * context.getResources().getDisplayMetrics().density);
            setBackgroundColor(Color.WHITE);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            canvas.drawPath(mPath, mPaint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            float x = event.getX();
            float y = event.getY();
            // ACTION_DOWN only lifts the pen to the touch point. ACTION_MOVE and ACTION_UP draw a
            // segment and mark the canvas as used. A plain tap still ends with ACTION_UP drawing
            // to the same point, which leaves a round dot and clears mEmpty.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mPath.moveTo(x, y);
                    break;
                case MotionEvent.ACTION_MOVE:
                case MotionEvent.ACTION_UP:
                    mPath.lineTo(x, y);
                    mEmpty = false;
                    break;
                default:
                    // Other actions, such as a cancel or a second finger, are not claimed, and
                    // they leave the path and the flag unchanged.
                    return false;
            }
            invalidate();
            return true;
        }

        boolean isEmpty() {
            return mEmpty;
        }

        /**
         * Empties the path and marks the canvas unused, so Save refuses it again until something
         * new is drawn.
         */
        void clear() {
            mPath.reset();
            mEmpty = true;
            invalidate();
        }

        /**
         * The view's background colour is not part of the path, so the bitmap is filled white
         * before the path is drawn. Without that fill the PNG would be transparent behind the
         * strokes.
         */
        Bitmap toBitmap() {
            // Bitmap.createBitmap rejects a width or height of 0, so a view that has not been laid
            // out yet still yields a 1 x 1 bitmap.
            int width = Math.max(getWidth(), 1);
            int height = Math.max(getHeight(), 1);
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(Color.WHITE);
            canvas.drawPath(mPath, mPaint);
            return bitmap;
        }
    }
}
