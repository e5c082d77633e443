/*
 * Fits tangrams into the generic item window: New makes a random TTangram, playing one prints its
 * features, and the sort-by-feature box offers the four tangram feature names.
 */
package tangram;

import core.TransformableItem;
import core.TransformableItemFrame;

public class TangramFrame extends TransformableItemFrame {

	private static final long serialVersionUID = 3300921650286915477L;

	@Override
	protected TransformableItem newRandomItem() {
		return new TTangram();
	}

	public static void main(String[] args) {
		new TangramFrame().setVisible(true);
	}

	@Override
	protected void initialize() {
		super.initialize();
		setTitle("Tangram Game");
	}

	@Override
	protected void play(TransformableItem item) {
		System.out.println(item.getFeaturesString());
	}

	@Override
	protected TransformableItem copyItem(TransformableItem item) {
		// The cast holds only for TTangram items, and the copy clones the piece arrays, so moving
		// a piece of the copy leaves the source unchanged.
		return new TTangram((TTangram) item);
	}

	@Override
	protected void populateSortjComboBox() {
		for (String f : TTangram.tangramFeatureNames)
			sortByFeatureComboBox.addItem(f);
	}
}
