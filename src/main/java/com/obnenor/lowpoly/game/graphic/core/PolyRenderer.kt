/*
 * Draws a list of shapes with OpenGL ES 2.0 through four layers, steered by commands that
 * GlCommandRenderer hands to processCommand. A shapes command flattens every sub-path and its
 * holes into point lists and gives the result to each layer. A fill command marks one shape filled
 * and pushes the list to the layers again. Other commands set the zoom transform, the blend color,
 * the highlight index, weight and alpha, or answer on a subject. Each frame clears to the
 * background color, runs the base renderer's frame work, then draws the layers.
 */
package com.obnenor.lowpoly.game.graphic.core

import android.opengl.GLES20
import android.opengl.Matrix
import androidx.core.content.res.ResourcesCompat
import com.obnenor.lowpoly.R
import com.obnenor.lowpoly.contour.BaseLayer
import com.obnenor.lowpoly.contour.FillLayer
import com.obnenor.lowpoly.contour.HighlightLayer
import com.obnenor.lowpoly.contour.LineRenderer
import com.obnenor.lowpoly.contour.TextLabelRenderer
import com.obnenor.lowpoly.gl.FpsCounter
import com.obnenor.lowpoly.gl.GlCommand
import com.obnenor.lowpoly.gl.GlCommandRenderer
import com.obnenor.lowpoly.pathflatten.PathPointExtractor
import com.obnenor.lowpoly.processing.color.ColorChannels
import com.obnenor.lowpoly.processing.command.SignalDoneCommand
import com.obnenor.lowpoly.processing.command.FilledShapesCommand
import com.obnenor.lowpoly.processing.command.BlendCommand
import com.obnenor.lowpoly.processing.command.HighlightCommand
import com.obnenor.lowpoly.processing.command.HighlightAlphaCommand
import com.obnenor.lowpoly.processing.command.FillShapeCommand
import com.obnenor.lowpoly.processing.command.ZoomCommand
import com.obnenor.lowpoly.support.NamedCounter
import timber.log.Timber
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10

class PolyRenderer(
		val polyView: PolyView
	) : GlCommandRenderer(polyView) {

	/**
	 * Holds projectionMatrix × modelMatrix and is recomputed by updateMvpMatrix whenever either of
	 * them changes.
	 */
	val mvpMatrix = FloatArray(16)

	val projectionMatrix = FloatArray(16)
	val modelMatrix = FloatArray(16)

	private val lineLayer = LineRenderer(this)
	private val labelLayer = TextLabelRenderer(this)
	private val fillLayer = FillLayer(this)
	private val highlightLayer = HighlightLayer(this)

	private val layers: Array<BaseLayer> = arrayOf(
		lineLayer,
		labelLayer,
		fillLayer,
		highlightLayer
	)

	private var zoom = 1f

	private val fpsCounter = FpsCounter(false, 1)

	private val tracer: NamedCounter = NamedCounter("init", 1)

	private val backgroundColor = ResourcesCompat.getColor(
			polyView.getResources(), R.color.background, null)

	/**
	 * Both width and height stay zero until the first onSurfaceChanged stores the surface size.
	 */
	val width: Float
		get() = viewWidth
	val height: Float
		get() = viewHeight

	private var viewWidth = 0f
	private var viewHeight = 0f

	private fun updateMvpMatrix() {
		Matrix.multiplyMM(mvpMatrix, 0, projectionMatrix, 0, modelMatrix, 0)
	}

	/**
	 * Returns the live mvpMatrix array, not a copy, so its contents change after the next zoom or
	 * surface change.
	 */
	fun drainQueue(): FloatArray {
		return mvpMatrix
	}

	private fun clearScreen() {
		GLES20.glClearColor(
				ColorChannels.extractRed(backgroundColor),
				ColorChannels.extractGreen(backgroundColor),
				ColorChannels.extractBlue(backgroundColor),
				ColorChannels.extractAlpha(backgroundColor))
		GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT)
	}

	private lateinit var items: List<PolyShapeData>

	/**
	 * The base class handles the command first. A type with no branch here is ignored, and a type
	 * paired with the wrong command class throws ClassCastException.
	 */
	override fun processCommand(command: GlCommand) {
		super.processCommand(command)
		when (command.type) {
			1 -> loadItems(command as FilledShapesCommand)
			2 -> applyTransform(command as ZoomCommand)
			3 -> applyBlend(command as BlendCommand)
			4 -> fillItem(command as FillShapeCommand)
			5 -> signalDone(command as SignalDoneCommand)
			6 -> applyHighlight(command as HighlightCommand)
			7 -> applyHighlightAlpha(command as HighlightAlphaCommand)
		}
	}

	/**
	 * Any exception is logged and ends this frame early, so the layers after the failing one skip
	 * drawing until the next frame.
	 */
	override fun onDrawFrame(gl: GL10) {
		try {
			clearScreen()

			super.onDrawFrame(gl)

			// Layers draw in array order, so highlightLayer ends up on top.
			for(layer in layers) layer.draw()

			fpsCounter.tick()

		} catch (e: Exception) {
			Timber.e(e)
		}

	}

	override fun onSurfaceChanged(gl: GL10, newWidth: Int, newHeight: Int) {
		super.onSurfaceChanged(gl, newWidth, newHeight)

		Timber.d("surface changed")

		glContext.setViewport(newWidth, newHeight)

		this.viewWidth = newWidth.toFloat()
		this.viewHeight = newHeight.toFloat()

		// With left 0, right width, bottom height and top 0, pixel coordinates map with the origin
		// at top left and y pointing down. For example, the point (width, height) lands at clip
		// (1, -1).
		Matrix.orthoM(projectionMatrix, 0, 0f, width, height, 0f, -1f, 1f)
		updateMvpMatrix()

		// Every layer is released on each size change, including the first one after creation.
		for (layer in layers) layer.release()
	}

	override fun onSurfaceCreated(gl: GL10, eglConfig: EGLConfig) {
		super.onSurfaceCreated(gl, eglConfig)

		Matrix.setIdentityM(modelMatrix, 0)

		for (layer in layers) layer.reset()
		GLES20.glEnable(GLES20.GL_BLEND)
		// The ONE, ONE_MINUS_SRC_ALPHA pairing blends colors whose channels are already multiplied
		// by their alpha.
		glContext.setBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA)
	}

	private fun loadItems(command: FilledShapesCommand) {

		// Until the first FilledShapesCommand, items is unset, so fillItem before it throws.
		items = command.polyImage.shapes.map { shape ->
			val filled = command.filledShapes.contains(shape.id)
			// A new extractor is made for each shape. Each sub-path becomes one PolygonShape made
			// of its flattened outline plus its flattened holes.
			val extractor = PathPointExtractor()
            val polygons = shape.subPaths.map { subPath ->
				PolygonShape(extractor.flattenPath(subPath.path), subPath.holes.map {extractor.flattenPath(it)})
			}
			PolyShapeData(shape, filled, polygons)
		}

		for (layer in layers) {
			tracer.clear()
			layer.loadItems(items)
			tracer.reset()
		}

		// After loading, blending is switched on with alpha 0, and only then does the subject
		// receive true.
		setBlend(true, 0f)
		command.subject.onNext(true)

	}

	private fun applyTransform(command: ZoomCommand) {

		// Because translateM multiplies on the right, the translation is applied in scaled units,
		// so dividing by scale makes the on-screen shift equal translationX. For example, scale 2
		// and translationX 100 give 50 model units, which is 100 pixels.
		Matrix.setIdentityM(modelMatrix, 0)
		Matrix.scaleM(modelMatrix, 0, command.scale, command.scale, 1f)
		Matrix.translateM(modelMatrix, 0,
				command.translationX / command.scale,
				command.translationY / command.scale,
				0f )

		updateMvpMatrix()
	}

	private var blendEnabled: Boolean = false
	private fun applyBlend(command: BlendCommand) {
		setBlend(command.enabled, command.speed)
	}

	private fun fillItem(command: FillShapeCommand) {

		// Only the first item whose id equals shapeId is filled. With no match, nothing
		// changes, but the layers are still updated.
		for (item in items) {
			if (item.id == command.shapeId) {
				item.isFilled = true
				break
			}
		}

		for (layer in layers) {
			tracer.clear()
			layer.updateItems(items)
			tracer.reset()
		}

	}

	/**
	 * Only emits true on the subject; it touches no GL or layer state.
	 */
	private fun signalDone(command: SignalDoneCommand) {
		command.subject.onNext(true)
	}

	private fun applyHighlight(command: HighlightCommand) {
		highlightLayer.setHighlight(command.index, command.weight)
	}

	private fun applyHighlightAlpha(command: HighlightAlphaCommand) {
		highlightLayer.setAlpha(command.value)
	}

	/**
	 * Disabling only records the flag: the GL blend color keeps its last value and GL_BLEND stays
	 * enabled.
	 */
	private fun setBlend(enabled: Boolean, alpha: Float) {

		this.blendEnabled = enabled

		if (blendEnabled) GLES20.glBlendColor(0f, 0f, 0f, alpha)
	}
}
