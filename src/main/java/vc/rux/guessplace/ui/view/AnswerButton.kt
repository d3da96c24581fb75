/*
 * Draws a button with a stroke-only rectangle outline in the primary colour on top of the normal
 * button rendering. Each of the four constructors turns drawing back on and builds the same
 * anti-aliased stroke paint, so onDraw always has borderPaint ready.
 */
package vc.rux.guessplace.ui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.widget.Button
import vc.rux.guessplace.R

class AnswerButton: Button {

	constructor(context: Context?): super(context) {
		// Without this the view could skip onDraw and the border would never appear.
		setWillNotDraw(false)
		borderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
			color = resources.getColor(R.color.primary)
			style = Paint.Style.STROKE
		}
	}

	constructor(context: Context?, attrs: AttributeSet?): super(context, attrs) {
		setWillNotDraw(false)
		borderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
			color = resources.getColor(R.color.primary)
			style = Paint.Style.STROKE
		}
	}

	constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int): super(context, attrs, defStyleAttr) {
		setWillNotDraw(false)
		borderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
			color = resources.getColor(R.color.primary)
			style = Paint.Style.STROKE
		}
	}

	constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int): super(context, attrs, defStyleAttr, defStyleRes) {
		setWillNotDraw(false)
		borderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
			color = resources.getColor(R.color.primary)
			style = Paint.Style.STROKE
		}
	}

	var borderPaint: Paint

	override fun onDraw(canvas: Canvas) {
		super.onDraw(canvas)
		canvas.apply {
			// The rectangle reaches past the view on both sides by the horizontal padding: width
			// 200 with paddings 16 gives x from -16 to 216.
			drawRect(0f-paddingLeft, 0f, width.toFloat() + paddingRight, height.toFloat(), borderPaint)
		}
	}
}
