/*
 * Stand-in for the MusiGraph library (not served by any registry): parses a sequence into LZ78
 * phrases kept in a tree of MusiNodes and tells how compressible the sequence is.
 */
package musigraph;

import java.util.List;

public class MusiGraph {

	private MusiComparator comparator = new MusiComparator();
	private MusiNode root;
	private int phrases;
	private int length;

	public MusiGraph() {
		clear();
	}

	public void clear() {
		root = new MusiNode(null);
		phrases = 0;
		length = 0;
	}

	public void setComparator(MusiComparator c) {
		comparator = c;
	}

	/**
	 * Each phrase is the longest phrase already seen, followed by one new element.
	 */
	public void parseVector(List<?> sequence) {
		MusiNode current = root;
		for (Object e : sequence) {
			length++;
			MusiNode next = current.child(e, comparator);
			if (next != null) {
				current = next;
			} else {
				current.addChild(e);
				phrases++;
				current = root;
			}
		}
		if (current != root)
			phrases++;
	}

	/**
	 * 1 - phrases / length, 0 for an empty sequence: the more the sequence repeats itself, the
	 * higher.
	 */
	public float getCompressibilityRatio() {
		if (length == 0)
			return 0;
		return 1 - (float) phrases / length;
	}
}
