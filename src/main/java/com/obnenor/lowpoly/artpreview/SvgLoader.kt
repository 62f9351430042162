/*
 * Parses an SVG asset on the IO scheduler and turns its shapes into a PolyPreview or a PolyImage,
 * both sized by measureSvg. The preview path only filters raw shapes by visible fill and bounds.
 * The image path wraps each visible shape in a PolyShape whose contours come from buildSubPaths,
 * then drops shapes with no large or non-zero-area contour. It also tracks the smallest width plus
 * height among kept shapes and turns it into a zoom limit.
 */
package com.obnenor.lowpoly.artpreview

import android.content.Context
import android.graphics.RectF
import app.svg.convert.childShapes
import geometry.path.MeasuredPath
import geometry.path.PathSegment
import com.caverock.androidsvg.SVG
import svgdom.SvgDocument
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import java.util.LinkedList

class SvgLoader(private val context: Context) {
  
  /**
   * The asset is parsed anew on every subscription, and any exception thrown inside fromCallable
   * reaches the subscriber as onError.
   */
  fun loadFilledPathsAsync(asset: String): Observable<PolyPreview> {
    return Observable
      .fromCallable {
        val document = SVG.getFromAsset(context.assets, asset)
        
        val allShapes = SvgDocument(document).rootElement.childShapes()
          .asSequence()
          .filter(VisibleFillFilter::hasVisibleFill)
          .filter(LargeAreaFilter::hasLargeArea)
          .toList()
        
        val size = measureSvg(document)
        
        return@fromCallable PolyPreview(allShapes, size.first, size.second)
      }
      .subscribeOn(Schedulers.io())
  }
  
  /**
   * Unlike the preview, size checks run per outer contour after buildSubPaths, so one large
   * contour is enough to keep a shape.
   */
  fun loadShapesAsync(asset: String): Observable<PolyImage> {
    return Observable
      .fromCallable {
        val document = SVG.getFromAsset(context.assets, asset)
        
        // Stays Float.MAX_VALUE if no shape survives; the zoom then comes out as a tiny positive
        // number.
        var minSubPathSize: Float = Float.MAX_VALUE
        
        // The sequence is lazy, so onEach runs only as toList pulls each shape, and minSubPathSize
        // is final only once toList returns.
        val allShapes = SvgDocument(document).rootElement.childShapes()
          .asSequence()
          .filter(SolidVisibleFilter::hasVisibleFill)
          .map { PolyShape(it, buildSubPaths(it.path)) }
          .filter(LargeSubPathFilter::hasLargeSubPath)
          .filter(NonZeroAreaFilter::hasNonZeroArea)
          .onEach { minSubPathSize = minOf(minSubPathSize, it.bounds.width() + it.bounds.height()) }
          .toList()
        
        val size = measureSvg(document)
    
        // For example, a smallest shape 40 wide and 60 tall on a density-2 screen gives 200 * 2 /
        // 100 = 4.
        val maxZoom = minSubPathSize.computeDensityScale(context)
        
        return@fromCallable PolyImage(allShapes, size.first, size.second, maxZoom)
      }
      .subscribeOn(Schedulers.io())
  }
  
  private fun measureSvg(document: SVG): Pair<Int, Int> {
    // Without a viewBox the document's own width and height stand in; unset ones are -1.
    val bounds = document.documentViewBox ?: RectF(0f, 0f, document.documentWidth, document.documentHeight)
    
    // If either side is zero or negative, both sides are replaced, so 300 by -1 becomes 500 by
    // 500.
    var width = bounds.width()
    var height = bounds.height()
    
    /**
     * fallback to 500 x 500
     */
    if (width <= 0 || height <= 0) {
      width = 500F
      height = 500f
    }
    
    // toInt truncates, so a 250.7 width becomes 250.
    return Pair(width.toInt(), height.toInt())
  }
  
  /**
   * Splits the path into closed contours; a contour with a point inside an earlier one becomes its hole.
   */
  private fun buildSubPaths(path: MeasuredPath): List<SubPath> {
    // Holds only top-level contours; contours found inside them are stored as their holes.
    val allPaths: MutableList<ContourPath> = LinkedList()
    
    val commands = path.getCommands().iterator()
    var subPathBuilder: MeasuredPath? = null
    
    while (commands.hasNext()) {
      val command = commands.next()
      
      if (subPathBuilder == null) {
        subPathBuilder = MeasuredPath()
      }
      subPathBuilder.addCommand(command)
      
      // The Close command is added before this check, so it belongs to the contour it ends.
      if (command is PathSegment.Close) {
        val subPath = ContourPath(subPathBuilder)
        
        var isHole = false
        // A contour is tested only against contours already top-level, never against holes, and
        // becomes a hole of each one it overlaps. An outer contour that comes after the contours
        // it encloses cannot turn them into its holes.
        allPaths.forEach {
          if (it.anyPointInside(subPath)) {
            it.addHole(subPath)
            isHole = true
          }
        }
        
        if (!isHole) {
          allPaths.add(subPath)
        }
        
        // Clearing the builder makes the next command start a fresh contour.
        subPathBuilder = null
      }
    }
    
    // Commands after the last Close still form a contour and are classified the same way; an empty
    // path yields an empty list.
    if (subPathBuilder != null) {
      val subPath = ContourPath(subPathBuilder)
      
      var isHole = false
      allPaths.forEach {
        if (it.anyPointInside(subPath)) {
          it.addHole(subPath)
          isHole = true
        }
      }
      
      if (!isHole) {
        allPaths.add(subPath)
      }
    }
    
    // Returns the original, unflattened paths, with a null hole list turned into an empty one.
    return allPaths.map { SubPath(it.original, it.holes?.map { hole -> hole.original } ?: emptyList()) }
  }
  
  /**
   * One vertex of the flattened argument for which contains is true is enough, so partly
   * overlapping contours also count.
   */
  private fun ContourPath.anyPointInside(path: ContourPath): Boolean {
    return path.polygonized.getPoints().any { this.polygonized.contains(it) }
  }
  
  /**
   * Gives 200 dp in pixels divided by the receiver.
   */
  private fun Float.computeDensityScale(context: Context): Float {
    val density = context.resources.displayMetrics.density
    return (200 * density) / this
  }
  
  /**
   * The flattened copy is built lazily and reused, so each contour is flattened at most once
   * across its many comparisons.
   */
  private class ContourPath(val original: MeasuredPath) {
    /**
     * Stays null until the first hole; the private setter leaves addHole as the only writer.
     */
    var holes: MutableList<ContourPath>? = null
      private set
    
    val polygonized: MeasuredPath by lazy {
      original.flatten()
    }
    
    fun addHole(hole: ContourPath) {
      if (holes == null) {
        holes = LinkedList()
      }
      holes?.add(hole)
    }
  }

  companion object
}
