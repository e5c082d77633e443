/*
 * Stand-in for the MusiGraph library (not served by any registry): decides which elements of a
 * parsed sequence are equal.
 */
package musigraph;

public class MusiComparator {

	public boolean same(Object a, Object b) {
		return a.equals(b);
	}
}
