/*
 * Draws a square saturation/value panel for one hue: white at top left, the pure hue at top right
 * and black along the bottom edge. setHue stores a new hue and invalidates the view. onDraw then
 * rebuilds the horizontal gradient for that hue and multiplies it with a fixed vertical
 * white-to-black gradient.
 */
package com.britenex.share.mod.colorpickr;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.britenex.share.R;

public class AmbilWarnaKotak extends View {
	float initialHue = 240f;
	Paint paint;
	Shader valueShader;
	Shader hueShader;

	float hue;
	float[] hsvBuffer = new float[3];

	float unitSize;
	float boxSize;
	
	public AmbilWarnaKotak(Context context) {
		this(context, null);
	}
	
	public AmbilWarnaKotak(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	public AmbilWarnaKotak(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		unitSize = context.getResources().getDimension(R.dimen.ambilwarna_satudp);
		// Side length in pixels is 240 times the dimension, e.g. a unit of 1.5 px gives a 360 px
		// square.
		boxSize = initialHue*unitSize;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Paint and the vertical gradient depend only on boxSize, so they are built once on the
		// first draw; the hue gradient changes with hue and is rebuilt each time.
		if(paint == null) {
			paint = new Paint();
			valueShader = new LinearGradient(0,0,0,boxSize,0xFFFFFFFF,0xFF000000, Shader.TileMode.CLAMP);
		}
		hsvBuffer[0] = hue;
		hsvBuffer[1] = 1f;
		hsvBuffer[2] = 1f;
		int hueColor = Color.HSVToColor(hsvBuffer);
		hueShader = new LinearGradient(0,0,boxSize,0,0xFFFFFFFF,hueColor, Shader.TileMode.CLAMP);
		
		// MULTIPLY takes the product per channel, e.g. halfway down the gray is 0.5, so the right
		// edge shows the hue at half brightness.
		ComposeShader shader = new ComposeShader(valueShader, hueShader, PorterDuff.Mode.MULTIPLY);
		paint.setShader(shader);
		
		canvas.drawRect(0, 0, boxSize, boxSize, paint);
	}
	
	void setHue(float hue) {
		this.hue = hue;
		invalidate();
	}
}
