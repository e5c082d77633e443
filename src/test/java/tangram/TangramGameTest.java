/*
 * Drives a TangramFrame through FrameDriver, testing New, more and less of a feature, distances
 * after new variations, sorting by a feature, the neighborhood explorer window, and a saved CSV
 * row read back.
 */
package tangram;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import core.FrameDriver;
import core.TransformableItem;

import java.awt.Window;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.Before;
import org.junit.Test;

public class TangramGameTest {

	private FrameDriver game;

	@Before
	public void open() {
		game = new FrameDriver(new TangramFrame());
	}

	@Test
	public void newAddsTangrams() throws Exception {
		game.newItem();
		game.newItem();
		List<TransformableItem> items = game.topItems();
		assertEquals(2, items.size());
		assertTrue(items.get(0) instanceof TTangram);
		assertEquals("Tangram Game", game.frame.getTitle());
	}

	@Test
	public void moreAndLessOfAFeatureAddVariationsUnderTheItem() throws Exception {
		game.newItem();
		TransformableItem t = game.newItem();
		DefaultMutableTreeNode node = game.nodeOf(t);
		game.selectFeature("spread");
		// With t selected after New, plus hangs a child with more spread under it; t is selected
		// again before the less click so that both variations go under t.
		game.click("plusjButton");
		game.select(t);
		game.selectFeature("spread");
		game.click("lessjButton");
		List<TransformableItem> sons = game.children(node);
		assertEquals(2, sons.size());
		// Children keep the order they were added in, so the plus variation comes first and the
		// less variation second.
		assertTrue(sons.get(0).getFeature("spread") > t.getFeature("spread"));
		assertTrue(sons.get(1).getFeature("spread") < t.getFeature("spread"));
	}

	@Test
	public void aTangramIsMeasuredWithTheLatestVariances() throws Exception {
		game.newItem();
		TransformableItem t = game.newItem();
		game.selectFeature("spread");
		game.click("plusjButton");
		game.select(t);
		game.selectFeature("spread");
		game.click("lessjButton");
		game.select(t);
		game.popup("Duplicate");
		// The copy is the third top item, after the two new tangrams, and has the same pieces as
		// t, so its distance to t must be exactly zero.
		assertEquals(0, t.distanceTo(game.topItems().get(2)), 0);
	}

	@Test
	public void sortByFeatureOrdersTheTree() throws Exception {
		for (int i = 0; i < 8; i++)
			game.newItem();
		game.sortByFeature("rotation");
		List<TransformableItem> items = game.topItems();
		for (int i = 1; i < items.size(); i++)
			assertTrue(items.get(i - 1).getFeature("rotation") <= items.get(i).getFeature("rotation"));
	}

	@Test
	public void exploreShowsTheNearestVariationsFirst() throws Exception {
		game.newItem();
		game.popup("Explore");
		NeighborhoodExplorer explorer = null;
		for (Window w : Window.getWindows())
			if (w instanceof NeighborhoodExplorer && w.isShowing())
				explorer = (NeighborhoodExplorer) w;
		assertNotNull(explorer);
		JList list = FrameDriver.find(explorer, JList.class);
		// The explorer keeps the 20 nearest of the 500 variations it tries, so the list has 20
		// rows.
		assertEquals(20, list.getModel().getSize());
		double last = 0;
		for (int i = 0; i < 20; i++) {
			String row = (String) list.getModel().getElementAt(i);
			assertTrue(row, row.contains("spread: "));
			// Each row ends with the distance after the 10 characters of "distance: ", and the
			// distances must not decrease down the list.
			double d = Double.parseDouble(row.substring(row.indexOf("distance: ") + 10));
			assertTrue(row, d >= last);
			last = d;
		}
		explorer.dispose();
	}

	@Test
	public void savedRowIsReadBack() {
		TTangram t = new TTangram();
		t.tag("big");
		t.tag("round");
		DefaultListModel items = new DefaultListModel();
		items.addElement(t);
		String row = t.CSVString(items).toString();
		TTangram back = new TTangram();
		// Splitting on commas gives the name, the father index, the piece numbers and the tag
		// names, which are the fields initFromCSV reads; writing the result again must give the
		// same row.
		back.initFromCSV(row.split(","));
		assertEquals(row, back.CSVString(items).toString());
		assertEquals(t.getFeaturesString(), back.getFeaturesString());
		assertEquals(t.getTags(), back.getTags());
	}
}
