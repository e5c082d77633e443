/*
 * A tag that learns nothing and scores an item 1 when the item already carries it, else 0; name
 * lookups reuse an existing tag before creating one.
 */
package movies;

import core.Tag;
import core.TransformableItem;

public class AutoTag extends Tag {
	
	private static final long serialVersionUID = 3710023993924436772L;

	public AutoTag(String name) {
		super(name);
	}
	
	public static AutoTag namedOrNew(String name) {
		AutoTag t = (AutoTag) getTagNamed(name);
		if (t != null) return t;
		return new AutoTag(name);
	}

	@Override
	public void train() {
	}

	@Override
	public double classifyScalar(TransformableItem item) {
		return item.getTags().contains(this) ? 1 : 0;
	}
	
	public static Tag named(String s) {
		return namedOrNew(s);
	}
}
