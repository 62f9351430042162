package geometry.path

/**
 * Two fixed levels; the capacity number is handed to PathFlattener.
 */
sealed class PathAccuracy(val capacity: Int) {
    object LowAccuracy : PathAccuracy(5)
    object HighAccuracy : PathAccuracy(10)
}
