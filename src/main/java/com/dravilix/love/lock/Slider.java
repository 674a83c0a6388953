/*
 * Custom view showing an arrow bitmap that the user drags sideways. Dragging it to within offset
 * pixels of the right edge calls LockListeners.unLocked, and releasing it short of that snaps it
 * back to the start. onDraw records the view size used by the bounds checks, so touches before the
 * first draw compare against a width of 0. The listener must be set through setOnLockListener
 * before a drag can reach the edge.
 */
package com.dravilix.love.lock;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.Region;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

public final class Slider extends View {

	final int mImageWidth = 73;
	final int mImageHeight = 48;

	Rect mRect;
	Region mImageRegion;

	boolean canImageMove;
	Rect mImagePosition;

	int prevX, prevY;
	int mScreenHeight, mScreenWidth;

	LockListeners listeners;

	static final int TOUCH_MODE_TAP = 1;
	static final int TOUCH_MODE_DOWN = 2;

	/**
	 * Margin in pixels. It is the arrow's resting left and top inset, and also the distance from
	 * the right edge that counts as unlocked.
	 */
	private int offset = 10;
	Bitmap bitmap;

	public Slider(Context _context, AttributeSet attrs) {
		super(_context, attrs);
		bitmap = BitmapFactory.decodeResource(_context.getResources(),
				R.drawable.arrow);
		init();
		canImageMove = false;

	}

	/**
	 * Resets the arrow to its resting rectangle at (offset, offset), sized to the bitmap, and sets
	 * the hit region to match.
	 */
	void init() {
		mImagePosition = new Rect(offset, offset, offset + bitmap.getWidth(),
				offset + bitmap.getHeight());
		mImageRegion = new Region();
		mImageRegion.set(mImagePosition);
	}

	@Override
	public boolean onTouchEvent(MotionEvent _event) {
		int[] location = new int[2];
		this.getLocationInWindow(location);
		// Converts raw touch coordinates into this view's frame by subtracting its position in the
		// window, matching mImagePosition.
		int x = (int) _event.getRawX() - location[0];
		int y = (int) _event.getRawY() - location[1];
		switch (_event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			this.prevX = x;
			this.prevY = y;
			// A drag only starts if the press lands on the arrow itself.
			if (mImageRegion.contains(x, y)) {
				this.prevX = x;
				this.prevY = y;
				canImageMove = true;
			}
			break;
		case MotionEvent.ACTION_UP:
			canImageMove = false;
			// Snaps back unless the arrow sits at the left edge or reached the unlock zone. For
			// example, with width 720 and offset 10, a right edge of 700 is below 710, so the
			// arrow resets.
			if ((mImagePosition.left > 0)
					&& (mImagePosition.right < (mScreenWidth - offset))) {
				init();
				invalidate();
			}
			Log.e("Tag", "Left:" + mImagePosition.left + " Right:"
					+ mImagePosition.right + " Half Screen:" + (mScreenWidth / 2));

			break;
		case MotionEvent.ACTION_MOVE:
			if (canImageMove) {
				int dx = x - this.prevX;
				// The move is applied only if the arrow stays inside the view. Vertical movement
				// is ignored, because top and bottom are kept.
				if ((mImagePosition.left + dx > 0)
						&& (mImagePosition.right + dx < mScreenWidth)) {
					mImagePosition.left = mImagePosition.left + dx;
					mImagePosition.top = mImagePosition.top;
					mImagePosition.right = mImagePosition.left
							+ bitmap.getWidth();
					mImagePosition.bottom = mImagePosition.bottom;
					mImageRegion.set(mImagePosition);
					this.prevX = x;
					this.prevY = y;

					invalidate();
				}
				// Unlock threshold: with width 720 and offset 10, any right+dx of 710 or more
				// fires unLocked.
				if ((mImagePosition.left + dx > 0)
						&& (mImagePosition.right + dx >= (mScreenWidth - offset))) {
					listeners.unLocked();
					return false;
				}
			}
			break;
		}
		return true;
	}

	@Override
	public void onDraw(Canvas canvas) {
		canvas.drawBitmap(bitmap, null, mImagePosition, null);
		// The sizes are captured here so the touch bounds follow the laid-out view.
		mScreenHeight = this.getHeight();
		mScreenWidth = this.getWidth();
	}

	public void setOnLockListener(LockListeners mLockListener) {
		listeners = mLockListener;
	}

	@Override
	public boolean isInEditMode() {
		return super.isInEditMode();
	}
}
