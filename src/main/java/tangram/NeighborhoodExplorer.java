package tangram;

import core.FFVItem;
import core.TransformableItem;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JScrollPane;

/**
 * Shows the nearest of a tangram's variations, nearest first, with their features and distances.
 */
public class NeighborhoodExplorer extends JFrame {

	private static final long serialVersionUID = -2711064375623874590L;

	// many variations are tried, so that every feature varies among them; the nearest are shown
	private static final int NB_TRIED = 500;
	private static final int NB_SHOWN = 20;

	public NeighborhoodExplorer(TTangram tangram) {
		DefaultListModel neighbors = new DefaultListModel();
		List<TransformableItem> variations = tangram.createVariations(NB_TRIED);
		List<TransformableItem> all = new ArrayList<TransformableItem>(variations);
		all.add(tangram);
		FFVItem.computeMeansAndVariances(all);
		tangram.sortByDistance(variations);
		for (TransformableItem v : variations.subList(0, NB_SHOWN))
			neighbors.addElement(v.getName() + " " + v.getFeaturesString().replace("\n", " ")
					+ "distance: " + v.distanceTo(tangram));
		setTitle("Neighborhood of " + tangram.getName());
		setSize(new Dimension(600, 400));
		setContentPane(new JScrollPane(new JList(neighbors)));
	}
}
