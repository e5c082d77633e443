/*
 * Stand-in for the MusiGraph library (not served by any registry): one phrase of an LZ78 parse,
 * the phrase of its parent followed by one element.
 */
package musigraph;

import java.util.ArrayList;
import java.util.List;

public class MusiNode {

	private static List<MusiNode> all = new ArrayList<MusiNode>();

	private Object element;
	private List<MusiNode> children = new ArrayList<MusiNode>();

	MusiNode(Object element) {
		this.element = element;
		all.add(this);
	}

	/**
	 * Forgets every node made so far.
	 */
	public static void Clear() {
		all.clear();
	}

	MusiNode child(Object e, MusiComparator comparator) {
		for (MusiNode n : children)
			if (comparator.same(n.element, e))
				return n;
		return null;
	}

	MusiNode addChild(Object e) {
		MusiNode n = new MusiNode(e);
		children.add(n);
		return n;
	}
}
