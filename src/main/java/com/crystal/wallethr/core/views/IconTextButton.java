/*
 * A clickable LinearLayout that pairs an ImageView icon with a TextView label, both created in
 * code and configured from the IconTextButton XML attributes. The Position value decides
 * orientation and child order, and refreshViews rebuilds the children whenever it changes.
 * onMeasure caps the measured size at the optional maxWidth and maxHeight by measuring a second
 * time with exact specs. Text and icon setters update the existing children in place without
 * rebuilding.
 */
package com.crystal.wallethr.core.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.crystal.wallethr.core.R;

public class IconTextButton extends LinearLayout {
    private TextView textView;
    private ImageView imageIcon;
    private String mText = "Button";
    private Drawable mIcon;
    private Position mPosition = Position.LEFT;

    /**
     * A value of -1 (the attribute default) means no cap; any positive dimension in pixels caps
     * that side.
     */
    private float maxWidth = -1;
    private float maxHeight = -1;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Only re-measures when a cap is set and the first measurement exceeds it; otherwise the
        // first pass stands.
        if (maxWidth > 0 || maxHeight > 0) {
            int measuredWidth = getMeasuredWidth();
            int measuredHeight = getMeasuredHeight();
            int width = measuredWidth;
            if (maxWidth > 0) {
                // Example: maxWidth 120.5 and a measured width of 200 give width 120, since the
                // cast truncates.
                if (measuredWidth > maxWidth) width = (int) maxWidth;
            }
            int height = measuredHeight;
            if (maxHeight > 0) {
                if (measuredHeight > maxHeight) height = (int) maxHeight;
            }

            if (width != measuredWidth || height != measuredHeight) {
                // The second measure runs only when both sizes lie between 0 and 0x40000000;
                // otherwise the uncapped first measurement is kept.
                if (width >= 0 && width <= 0x40000000 && height >= 0 && height <= 0x40000000) {
                    // Measuring again with EXACTLY specs makes the children lay out within the
                    // capped size rather than just clipping the result.
                    super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
                }
            }
        }
    }

    public IconTextButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IconTextButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs);

        textView = new TextView(context);
        imageIcon = new ImageView(context);

        // When attrs is present, this default is replaced by the attribute value, which is null if
        // the text attribute is absent.
        mText = "IconText";


        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.IconTextButton);
            mText = typedArray.getString(R.styleable.IconTextButton_text);
            mIcon = typedArray.getDrawable(R.styleable.IconTextButton_src);
            maxHeight = typedArray.getDimension(R.styleable.IconTextButton_maxHeight, -1);
            maxWidth = typedArray.getDimension(R.styleable.IconTextButton_maxWidth, -1);

            // Maps 0 to 3 onto LEFT, RIGHT, TOP, BOTTOM; any other integer leaves the LEFT
            // default.
            int position = typedArray.getInt(R.styleable.IconTextButton_position, 0);
            switch (position) {
                case 0:
                    mPosition = Position.LEFT;
                    break;
                case 1:
                    mPosition = Position.RIGHT;
                    break;
                case 2:
                    mPosition = Position.TOP;
                    break;
                case 3:
                    mPosition = Position.BOTTOM;
                    break;
            }
            typedArray.recycle();
        }
        setClickable(true);

        textView.setText(mText);

        if (mIcon != null) {
            imageIcon.setImageDrawable(mIcon);
        }

        LayoutParams imageLayout = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Weight 1 gives the icon the leftover space along the orientation while the label keeps
        // its wrapped size; FIT_CENTER then scales the image into that space.
        imageLayout.weight = 1;

        LayoutParams textLayout = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textLayout.weight = 0;

        imageIcon.setLayoutParams(imageLayout);
        textView.setLayoutParams(textLayout);

        imageIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);

        refreshViews();
    }

    private void refreshViews() {
        // Clears the children first so repeated calls re-add the same two views instead of adding
        // them to a parent they already belong to.
        removeAllViews();

        // LEFT and TOP put the icon first; RIGHT, BOTTOM and a null position put the text first,
        // with null laid out vertically like BOTTOM.
        if (mPosition == Position.LEFT || mPosition == Position.TOP) {
            if (mPosition == Position.LEFT) {
                setOrientation(HORIZONTAL);
                setGravity(Gravity.CENTER_VERTICAL);
                textView.setGravity(Gravity.CENTER_VERTICAL);
            } else {
                setOrientation(VERTICAL);
                setGravity(Gravity.CENTER_HORIZONTAL);
                textView.setGravity(Gravity.CENTER_HORIZONTAL);
            }
            addView(imageIcon);
            addView(textView);
        } else {
            if (mPosition == Position.RIGHT) {
                setOrientation(HORIZONTAL);
                setGravity(Gravity.CENTER_VERTICAL);
                textView.setGravity(Gravity.CENTER_VERTICAL);
            } else {
                setOrientation(VERTICAL);
                setGravity(Gravity.CENTER_HORIZONTAL);
                textView.setGravity(Gravity.CENTER_HORIZONTAL);
            }
            addView(textView);
            addView(imageIcon);
        }
    }

    /**
     * Returns the stored string, not what the TextView currently displays.
     */
    public String getText() {
        return mText;
    }

    public void setText(String text) {
        mText = text;
        textView.setText(text);
    }

    public Drawable getIcon() {
        return mIcon;
    }

    /**
     * No rebuild is needed because the ImageView is already a child; only its drawable changes.
     */
    public void setIcon(Drawable icon) {
        mIcon = icon;
        imageIcon.setImageDrawable(icon);
    }

    public void setIcon(int resId) {
        mIcon = getContext().getResources().getDrawable(resId);
        imageIcon.setImageDrawable(mIcon);
    }

    public Position getPosition() {
        return mPosition;
    }

    /**
     * Rebuilding is required here because position changes both orientation and child order.
     */
    public void setPosition(Position position) {
        mPosition = position;
        refreshViews();
    }


    public enum Position {
        LEFT, RIGHT, TOP, BOTTOM
    }
}
