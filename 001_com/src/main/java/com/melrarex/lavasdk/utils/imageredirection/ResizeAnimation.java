/*
 * Animates a view's layout height between two values. setParams must run before the animation
 * starts; otherwise both fields are 0 and the height is held at 0.
 */
package com.melrarex.lavasdk.utils.imageredirection;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class ResizeAnimation extends Animation {
	private View view;
	private int startHeight, deltaHeight;

	public ResizeAnimation(View view) {
		this.view = view;
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {

		// Going from 100 to 300 px, interpolatedTime 0.5 gives 100+200*0.5=200.
		view.getLayoutParams().height = (int)(startHeight + deltaHeight * interpolatedTime);
		view.requestLayout();
	}

	@Override
	public void setDuration(long duration) {
		super.setDuration(duration);
	}

	public void setParams(int startHeight, int toHeight){
		this.startHeight = startHeight;
		deltaHeight  = toHeight - startHeight;
	}

	@Override
	public boolean willChangeBounds() {

		return true;

	}

}
