/*
 * A frame for text items: initialize loads the word lists before building the window, so new
 * random TText items have words to pick from, and it fills the sort box with TText's feature
 * names. Copying builds a fresh TText from the item's text.
 */
package texts;

import core.TransformableItem;
import core.TransformableItemFrame;

import java.awt.Dimension;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public class TextGameFrame extends TransformableItemFrame {

	private static final long serialVersionUID = -7017701357919969883L;

	@Override
	protected TransformableItem newRandomItem() {
		return new TText();
	}
	public static void main(String[] args) {
		new TextGameFrame().setVisible(true);
	}
	
	@Override
	protected void initialize() {
		TText.initializeAgid();
		this.setSize(new Dimension(846, 662));
		this.setTitle("Text Game");
		this.setContentPane(getMainPanel());
		this.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
			}
		});
		populateSortjComboBox();
	}

	@Override
	protected void populateSortjComboBox() {
		// The string constructor is used because it does not randomize, so no word lists are
		// needed here.
		for (String f : new TText("").getFeatureNames())
			sortByFeatureComboBox.addItem(f);
	}

	@Override
	protected TransformableItem copyItem(TransformableItem item) {
		return new TText(item.toString());
	}
	
	@Override
	protected void play(TransformableItem item) {
		System.out.println(item);
	}

}
