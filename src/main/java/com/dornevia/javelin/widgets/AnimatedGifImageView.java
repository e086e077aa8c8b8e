/*
 * Image view that either shows ordinary images through ImageView or, after setGifResource, decodes
 * a raw resource into an android.graphics.Movie and draws it frame by frame. setGifResource sets
 * isGif and the scale mode. onMeasure derives scaleX/scaleY and the scaled size from the movie and
 * the measure specs, and onLayout centers that size as offsetX/offsetY. onDraw picks the frame
 * from elapsed uptime and redraws continuously. The overridden setImageResource, setImageURI and
 * setImageDrawable clear isGif, so the inherited drawing takes over again.
 */
package com.dornevia.javelin.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Image view that can play an animated gif from a raw resource, or show other image sources.
 */
public class AnimatedGifImageView extends ImageView {

	/**
	 * True while the movie set by setGifResource should be drawn; the setImage overrides below
	 * reset it.
	 */
	boolean isGif = false;
	private InputStream gifStream;
	private Movie movie;
	/**
	 * Uptime of the first gif frame drawn; 0 means not started, and onDraw fills it in on its
	 * first pass.
	 */
	private long startTime;
	private int scaledWidth;
	private int scaledHeight;
	/**
	 * Offsets that center the scaled movie in the view, set in onLayout from scaledWidth and
	 * scaledHeight.
	 */
	private float offsetY;
	private float offsetX;
	/**
	 * Canvas scale factors used in onDraw, computed in onMeasure according to scaleType.
	 */
	private float scaleY = 1;
	private float scaleX = 1;
	Paint paint;
	private ImageScaleMode scaleType = ImageScaleMode.FIT_CENTER;
	

	public AnimatedGifImageView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		gifStream = null;
		movie = null;
		startTime = 0;
	}

	public AnimatedGifImageView(final Context context) {
		super(context);
		gifStream = null;
		movie = null;
		startTime = 0;
	}

	public AnimatedGifImageView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setGifResource(int id, ImageScaleMode scaleMode) {
		// isGif is set after this line because clearing the bitmap can go through
		// setImageDrawable, which resets isGif.
		this.setImageBitmap(null);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			// Movie drawing needs a software layer, and from Honeycomb on the view may be hardware
			// accelerated, so the layer type is forced.
			setLayerType(LAYER_TYPE_SOFTWARE, null);
		}
		this.scaleType = scaleMode;
		isGif = true;
		gifStream = getContext().getResources().openRawResource(id);
		try {
			// If decodeStream throws, the fallback reads the stream into memory and decodes the
			// bytes instead.
			movie = Movie.decodeStream(gifStream);
		} catch (Exception e) {
			e.printStackTrace();
			byte[] array = readStream(gifStream);
			movie = Movie.decodeByteArray(array, 0, array.length);
		}
		try {
			// The stream is closed after either decode path; a failure to close is only logged.
			gifStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		// paint is created only here, so onDraw relies on setGifResource having run whenever isGif
		// is true.
		paint = new Paint();
	}

	@Override
	public void setImageResource(int resId) {
		isGif = false;
		super.setImageResource(resId);
	}

	@Override
	public void setImageURI(Uri uri) {
		isGif = false;
		super.setImageURI(uri);
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		isGif = false;
		super.setImageDrawable(drawable);
	}

	/**
	 * Copies the stream in 1024-byte chunks until read returns -1; an IOException stops reading
	 * and returns the bytes gathered so far.
	 */
	private static byte[] readStream(InputStream in) {
		// reads all the bytes from a input stream
		ByteArrayOutputStream bo = new ByteArrayOutputStream(1024);
		byte[] buffer = new byte[1024];
		try {
			int read = 0;
			while ((read = in.read(buffer)) >= 0) {
				bo.write(buffer, 0, read);
			}
		} catch (IOException ex) {
			// ignore
		}
		return bo.toByteArray();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (movie != null) {
			final int width = movie.width();
			final int height = movie.height();

			float scaleW = 1.0f;
			// With an AT_MOST or EXACTLY width, scaleW is the width limit over the movie width: a
			// 200-wide movie with a 400 limit gives 2.0.
			if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
				final int maximumWidth = MeasureSpec
						.getSize(widthMeasureSpec);
					scaleW = (float) maximumWidth / (float) width;
				
			}
			Log.d("jerky", "scale: "+scaleW);

			float scaleH = 1.0f;
			// scaleH is the height limit over the movie height: a movie 300 high with a 150 limit
			// gives 0.5, one 150 high with a 300 limit gives 2.0.
			if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
				int maximumHeight = MeasureSpec
						.getSize(heightMeasureSpec);
				if (height > maximumHeight)
					scaleH = (float) maximumHeight / (float) height;
				else
					scaleH = (float)maximumHeight / (float) height;
			}

			// FIT_CENTER takes the smaller factor so the movie fits both limits: scaleW 2.0 and
			// scaleH 0.5 give 0.5. AS_IS keeps 1, and STREACH_TO_FIT follows the width alone.
			switch (scaleType) {
			case FIT_CENTER:
				scaleY = scaleX = Math.min(scaleH, scaleW);
				break;
			case AS_IS:
				scaleY = scaleX = 1;
				break;
			case STREACH_TO_FIT:
				scaleY = scaleX = scaleW;
				break;
			}

			// The measured size is the movie size times the factor, truncated to int: 200 × 0.5
			// gives 100.
			scaledWidth = (int) (width * scaleX);
			scaledHeight = (int) (height * scaleY);

			setMeasuredDimension(scaledWidth, scaledHeight);
		} else {
			// With no movie decoded, the view reports only its suggested minimum size.
			setMeasuredDimension(getSuggestedMinimumWidth(),
					getSuggestedMinimumHeight());
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);

		// Half the leftover space goes on each side: a 300-wide view holding a 100-wide movie
		// gives offsetX 100. The offset is negative when the movie is larger than the view.
		offsetX = (getWidth() - scaledWidth) / 2f;
		offsetY = (getHeight() - scaledHeight) / 2f;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (isGif) {
			long now = SystemClock.uptimeMillis();

			if (startTime == 0) {
				startTime = now;
			}

			if (movie != null) {

				paint.setAntiAlias(true);

				int dur = movie.duration();

				// A zero duration is treated as 1000 ms so the modulo below never divides by zero.
				if (dur == 0) {
					dur = 1000;
				}

				// Elapsed time wraps into the loop: 2500 ms into a 1000 ms movie plays frame time
				// 500.
				int relTime = (int) ((now - startTime) % dur);

				movie.setTime(relTime);

				canvas.save(Canvas.MATRIX_SAVE_FLAG);
				canvas.scale(scaleX, scaleY);
				// The offsets are divided by the scale because the canvas is already scaled, which
				// keeps the centering in view pixels.
				movie.draw(canvas, offsetX / scaleX, offsetY / scaleY);
				canvas.restore();
				// Schedules the next draw right away, so the animation keeps running while isGif
				// stays true.
				invalidate();
			}
		}
	}

}
