/*
 * Shows each Tag in a Swing list as its name followed by the current item's score for that tag, in
 * two number formats (for example "0.72 / 7.200E-1"). Scores come from Tag.classifyScalar and are
 * cached per tag, so each tag is classified only once for a given item.
 */
package core;

import java.awt.Component;
import java.text.DecimalFormat;
import java.util.Hashtable;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

public class TagCellRenderer extends DefaultListCellRenderer {
	private static final long serialVersionUID = -1720518232138727560L;

	private TransformableItem item;

	private Hashtable<Tag, Float> tagValues = new Hashtable<Tag, Float>();

	static DecimalFormat dcSimple = new DecimalFormat("0.00");
	static DecimalFormat dcComplete = new DecimalFormat("0.000E0");

	public TagCellRenderer(TransformableItem item) {
		this.item = item;
	}

	public void setItem(TransformableItem item) {
		this.item = item;
		// Cached scores belong to the previous item, so the cache is replaced whenever the item
		// changes.
		tagValues = new Hashtable<Tag, Float>();
	}

	@Override
	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
			boolean cellHasFocus) {
		super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
		Tag tag = (Tag) value;
		setText(tag.getName() + "(" + dcSimple.format(getValueFor(tag)) + " / " + dcComplete.format(getValueFor(tag))
				+ ")\n");
		return this;
	}

	/**
	 * Returns 0 when no item is set; otherwise the first call for a tag computes and stores the
	 * score. Rendering asks for the value twice per cell, so the second call is answered from the
	 * cache.
	 */
	float getValueFor(Tag tag) {
		if (item == null)
			return 0;
		Float val = tagValues.get(tag);
		if (val == null) {
			val = new Float(tag.classifyScalar(item));
			tagValues.put(tag, val);
		}
		return val;
	}

}
