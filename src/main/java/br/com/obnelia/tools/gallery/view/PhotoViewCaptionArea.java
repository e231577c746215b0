/*
 * Paints a vertical three-colour gradient behind this LinearLayout's children, with the middle
 * colour stop aligned to the bottom of the top padding. The gradient is built only after
 * measuring, and only when the top padding or the measured height changes. It is kept in a field,
 * and onDraw paints it across the whole view before the normal drawing runs.
 */
package br.com.obnelia.tools.gallery.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import br.com.obnelia.tools.gallery.R;

public class PhotoViewCaptionArea extends LinearLayout {

	public Paint mPaint;

	public LinearGradient mBackgroundGradient;

	/**
	 * Top padding and height the current gradient was built for; zero when there is no gradient,
	 * so the next positive measurement always rebuilds it.
	 */
	public int mCurrentPaddingTop;
	public int mCurrentHeight;

	public PhotoViewCaptionArea(Context context) {
		super(context);
		init();
	}

	public PhotoViewCaptionArea(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public PhotoViewCaptionArea(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public PhotoViewCaptionArea(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		init();
	}

	private void init() {
		mPaint = new Paint();

		// LinearLayout skips onDraw by default; without this the gradient would never be painted.
		setWillNotDraw(false);
	}

	/**
	 * The middle stop sits at paddingTop / height; for example, a top padding of 40 and a height
	 * of 200 put it at 0.2 of the height.
	 */
	private void updateGradientIfNeed() {
		final int paddingTop = getPaddingTop();
		final int height = getMeasuredHeight();

		// With no top padding or no height there is nothing to fade, so the gradient is dropped
		// and the cached values are cleared.
		if (paddingTop <= 0 || height <= 0) {
			mBackgroundGradient = null;
			mCurrentPaddingTop = 0;
			mCurrentHeight = 0;
		} else if (paddingTop != mCurrentPaddingTop || height != mCurrentHeight) {
			// Definindo as cores
			int[] colors = {
					getResources().getColor(R.color.photo_view_caption_area_gradient_start_color),
					getResources().getColor(R.color.photo_view_caption_area_gradient_middle_color),
					getResources().getColor(R.color.photo_view_caption_area_gradient_end_color)
			};

			// Definindo onde as cores iniciarão
			final float[] positions = {
					0,
					(float) paddingTop / height,
					1
			};

			// O gradiante com as configurações anteriores
			mBackgroundGradient = new LinearGradient(
					0,
					0,
					0,
					height,
					colors,
					positions,
					Shader.TileMode.CLAMP
			);

			// Recorded only after a rebuild, so later measurements with the same padding and
			// height reuse the existing shader.
			mCurrentPaddingTop = paddingTop;
			mCurrentHeight = height;
		}
	}

	@Override
	public void onDraw(Canvas canvas) {
		if (mBackgroundGradient != null) {
			mPaint.setShader(mBackgroundGradient);
			// Uses the laid-out size, while the shader spans 0 to the measured height; CLAMP
			// repeats the end colours beyond that span.
			canvas.drawRect(0, 0, getWidth(), getHeight(), mPaint);
		}

		super.onDraw(canvas);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// Assim que medirmos este componente, devemos garantir que está tudo correto para um gradiente correto
		updateGradientIfNeed();
	}
}
