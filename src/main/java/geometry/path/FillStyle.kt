/*
 * Base for fill descriptions, each tagged with the FillType it represents.
 */
package geometry.path

abstract class FillStyle(val fillType: FillType)
