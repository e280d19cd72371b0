package com.mimelix.musicslideshow.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows a picture fitted into the view with a crop frame of a fixed ratio over it. Dragging inside
 * the frame moves it and dragging a corner resizes it; the frame stays on the picture. The frame
 * is kept in the picture's own pixels.
 */
public class CropView extends View {

	private static final int MOVE = 4, NONE = -1;
	private static final float MIN_FRAME_WIDTH = 32;

	private Bitmap mBitmap;
	private float mRatio;
	private RectF mFrame = new RectF();
	/** 0 left-top, 1 right-top, 2 left-bottom, 3 right-bottom while resizing; MOVE or NONE. */
	private int mDrag = NONE;
	private float mLastX, mLastY;
	private Paint mPaint = new Paint();

	public CropView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setColor(Color.WHITE);
	}

	/**
	 * Starts with the largest frame of aspectX:aspectY that fits, centred.
	 */
	public void setImage(Bitmap bitmap, int aspectX, int aspectY) {
		mBitmap = bitmap;
		mRatio = aspectX / (float) aspectY;
		float width = Math.min(bitmap.getWidth(), bitmap.getHeight() * mRatio);
		float height = width / mRatio;
		mFrame.set((bitmap.getWidth() - width) / 2, (bitmap.getHeight() - height) / 2,
				(bitmap.getWidth() + width) / 2, (bitmap.getHeight() + height) / 2);
		invalidate();
	}

	public Rect getCropRect() {
		Rect rect = new Rect();
		mFrame.round(rect);
		return rect;
	}

	private float getScale() {
		return Math.min(getWidth() / (float) mBitmap.getWidth(), getHeight() / (float) mBitmap.getHeight());
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float scale = getScale();
		canvas.translate((getWidth() - mBitmap.getWidth() * scale) / 2, (getHeight() - mBitmap.getHeight() * scale) / 2);
		canvas.scale(scale, scale);
		canvas.drawBitmap(mBitmap, 0, 0, null);
		mPaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density / scale);
		canvas.drawRect(mFrame, mPaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float scale = getScale();
		float x = (event.getX() - (getWidth() - mBitmap.getWidth() * scale) / 2) / scale;
		float y = (event.getY() - (getHeight() - mBitmap.getHeight() * scale) / 2) / scale;
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			float reach = 24 * getResources().getDisplayMetrics().density / scale;
			mDrag = mFrame.contains(x, y) ? MOVE : NONE;
			for (int corner = 0; corner < 4; corner++) {
				float cornerX = corner % 2 == 0 ? mFrame.left : mFrame.right;
				float cornerY = corner < 2 ? mFrame.top : mFrame.bottom;
				if (Math.abs(x - cornerX) < reach && Math.abs(y - cornerY) < reach) {
					mDrag = corner;
				}
			}
		} else if (event.getAction() == MotionEvent.ACTION_MOVE && mDrag == MOVE) {
			float dx = Math.max(-mFrame.left, Math.min(x - mLastX, mBitmap.getWidth() - mFrame.right));
			float dy = Math.max(-mFrame.top, Math.min(y - mLastY, mBitmap.getHeight() - mFrame.bottom));
			mFrame.offset(dx, dy);
			invalidate();
		} else if (event.getAction() == MotionEvent.ACTION_MOVE && mDrag != NONE) {
			resizeTo(x, y);
			invalidate();
		}
		mLastX = x;
		mLastY = y;
		return true;
	}

	/**
	 * Keeps the corner opposite the dragged one in place, the ratio, and the frame on the picture.
	 */
	private void resizeTo(float x, float y) {
		boolean left = mDrag % 2 == 0, top = mDrag < 2;
		float anchorX = left ? mFrame.right : mFrame.left;
		float anchorY = top ? mFrame.bottom : mFrame.top;
		float roomX = left ? anchorX : mBitmap.getWidth() - anchorX;
		float roomY = top ? anchorY : mBitmap.getHeight() - anchorY;
		float width = Math.max(Math.abs(x - anchorX), Math.abs(y - anchorY) * mRatio);
		width = Math.min(Math.max(width, MIN_FRAME_WIDTH), Math.min(roomX, roomY * mRatio));
		float height = width / mRatio;
		mFrame.set(left ? anchorX - width : anchorX, top ? anchorY - height : anchorY,
				left ? anchorX : anchorX + width, top ? anchorY : anchorY + height);
	}
}
