/*
 * A ConstraintLayout that shifts itself vertically by the scroll amounts passed to float. Its
 * direction, type and maximum travel are read from XML attributes at construction. The first float
 * call records the current y as the rest point and derives the limit stopMovementAt from it. Each
 * call then asks the view model for a new y and applies it either at once or through a 200 ms
 * animation. The model keeps the enabled flag and, for ANIMATED, the last scroll direction.
 */
package br.uol.noticias.view.floatablelayout

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet

import androidx.constraintlayout.widget.ConstraintLayout

import br.uol.noticias.R

class FloatableLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private var floatableLayoutViewModel: FloatableLayoutViewModel

    private lateinit var floatableDirection: FloatableDirection
    private lateinit var floatableType: FloatableType

    private var maxMovement: Int = 0

    private var originalY: Float? = null
    private var stopMovementAt: Float = 0F

    /**
     * The attributes are read before the view model exists; a missing float_direction or
     * float_type makes construction throw.
     */
    init {
        init(attrs)
        floatableLayoutViewModel = FloatableLayoutViewModel(FloatableModel())
    }

    private fun getDirection(attrs: AttributeSet?): FloatableDirection {
        val a = context.theme.obtainStyledAttributes(attrs, R.styleable.FloatableLayout, 0, 0)

        try {
            // The -1 default sends a missing attribute into fromInt's else branch, and the catch
            // rethrows it with a message naming the attribute.
            return FloatableDirection.fromInt(a.getInt(R.styleable.FloatableLayout_float_direction, -1))
        } catch (e: Exception) {
            throw IllegalStateException("'float_direction' deve ser definido")
        } finally {
            a.recycle()
        }
    }

    private fun getMaxMovement(attrs: AttributeSet?): Int {
        val a = context.theme.obtainStyledAttributes(attrs, R.styleable.FloatableLayout, 0, 0)

        try {
            // With no attribute, maxMovement is 0, so stopMovementAt equals originalY and the
            // layout never leaves its rest position.
            return a.getDimensionPixelSize(R.styleable.FloatableLayout_float_max_movement, 0)
        } catch (e: Exception) {
            return 0
        } finally {
            a.recycle()
        }
    }

    private fun getType(attrs: AttributeSet?): FloatableType {
        val a = context.theme.obtainStyledAttributes(attrs, R.styleable.FloatableLayout, 0, 0)

        try {
            return FloatableType.fromInt(a.getInt(R.styleable.FloatableLayout_float_type, -1))
        } catch (e: Exception) {
            throw IllegalStateException("'float_type' deve ser definido")
        } finally {
            a.recycle()
        }
    }

    private fun init(attrs: AttributeSet?) {
        floatableDirection = getDirection(attrs)
        floatableType = getType(attrs)
        maxMovement = getMaxMovement(attrs)
    }

    private fun updateMarginAnimated(newY: Float) {
        // Animates from the current y, not from originalY, to newY, setting y on every frame.
        val animation = ValueAnimator.ofFloat(this.y, newY)
        animation.addUpdateListener {
            y = it.animatedValue as Float
            requestLayout()
        }
        animation.duration = 200
        animation.start()
    }

    private fun updateMarginLinear(newY: Float) {
        y = newY
        requestLayout()
    }

    fun enableMovement(enabled: Boolean) {
        floatableLayoutViewModel.enableMovement(enabled)
    }

    fun float(scrollValue: Int) {
        // Captured once, on the first call. Example: y=500, maxMovement=100 and TOP give
        // stopMovementAt=400; BOTTOM would give 600.
        if (originalY == null) {
            originalY = y
            stopMovementAt = if (floatableDirection == FloatableDirection.TOP) {
                originalY!! - maxMovement
            } else {
                originalY!! + maxMovement
            }
        }
        val newY = floatableLayoutViewModel.calculateMovement(
            floatableType,
            floatableDirection,
            originalY!!,
            y,
            scrollValue,
            stopMovementAt
        )
        // Null comes only from ANIMATED, when nothing should move; y is then left unchanged.
        newY?.let {
            when (floatableType) {
                FloatableType.LINEAR -> updateMarginLinear(newY)
                FloatableType.ANIMATED -> updateMarginAnimated(newY)
            }
        }
    }
}
