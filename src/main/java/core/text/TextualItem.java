/*
 * Item whose only feature is its text. createTag turns tag names into TextualTag objects,
 * getFeatureNames and getFeatureNamesAndValues expose just the text, and stripQuotes trims one
 * wrapping quote and one space at each end.
 */
package core.text;

import core.FFVItem;
import core.Tag;
import core.TransformableItem;

import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultListModel;

public class TextualItem extends FFVItem {

	private static final long serialVersionUID = -4213280761406053088L;

	protected String text = "";

	@Override
	protected Tag createTag(String s) {
		// Reuses the TextualTag that getTagNamed finds for this name, otherwise builds a new one.
		return TextualTag.namedOrNew(s);
	}

	@Override
	public CharSequence CSVString(DefaultListModel items) {

		return null;
	}

	@Override
	public List<TransformableItem> createVariations(int n) {

		return null;
	}

	@Override
	public float getFeature(String f) {

		return 0;
	}

	@Override
	public String[] getFeatureNames() {
		return new String[] { "text" };
	}

	public String getText() {
		return text;
	}

	@Override
	public List<String> getFeatureNamesAndValues() {

		List<String> res = new ArrayList<String>();
		res.add("text: " + getText() + "\n");

		return res;
	}

	@Override
	public void initFromCSV(String[] feats) {

	}

	@Override
	protected void randomize() {

	}

	@Override
	protected String stripQuotes(String s) {
		// Each end loses at most one quote, then at most one space, in that order: a quoted " abc
		// " becomes abc, while two spaces after the opening quote would leave one.
		String res = s;
		if (s.startsWith("\""))
			res = s.substring(1);

		if (res.startsWith(" "))
			res = res.substring(1);

		if (res.endsWith("\""))
			res = res.substring(0, res.length() - 1);

		if (res.endsWith(" "))
			res = res.substring(0, res.length() - 1);

		return res;
	}

}
