/*
 * Image view whose measured height is a fraction of the screen width, fixed once at construction.
 * The fraction defaults to 0.25 and can be set in layout XML with image_size_in_percentage. The
 * width is taken from the parent's measure spec.
 */
package com.melrarex.lavasdk.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Display;
import android.view.WindowManager;
import android.widget.ImageView;

import com.melrarex.lavasdk.R;

public class LRectangularNetworkImageView extends ImageView {

	public LRectangularNetworkImageView(Context context) {
		super(context);

		init(null);
	}

	public LRectangularNetworkImageView(Context context, AttributeSet attrs) {
		super(context, attrs);

		init(attrs);
	}

	public LRectangularNetworkImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		init(attrs);
	}

	private int imageSize = 200;

	private float imageSizePrecentage = 0.25f;

	/**
	 * A 1080 px wide screen at 0.25 gives 270 px; the cast truncates any fraction.
	 */
	private int getImageSize(int combatSize, float imageSizePrecentage){

		return (int)(combatSize*imageSizePrecentage);
	}

	private void init(AttributeSet attrs){

		if (attrs != null) {

			TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.LRectangularNetworkImageView);

			imageSizePrecentage = a.getFloat(R.styleable.LRectangularNetworkImageView_image_size_in_percentage, 0.25f);

			a.recycle();

		}

		Display display = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

		int screenWidth;

		// Display.getSize arrived in API 13; older versions use getWidth.
		if (Build.VERSION.SDK_INT >= 13) {

			Point size = new Point();
			display.getSize(size);
			screenWidth = size.x;

		} else {

			screenWidth = display.getWidth();
		}

		imageSize = getImageSize(screenWidth, imageSizePrecentage);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		try {

			// The superclass onMeasure is not called, so the drawable's own size does not affect
			// the view's size.
			setMeasuredDimension(widthMeasureSpec, imageSize);

		} catch (Exception exception) {

			exception.printStackTrace();
		}
	}
	
	@Override
	public void setImageBitmap(Bitmap bitmap) {
		
		super.setImageBitmap(bitmap);
	}
}
