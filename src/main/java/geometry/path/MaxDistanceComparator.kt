/*
 * Orders pole-search cells by descending maxDistance, putting the most promising first.
 */
package geometry.path

internal object MaxDistanceComparator : Comparator<PoleFinder.Cell> {
    override fun compare(i: PoleFinder.Cell, j: PoleFinder.Cell): Int {
        return j.maxDistance.compareTo(i.maxDistance)
    }

}
