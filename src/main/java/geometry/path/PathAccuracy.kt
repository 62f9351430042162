package geometry.path

/**
 * Two fixed levels; the sample count is handed to PathFlattener.
 */
sealed class PathAccuracy(val sampleCount: Int) {
    object LowAccuracy : PathAccuracy(5)
    object HighAccuracy : PathAccuracy(10)
}
