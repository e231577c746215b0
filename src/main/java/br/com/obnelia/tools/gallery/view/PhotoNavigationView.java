package br.com.obnelia.tools.gallery.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewConfiguration;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import br.com.obnelia.tools.gallery.R;

/**
 * {@link ImageView} customizado para permitir
 * zoom e arrasto da imagem
 */
public class PhotoNavigationView extends ImageView {

	/**
	 * Used for both double-tap animations, in milliseconds.
	 */
	public static final long IMAGE_SCALING_ANIMATION_DURATION = 300L;

	/**
	 * Marks that no pointer is being tracked, set after ACTION_UP or ACTION_CANCEL.
	 */
	public static final int INVALID_POINTER_ID = -1;

	public float mOriginalPosX;

	public float mOriginalPosY;

	public float mOriginalScaleFactor;

	public float mMaxScaleFactor;

	public float mPosX;

	public float mPosY;

	public float mStartTouchX;

	public float mStartTouchY;

	public float mLastTouchX;

	public float mLastTouchY;

	public float mScaleFactor;

	public int mActivePointerId;

	public boolean mIsScaleInProgress;

	public ScaleGestureDetector mScaleDetector;
	public GestureDetector mDoubleTapDetector;

	public Paint mPaint;

	public Matrix mPhotoMatrix;

	/**
	 * Bitmap que terá o aplicado o efeito do {@link Matrix}
     */
	public Bitmap mBitmap;

	public PhotoNavigationView(Context context) {
		super(context);
		init();
	}

	public PhotoNavigationView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public PhotoNavigationView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public PhotoNavigationView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		init();
	}

	/**
	 * Every constructor calls this, so detectors, paint, matrix and the zoom limit exist before
	 * any touch or draw.
	 */
	private void init() {
		// Cria os elementos para "desenhar" o Bitmap na View
		mPaint = new Paint();
		mPhotoMatrix = new Matrix();

		// Inicia os gesture detectors
		mScaleDetector = new ScaleGestureDetector(getContext(), new ScaleGestureListener());
		mDoubleTapDetector = new GestureDetector(getContext(), new DoubleTapGestureListener());

		// Captura no resource o fator máximo de zoom das imagens
		TypedValue resolveValue = new TypedValue();
		// The maximum zoom comes from a dimen resource read as a raw float, so the resource must
		// hold a plain float value.
		getResources().getValue(R.dimen.max_scale_factor, resolveValue, true);
		mMaxScaleFactor = resolveValue.getFloat();
	}

	/**
	 * Fits the whole bitmap to the display, not to this view. For example, a 2000x1000 bitmap on a
	 * 1080x1920 screen gets a scale of 0.54, is 540 tall and is placed at y = (1920 - 540) / 2 =
	 * 690. With no bitmap, an empty bitmap or a zero-sized screen, everything is zero.
	 */
	private void resetDrawParams() {
		int screenWidth = getResources().getDisplayMetrics().widthPixels;
		int screenHeight = getResources().getDisplayMetrics().heightPixels;

		// Devemos definir os parâmetros para apresentarmos a imagem corretamente
		// uma vez redimencionada e centralizada em relação a visão horizontal e vertical
		if (mBitmap != null && screenWidth != 0 && screenHeight != 0) {
			int bitmapWidth = mBitmap.getWidth();
			int bitmapHeight = mBitmap.getHeight();
			if (bitmapWidth > 0 && bitmapHeight > 0) {
				boolean isSquare = bitmapWidth == bitmapHeight;
				// A square image on a portrait screen is fitted to the width. Any image wider in
				// aspect than the screen is fitted to the width as well.
				if ((isSquare && screenWidth < screenHeight)
						|| (long) bitmapWidth * screenHeight > (long) bitmapHeight * screenWidth) {
					mOriginalScaleFactor = (float) screenWidth / bitmapWidth;
					mOriginalPosX = 0;
					float size = bitmapHeight * mOriginalScaleFactor;
					mOriginalPosY = (screenHeight - size) / 2;
				} else {
					mOriginalScaleFactor = (float) screenHeight / bitmapHeight;
					float size = bitmapWidth * mOriginalScaleFactor;
					mOriginalPosX = (screenWidth - size) / 2;
					mOriginalPosY = 0;
				}
			} else {
				mOriginalScaleFactor = 0.0f;
				mOriginalPosX = 0.0f;
				mOriginalPosY = 0.0f;
			}
		} else {
			mOriginalScaleFactor = 0.0f;
			mOriginalPosX = 0.0f;
			mOriginalPosY = 0.0f;
		}

		// Zoom and pan start from the fitted state, which is what isScaled and the restore
		// animation compare against.
		mScaleFactor = mOriginalScaleFactor;
		mPosX = mOriginalPosX;
		mPosY = mOriginalPosY;
	}

	/**
	 * Returns false without changing anything when there is no bitmap or the scale is outside
	 * [original, max]. With translate and source, x and y are absolute positions, as used by the
	 * animations. With translate only, they are drag deltas and are clamped so the image edges
	 * stay outside the view. Without translate, it zooms around the image centre.
	 */
	private boolean transformImage(float newScaleFactor, boolean translate, boolean source, float x, float y) {
		if (mBitmap != null && newScaleFactor >= mOriginalScaleFactor && newScaleFactor <= mMaxScaleFactor) {
			boolean scaled = false;

			float currentScaleFactor = mScaleFactor;
			mScaleFactor = newScaleFactor;

			float currentBitmapScaledWidth = mBitmap.getWidth() * currentScaleFactor;
			float currentBitmapScaledHeight = mBitmap.getHeight() * currentScaleFactor;

			if (translate) {
				// A largura também conta, pois se o fator máximo de zoom for menor do que a largura da tela, não poderemos dar zoom de
				// jeito algum
				boolean maxZoomAllowWidth = mBitmap.getWidth() * mMaxScaleFactor > getMeasuredWidth();

				// A altura também conta, pois se o fator máximo de zoom for menor do que a altura da tela, não poderemos dar zoom de
				// jeito algum
				boolean maxZoomAllowHeight = mBitmap.getHeight() * mMaxScaleFactor >= getMeasuredHeight();

				float bitmapCurrentlyStartX = mPosX + x;
				float bitmapCurrentlyStartY = mPosY + y;

				if (source) {
					scaled = true;
					mPosX = x;
				} else {
					if (maxZoomAllowWidth) {
						float bitmapCurrentlyEndX = bitmapCurrentlyStartX + currentBitmapScaledWidth;

						float deviceWidth = getMeasuredWidth();
						float realImageWidth = currentBitmapScaledWidth - deviceWidth;

						if (realImageWidth >= 0) {
							if (bitmapCurrentlyStartX <= 0 && bitmapCurrentlyEndX >= deviceWidth) {
								// Pode mover pra esquerda e direita sem corre o risco de espaço vazio
								scaled = true;
								mPosX = bitmapCurrentlyStartX;
							} else if (mPosX < 0 && bitmapCurrentlyStartX > 0) {
								// Se começou com um lado vazio, trava e não volta pra "poder mover" :)
								scaled = true;
								mPosX = 0;
							} else if (bitmapCurrentlyStartX < 0 && bitmapCurrentlyEndX < deviceWidth) {
								// Se ele esta passando a borda esquerda, valida se tem realmente menos
								// para ficar menos do que zero, se tiver, passa ele do suficiente para não ter borda
								mPosX = deviceWidth - bitmapCurrentlyEndX + bitmapCurrentlyStartX;
							}
						}
					}
				}

				if (source) {
					mPosY = y;
				} else {
					if (maxZoomAllowHeight) {
						float bitmapCurrentlyEndY = bitmapCurrentlyStartY + currentBitmapScaledHeight;

						float deviceHeight = getMeasuredHeight();
						float realImageHeight = currentBitmapScaledHeight - deviceHeight;

						if (realImageHeight >= 0) {
							if (bitmapCurrentlyStartY <= 0 && bitmapCurrentlyEndY >= deviceHeight) {
								// Pode mover pra baixo e pra cima tranquillo, sem medo
								scaled = true;
								mPosY = bitmapCurrentlyStartY;
							} else if (mPosY < 0 && bitmapCurrentlyStartY > 0) {
								// Se começou com um lado vazio, trava e não volta pra "poder mover" :)
								scaled = true;
								mPosY = 0;
							} else if (bitmapCurrentlyStartY < 0 && bitmapCurrentlyEndY < deviceHeight) {
								// Se ele esta passando a borda de cima, valida se tem realmente menos
								// para ficar menos do que zero, se tiver, passa ele do suficiente para não ter borda
								mPosY = deviceHeight - bitmapCurrentlyEndY + bitmapCurrentlyStartY;
							}
						}
					}
				}
			} else {
				float targetBitmapScaledWidth = mBitmap.getWidth() * newScaleFactor;
				float targetBitmapScaledHeight = mBitmap.getHeight() * newScaleFactor;

				float translationForScaleFactorX = targetBitmapScaledWidth - currentBitmapScaledWidth;
				float translationForScaleFactorY = targetBitmapScaledHeight - currentBitmapScaledHeight;

				// Moving back by half the growth keeps the centre fixed. For example, width 1000
				// to 1500 at scale 1 to 1.5 moves the left edge by -250.
				float targetPosX = mPosX - translationForScaleFactorX / 2;
				float targetPosY = mPosY - translationForScaleFactorY / 2;

				float bitmapTargetEndX = targetPosX + targetBitmapScaledWidth;
				float bitmapTargetEndY = targetPosY + targetBitmapScaledHeight;

				float targetX;
				if (targetBitmapScaledWidth >= getMeasuredWidth()) {
					if (targetPosX >= 0.0f) {
						// Resolvendo cenário em que iremos criar um espaço vazio a esquerda
						// da imagem ao dar zoom
						targetX = 0.0f;
					} else if (bitmapTargetEndX <= getMeasuredWidth()){
						// Resolvendo cenário em que iremos criar um espaço vazio a direita
						// da imagem ao dar zoom
						targetX = getMeasuredWidth() - targetBitmapScaledWidth;
					} else {
						targetX = targetPosX;
					}
				} else {
					// O que fazer quando a imagem é menor do que a área visivel
					float spaceLeft = getMeasuredWidth() - bitmapTargetEndX + targetPosX;
					targetX = spaceLeft / 2.0f;
				}

				float targetY;
				if (targetBitmapScaledHeight >= getMeasuredHeight()) {
					if (targetPosY >= 0.0f) {
						// Resolvendo cenário em que iremos criar um espaço vazio acima
						// da imagem ao dar zoom
						targetY = 0.0f;
					} else if (bitmapTargetEndY <= getMeasuredHeight()) {
						// Resolvendo cenário em que iremos criar um espaço vazio abaixo
						// da imagem ao dar zoom
						targetY = getMeasuredHeight() - targetBitmapScaledHeight;
					} else {
						targetY = targetPosY;
					}
				} else {
					// O que fazer quando a imagem é menor do que a área visivel
					float spaceTop = getMeasuredHeight() - bitmapTargetEndY + targetPosY;
					targetY = spaceTop / 2.0f;
				}

				mPosX = targetX;
				mPosY = targetY;

				scaled = true;
			}

			return scaled;
		}

		return false;
	}

	/**
	 * This is an exact float comparison. The restore animation ends on the exact original values
	 * so that this becomes false again.
	 */
	public boolean isScaled() {
		return mOriginalScaleFactor != mScaleFactor;
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();

		if (mBitmap != null) {
			// mBitmap is always a private copy made in setImageBitmap, so recycling it leaves the
			// caller's bitmap untouched.
			mBitmap.recycle();
		}
	}

	@Override
	public void onDraw(Canvas canvas) {
		if (mBitmap != null) {
			// Limpando a atual matriz
			mPhotoMatrix.reset();

			// Aplicando o fator de escala e de translação da imagem
			// Essa ordem deve ser respeitada, pois a translação de posição depende do fator de escala
			mPhotoMatrix.postScale(mScaleFactor, mScaleFactor);
			mPhotoMatrix.postTranslate(mPosX, mPosY);

			// Desenhando o bitmap com o deslocamento e redimencionamento da imagem
			canvas.drawBitmap(mBitmap, mPhotoMatrix, mPaint);
		}
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// Every measure pass discards the current zoom and pan.
		resetDrawParams();
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The scale detector sees every event. Double taps are only detected outside a pinch, so
		// the two fingers of a pinch are not read as taps.
		mScaleDetector.onTouchEvent(event);

		if (!mScaleDetector.isInProgress()) {
			mDoubleTapDetector.onTouchEvent(event);
		}

		final int action = event.getAction();
		switch (action & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN: {
				final float x = event.getX();
				final float y = event.getY();

				mStartTouchX = x;
				mStartTouchY = y;

				mLastTouchX = x;
				mLastTouchY = y;

				mActivePointerId = event.getPointerId(0);
				break;
			}

			case MotionEvent.ACTION_MOVE: {
				// Find the index of the active pointer and fetch its position
				final int pointerIndex = event.findPointerIndex(mActivePointerId);
				final float x = event.getX(pointerIndex);
				final float y = event.getY(pointerIndex);

				int touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
				// The slop is measured from the first touch, so small jitter never pans the image.
				// Once past the slop, each move pans only by its own delta.
				boolean moveMinimumX = Math.abs(mStartTouchX - x) >= touchSlop;
				boolean moveMinimumY = Math.abs(mStartTouchY - y) >= touchSlop;
				boolean moveMinimum = moveMinimumX || moveMinimumY;

				if (!mIsScaleInProgress && moveMinimum) {
					final float dx = x - mLastTouchX;
					final float dy = y - mLastTouchY;

					if (transformImage(mScaleFactor, true, false, dx, dy)) {
						invalidate();
					}
				}

				// This is updated even when no drag happened, so the first real pan does not jump
				// by the movement accumulated inside the slop.
				mLastTouchX = x;
				mLastTouchY = y;
				break;
			}

			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL: {
				mIsScaleInProgress = false;
				mActivePointerId = INVALID_POINTER_ID;
				break;
			}

			case MotionEvent.ACTION_POINTER_UP: {
				mIsScaleInProgress = false;

				final int pointerIndex = (action & MotionEvent.ACTION_POINTER_INDEX_MASK)
						>> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
				final int pointerId = event.getPointerId(pointerIndex);

				if (pointerId == mActivePointerId) {
					// This was our active pointer going up. Choose a new
					// active pointer and adjust accordingly.
					final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
					mLastTouchX = event.getX(newPointerIndex);
					mLastTouchY = event.getY(newPointerIndex);
					mActivePointerId = event.getPointerId(newPointerIndex);
				}
				break;
			}
		}

		// Consuming every event keeps the rest of the gesture stream coming to this view.
		return true;
	}

	@Override
	public void setImageBitmap(Bitmap bitmap) {
		if (mBitmap != null) {
			mBitmap.recycle();
		}

		if (bitmap == null) {
			mBitmap = null;
		} else {
			// The view keeps its own mutable copy, so it owns what it recycles.
			mBitmap = bitmap.copy(bitmap.getConfig(), true);
		}

		// A new image always starts unzoomed and fitted.
		resetDrawParams();

		invalidate();
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		setImageBitmap(drawableToBitmap(drawable));
	}

	private static Bitmap drawableToBitmap(Drawable drawable) {
		if (drawable == null) {
			return null;
		}
		if (drawable instanceof BitmapDrawable) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		int width = Math.max(drawable.getIntrinsicWidth(), 1);
		int height = Math.max(drawable.getIntrinsicHeight(), 1);
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Rect bounds = drawable.copyBounds();
		drawable.setBounds(0, 0, width, height);
		drawable.draw(new Canvas(bitmap));
		drawable.setBounds(bounds);
		return bitmap;
	}

	@Override
	public void setImageResource(int resId) {
		Drawable drawable = ContextCompat.getDrawable(getContext(), resId);
		setImageDrawable(drawable);
	}

	public class DoubleTapGestureListener extends GestureDetector.SimpleOnGestureListener {

		private DoubleTapGestureListener() {
		}

		@Override
		public boolean onDoubleTap(MotionEvent e) {
			if (mBitmap != null) {
				Animation animation;
				// A double tap toggles the zoom. Any zoom returns to the fitted state; only the
				// exact fitted state zooms to the maximum.
				if (mScaleFactor != mOriginalScaleFactor) {
					animation = new RestoreImageSizeAnimation();
				} else {
					animation = new MaxZoomImageAnimation();
				}

				animation.setDuration(IMAGE_SCALING_ANIMATION_DURATION);

				startAnimation(animation);
			}

			return true;
		}

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			// This fires only after the double-tap window has passed, so a double tap never also
			// clicks.
			PhotoNavigationView.super.performClick();
			return true;
		}
	}

	public class ScaleGestureListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

		private ScaleGestureListener() {
		}

		@Override
		public boolean onScale(ScaleGestureDetector detector) {
			mIsScaleInProgress = true;

			// Pegando o fator de escala atual
			float scaleFactor = mScaleFactor;
			scaleFactor *= detector.getScaleFactor();

			// The scale is clamped here because transformImage rejects any value outside
			// [original, max] and would ignore the gesture.
			if (scaleFactor < mOriginalScaleFactor) {
				// Pode ser importante em algum momento quando a imagem já é a maior possível,
				// simplesmente para não correr o risco de ter espaço vazio
				scaleFactor = mOriginalScaleFactor;
			} else if (scaleFactor > mMaxScaleFactor) {
				// Não idependentemente a imagem não pode ser muito grande para não formar espaço vazio na tela
				scaleFactor = mMaxScaleFactor;
			}

			// Verifica se houve alguma mudança na imagem e se realmente deve ser atualizada
			boolean scaled = transformImage(scaleFactor, false, false, 0.0f, 0.0f);

			if (scaled) {
				invalidate();
			}

			return scaled;
		}
	}

	public class MaxZoomImageAnimation extends Animation {

		public final float mStartScaleFactor;
		public final float mScaleFactorDiff;

		public final float mStartX;
		public final float mStartY;

		public final float mDiffX;
		public final float mDiffY;

		public final float mEndX;
		public final float mEndY;

		public MaxZoomImageAnimation() {
			mStartScaleFactor = mScaleFactor;
			mScaleFactorDiff = mMaxScaleFactor - mScaleFactor;

			mStartX = mPosX;
			mStartY = mPosY;

			// Calculando a posição x e y onde iremos terminar a imagem ao chegar no zoom máximo
			mEndX = (getMeasuredWidth() - mMaxScaleFactor * mBitmap.getWidth()) / 2;
			mEndY = (getMeasuredHeight() - mMaxScaleFactor * mBitmap.getHeight()) / 2;

			mDiffX = mEndX - mStartX;
			mDiffY = mEndY - mStartY;

			setInterpolator(new DecelerateInterpolator());
		}

		@Override
		public void applyTransformation(float interpolatedTime, Transformation t) {
			float scaleFactor;
			float x;
			float y;

			// The last frame uses the exact target values so that float drift from the
			// interpolation cannot leave the image slightly off.
			if (interpolatedTime == 1) {
				// Setando para terminar com os valores exatos
				scaleFactor = mMaxScaleFactor;
				x = mEndX;
				y = mEndY;
			} else {
				scaleFactor = mStartScaleFactor + mScaleFactorDiff * interpolatedTime;
				x = mStartX + mDiffX * interpolatedTime;
				y = mStartY + mDiffY * interpolatedTime;
			}

			// Verifica se houve alguma mudança na imagem e se realmente deve ser atualizada
			if (transformImage(scaleFactor, true, true, x, y)) {
				invalidate();
			}
		}
	}

	public class RestoreImageSizeAnimation extends Animation {

		public final float mStartScaleFactor;
		public final float mScaleFactorDiff;

		public final float mStartX;
		public final float mStartY;

		public final float mDiffX;
		public final float mDiffY;

		public RestoreImageSizeAnimation() {
			mStartScaleFactor = mScaleFactor;
			mScaleFactorDiff = mScaleFactor - mOriginalScaleFactor;

			mStartX = mPosX;
			mStartY = mPosY;

			mDiffX = mStartX - mOriginalPosX;
			mDiffY = mStartY - mOriginalPosY;

			setInterpolator(new DecelerateInterpolator());
		}

		@Override
		public void applyTransformation(float interpolatedTime, Transformation t) {
			float scaleFactor;
			float x;
			float y;

			if (interpolatedTime == 1) {
				// Setando para terminar com os valores exatos
				scaleFactor = mOriginalScaleFactor;
				x = mOriginalPosX;
				y = mOriginalPosY;
			} else {
				scaleFactor = mStartScaleFactor - mScaleFactorDiff * interpolatedTime;
				x = mStartX - mDiffX * interpolatedTime;
				y = mStartY - mDiffY * interpolatedTime;
			}

			// Verifica se houve alguma mudança na imagem e se realmente deve ser atualizada
			if (transformImage(scaleFactor, true, true, x, y)) {
				invalidate();
			}
		}
	}
}
