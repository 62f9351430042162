package geometry.path

/**
 * fillType lets callers tell fills apart without type checks.
 */
abstract class FillableShape(val fillType: FillType)
