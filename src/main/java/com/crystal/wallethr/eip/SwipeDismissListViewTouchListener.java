/*
 * Follows one touch gesture at a time. ACTION_DOWN picks the row under the finger and, if the
 * callbacks allow it, starts a velocity tracker. ACTION_MOVE turns the gesture into a swipe once
 * it passes the touch slop mostly sideways, then moves and fades the row. ACTION_UP chooses
 * between dismissing and snapping back. A dismiss slides the row out and then hands it to
 * performDismiss to collapse. A counter of running dismisses holds back the callback until the
 * last collapse ends, so several quick swipes are reported together. The per-gesture fields are
 * cleared by resetTouch after each up or cancel.
 */
package com.crystal.wallethr.eip;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Lets the user swipe a list row sideways to dismiss it. A row that is dragged past half the list
 * width, or flung sideways, slides out and collapses; once every running collapse has ended, the
 * callbacks get the dismissed positions, highest first, and the rows are restored for reuse.
 * Set it with ListView.setOnTouchListener, and its makeScrollListener() as the scroll listener so
 * that no swipe starts while the list scrolls.
 */
public class SwipeDismissListViewTouchListener implements View.OnTouchListener {

    /**
     * What may be dismissed, and what to do once rows were swiped away.
     */
    public interface DismissCallbacks {
        boolean canDismiss(int position);

        /**
         * reverseSortedPositions holds the list positions of the dismissed rows, highest first.
         */
        void onDismiss(ListView listView, int[] reverseSortedPositions);
    }

    private final ListView mListView;
    private final DismissCallbacks mCallbacks;
    /**
     * Touch slop in pixels: the travel a finger needs before a move counts as a drag.
     */
    private final int mSlop;
    private final int mMinFlingVelocity;
    private final int mMaxFlingVelocity;
    /**
     * Duration of every slide-out, snap-back and collapse.
     */
    private final long mAnimationTime;

    /**
     * Starts at 1 so the first touch reads the list width. Any value under 2 is read again,
     * because the list may not have been laid out yet.
     */
    private int mViewWidth = 1;
    /**
     * Rows whose collapse has started, gathered until mDismissAnimationRefCount falls to zero.
     */
    private final List<PendingDismiss> mPendingDismisses = new ArrayList<>();
    /**
     * Raised when a slide-out starts and lowered when its collapse ends; the callback fires only
     * at zero.
     */
    private int mDismissAnimationRefCount = 0;

    private float mDownX;
    private float mDownY;
    private boolean mSwiping;
    /**
     * Signed slop taken off the translation, so the row does not jump by the slop when the swipe
     * begins.
     */
    private int mSwipingSlop;
    private VelocityTracker mVelocityTracker;
    private int mDownPosition = ListView.INVALID_POSITION;
    private View mDownView;
    /**
     * Set while the user drags the list, blocking new downs and moves.
     */
    private boolean mPaused;

    public SwipeDismissListViewTouchListener(ListView listView, DismissCallbacks callbacks) {
        ViewConfiguration configuration = ViewConfiguration.get(listView.getContext());
        mSlop = configuration.getScaledTouchSlop();
        // Sixteen times the system minimum, so only a fast sideways flick dismisses a row that has
        // not been dragged past half the width.
        mMinFlingVelocity = configuration.getScaledMinimumFlingVelocity() * 16;
        mMaxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        mAnimationTime = listView.getContext().getResources().getInteger(android.R.integer.config_shortAnimTime);
        mListView = listView;
        mCallbacks = callbacks;
    }

    /**
     * Pauses swiping while the user scrolls the list, and allows it again once the list rests.
     */
    public AbsListView.OnScrollListener makeScrollListener() {
        return new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                // Only a finger-driven scroll pauses swiping; a fling or the idle state allows it.
                mPaused = scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL;
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        };
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (mViewWidth < 2) {
            mViewWidth = mListView.getWidth();
        }

        switch (motionEvent.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                if (mPaused) {
                    // Returning false lets the list handle the down as usual; the gesture is
                    // claimed only when a move returns true.
                    return false;
                }
                // Raw screen coordinates are used, and findChildAt converts them into the list's
                // space.
                mDownView = findChildAt((int) motionEvent.getRawX(), (int) motionEvent.getRawY());
                if (mDownView != null) {
                    mDownX = motionEvent.getRawX();
                    mDownY = motionEvent.getRawY();
                    mDownPosition = mListView.getPositionForView(mDownView);
                    // A row the callbacks refuse gets no tracker, so the later move and up events
                    // of this gesture are ignored.
                    if (mDownPosition != ListView.INVALID_POSITION && mCallbacks.canDismiss(mDownPosition)) {
                        mVelocityTracker = VelocityTracker.obtain();
                        mVelocityTracker.addMovement(motionEvent);
                    } else {
                        mDownView = null;
                    }
                }
                return false;
            }

            case MotionEvent.ACTION_CANCEL: {
                // No tracker means no dismissible row was touched.
                if (mVelocityTracker == null) {
                    break;
                }
                if (mDownView != null && mSwiping) {
                    // The row slides back. setListener(null) clears a dismiss listener that may
                    // still sit on this view's reused animator.
                    mDownView.animate().translationX(0).alpha(1).setDuration(mAnimationTime).setListener(null);
                }
                resetTouch();
                break;
            }

            case MotionEvent.ACTION_UP: {
                if (mVelocityTracker == null) {
                    break;
                }
                // Measured from the down point, not from the slop-adjusted translation.
                float deltaX = motionEvent.getRawX() - mDownX;
                mVelocityTracker.addMovement(motionEvent);
                // Velocity in pixels per second.
                mVelocityTracker.computeCurrentVelocity(1000);
                float velocityX = mVelocityTracker.getXVelocity();
                float absVelocityX = Math.abs(velocityX);
                float absVelocityY = Math.abs(mVelocityTracker.getYVelocity());
                boolean dismiss = false;
                boolean dismissRight = false;
                // e.g. a list 1080 px wide needs a drag of more than 540 px in either direction.
                if (Math.abs(deltaX) > mViewWidth / 2f && mSwiping) {
                    dismiss = true;
                    dismissRight = deltaX > 0;
                } else if (mMinFlingVelocity <= absVelocityX && absVelocityX <= mMaxFlingVelocity
                        && absVelocityY < absVelocityX && mSwiping) {
                    // A fling counts only in the direction the row was dragged.
                    dismiss = (velocityX < 0) == (deltaX < 0);
                    dismissRight = velocityX > 0;
                }
                if (dismiss && mDownPosition != ListView.INVALID_POSITION) {
                    // Copied into finals because resetTouch clears the fields before the animation
                    // ends.
                    final View downView = mDownView;
                    final int downPosition = mDownPosition;
                    // Counted before the slide starts, so a collapse that ends meanwhile cannot
                    // report early.
                    ++mDismissAnimationRefCount;
                    // Slides a full width off toward the side of the swipe while fading out; the
                    // collapse begins only when this ends.
                    mDownView.animate()
                            .translationX(dismissRight ? mViewWidth : -mViewWidth)
                            .alpha(0)
                            .setDuration(mAnimationTime)
                            .setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    performDismiss(downView, downPosition);
                                }
                            });
                } else if (mDownView != null) {
                    // Not dismissed: the row returns to its place and opacity.
                    mDownView.animate().translationX(0).alpha(1).setDuration(mAnimationTime).setListener(null);
                }
                resetTouch();
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                if (mVelocityTracker == null || mPaused) {
                    break;
                }
                mVelocityTracker.addMovement(motionEvent);
                float deltaX = motionEvent.getRawX() - mDownX;
                float deltaY = motionEvent.getRawY() - mDownY;
                // Becomes a swipe once the horizontal travel exceeds the slop and the vertical
                // travel is under half of it; e.g. with slop 24 and dx 30, dy 14 qualifies but dy
                // 15 does not.
                if (!mSwiping && Math.abs(deltaX) > mSlop && Math.abs(deltaY) < Math.abs(deltaX) / 2) {
                    mSwiping = true;
                    // e.g. dragging right by 30 with slop 24 moves the row by 6.
                    mSwipingSlop = deltaX > 0 ? mSlop : -mSlop;
                    // Keeps the list from taking over the gesture as a scroll.
                    mListView.requestDisallowInterceptTouchEvent(true);
                    // Cancels the row's pressed state and any long click that was pending.
                    MotionEvent cancelEvent = MotionEvent.obtain(motionEvent);
                    cancelEvent.setAction(MotionEvent.ACTION_CANCEL);
                    mListView.onTouchEvent(cancelEvent);
                    cancelEvent.recycle();
                }
                if (mSwiping) {
                    mDownView.setTranslationX(deltaX - mSwipingSlop);
                    // Fully transparent at half the width; e.g. width 1080 and dx 270 give alpha
                    // 0.5.
                    mDownView.setAlpha(Math.max(0f, Math.min(1f, 1f - 2f * Math.abs(deltaX) / mViewWidth)));
                    // Consumes the move so the list neither scrolls nor selects while the row
                    // follows the finger.
                    return true;
                }
                break;
            }
        }
        return false;
    }

    /**
     * Converts screen coordinates to list coordinates and returns the first child whose hit
     * rectangle contains the point, or null if none does.
     */
    private View findChildAt(int rawX, int rawY) {
        Rect rect = new Rect();
        int[] listViewCoords = new int[2];
        mListView.getLocationOnScreen(listViewCoords);
        int x = rawX - listViewCoords[0];
        int y = rawY - listViewCoords[1];
        for (int i = 0; i < mListView.getChildCount(); i++) {
            View child = mListView.getChildAt(i);
            child.getHitRect(rect);
            if (rect.contains(x, y)) {
                return child;
            }
        }
        return null;
    }

    /**
     * Recycles the tracker and clears the gesture state, so the next down starts fresh.
     */
    private void resetTouch() {
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
        }
        mVelocityTracker = null;
        mDownX = 0;
        mDownY = 0;
        mDownView = null;
        mDownPosition = ListView.INVALID_POSITION;
        mSwiping = false;
    }

    /**
     * One collapsed row waiting for the batched callback.
     */
    private static class PendingDismiss implements Comparable<PendingDismiss> {
        final int position;
        final View view;
        /** The row's layout height before the collapse, e.g. WRAP_CONTENT. */
        final int height;

        PendingDismiss(int position, View view, int height) {
            this.position = position;
            this.view = view;
            this.height = height;
        }

        @Override
        public int compareTo(PendingDismiss other) {
            // Highest position first.
            return other.position - position;
        }
    }

    /**
     * Collapses the swiped row. When the last running collapse ends, the callbacks get all
     * dismissed positions at once and every collapsed row gets its height, alpha and offset back,
     * since the list reuses row views.
     */
    private void performDismiss(final View dismissView, final int dismissPosition) {
        // Read before the collapse: originalHeight is the pixel height to animate from, and
        // layoutHeight is the layout value to restore afterwards.
        final ViewGroup.LayoutParams lp = dismissView.getLayoutParams();
        final int originalHeight = dismissView.getHeight();
        final int layoutHeight = lp.height;

        // Shrinks the row's height from its measured pixels down to 1 px over the animation time.
        ValueAnimator animator = ValueAnimator.ofInt(originalHeight, 1).setDuration(mAnimationTime);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                --mDismissAnimationRefCount;
                // Other rows are still collapsing; the last one to end reports for all of them.
                if (mDismissAnimationRefCount > 0) {
                    return;
                }
                // Highest first, so removing items in that order leaves the lower positions valid;
                // e.g. dismissing 2 and 5 gives [5, 2].
                Collections.sort(mPendingDismisses);
                int[] dismissPositions = new int[mPendingDismisses.size()];
                for (int i = 0; i < mPendingDismisses.size(); i++) {
                    dismissPositions[i] = mPendingDismisses.get(i).position;
                }
                mCallbacks.onDismiss(mListView, dismissPositions);

                for (PendingDismiss pendingDismiss : mPendingDismisses) {
                    pendingDismiss.view.setAlpha(1f);
                    pendingDismiss.view.setTranslationX(0);
                    ViewGroup.LayoutParams params = pendingDismiss.view.getLayoutParams();
                    params.height = pendingDismiss.height;
                    pendingDismiss.view.setLayoutParams(params);
                }
                // Cleared so the next batch starts empty.
                mPendingDismisses.clear();
            }
        });
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // Each frame writes the new height and reapplies the params, which triggers a new
                // layout.
                lp.height = (Integer) valueAnimator.getAnimatedValue();
                dismissView.setLayoutParams(lp);
            }
        });

        // Added before the animation starts, so the row is already listed when its own collapse
        // ends.
        mPendingDismisses.add(new PendingDismiss(dismissPosition, dismissView, layoutHeight));
        animator.start();
    }
}
