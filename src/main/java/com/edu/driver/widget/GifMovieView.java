/*
 * Plays an animated GIF resource, scaled to fit and centered. setMovieResource decodes the
 * resource as a Movie and falls back to a still Bitmap when that fails. onDraw advances the movie
 * by the time since its first drawn frame and invalidates itself to keep animating, while a still
 * image is simply drawn on each pass.
 */
package com.edu.driver.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.io.InputStream;

/**
 * 播放GIF图片的View；无法解码为动画时显示图片的第一帧
 */
public class GifMovieView extends View {
	/** 没有时长的GIF按此时长循环 */
	private static final int DEFAULT_MOVIE_DURATION = 1000;

	private Movie mMovie;
	private Bitmap mBitmap;
	/**
	 * Uptime of the first frame drawn after a resource was set; 0 means not started yet.
	 */
	private long mMovieStart;

	public GifMovieView(Context context) {
		this(context, null);
	}

	public GifMovieView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public GifMovieView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Movie只能在软件绘制下显示
		setLayerType(View.LAYER_TYPE_SOFTWARE, null);
	}

	/**
	 * 设置要播放的GIF资源
	 */
	public void setMovieResource(int movieResId) {
		InputStream is = getResources().openRawResource(movieResId);
		mMovie = Movie.decodeStream(is);
		if (mMovie == null) {
			mBitmap = BitmapFactory.decodeResource(getResources(), movieResId);
		} else {
			mBitmap = null;
		}
		// Resetting the start time makes the next draw begin the new animation from its first
		// frame.
		mMovieStart = 0;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (mMovie != null) {
			long now = SystemClock.uptimeMillis();
			if (mMovieStart == 0) {
				mMovieStart = now;
			}
			int duration = mMovie.duration();
			if (duration == 0) {
				duration = DEFAULT_MOVIE_DURATION;
			}
			// Elapsed time wraps modulo the duration; e.g. 2500 ms into a 1000 ms GIF shows the
			// frame at 500 ms.
			mMovie.setTime((int) ((now - mMovieStart) % duration));
			drawCentered(canvas, mMovie.width(), mMovie.height());
			// Requesting another draw from inside onDraw keeps the animation running for as long
			// as the view is drawn.
			invalidate();
		} else if (mBitmap != null) {
			drawCentered(canvas, mBitmap.getWidth(), mBitmap.getHeight());
		}
	}

	/**
	 * 按比例缩放到View大小，居中绘制当前帧
	 */
	private void drawCentered(Canvas canvas, int width, int height) {
		// The smaller ratio fits the whole frame inside the view while keeping proportions. For
		// example, a 200x100 frame in a 400x400 view gets scale 2 and is moved down by (400-200)/2
		// = 100.
		float scale = Math.min((float) getWidth() / width, (float) getHeight() / height);
		// save and restore keep this translation and scale from affecting later drawing on the
		// same canvas.
		canvas.save();
		canvas.translate((getWidth() - width * scale) / 2, (getHeight() - height * scale) / 2);
		canvas.scale(scale, scale);
		if (mMovie != null) {
			mMovie.draw(canvas, 0, 0);
		} else {
			canvas.drawBitmap(mBitmap, 0, 0, null);
		}
		canvas.restore();
	}
}
