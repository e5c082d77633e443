/*
 * Reorders the direct children of a tree node in place through the DefaultTreeModel, so the tree
 * is notified of each move. The sort key is a named feature, the value of a tag, or the item's
 * text, chosen by which public sort method is called; every child must hold a TransformableItem as
 * its user object. A recursive quicksort does the work, and its swaps remove and reinsert nodes
 * through the model.
 */
package core;

import java.util.Hashtable;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;

public class JTreeSorter {
	
	private String feature;
	
	private Tag tag;
	
	private boolean sortByTag=false;
	
	private boolean sortAlpha=false;
	
	/**
	 * Per-item cache kept for the sorter's lifetime, so getTagValue(tag) runs once per item
	 * however often quicksort compares it; later tag changes are not seen by the same sorter.
	 */
	private Hashtable<TransformableItem, Double> tagValues=new Hashtable<TransformableItem, Double>();
	
	public JTreeSorter(String featureName){
		feature=featureName;
	}
	public JTreeSorter(Tag theTag){
		this.tag=theTag;
	}
	
	public void sortByFeature(DefaultTreeModel model,DefaultMutableTreeNode racine){
		sortByTag=false;
		sortAlpha=false;
		sort( model,racine);
	}
	
	public void sortByTag(DefaultTreeModel model,DefaultMutableTreeNode racine){
		sortByTag=true;
		sort( model,racine);
	}

	private void sort(DefaultTreeModel model, DefaultMutableTreeNode racine) {
		// Only the direct children of racine are sorted; deeper levels keep their order.
		int nb=model.getChildCount(racine);
		if(nb==0) return;
		quickSort(model,racine,0,nb-1);
	}

	private void quickSort(DefaultTreeModel model, DefaultMutableTreeNode racine, int start, int end) {
		int i=start;
		int k=end;
		if(end-start>=1)
		{
			// The first child of the range is the pivot, and isLess is a less-or-equal test, so
			// items equal to the pivot stop neither scan.
			DefaultMutableTreeNode pivot=(DefaultMutableTreeNode)model.getChild(racine, start);
			while(k>i)
			{
				while(isLess((DefaultMutableTreeNode)model.getChild(racine, i ),pivot) && i<=end && k>i)
					i++;
				while(isLess(pivot,(DefaultMutableTreeNode)model.getChild(racine,k)) && k>=start && k>=i)
					k--;
				if(k>i)
					swap(model,racine,i,k);
			}
			// Moves the pivot from start to its final slot k, then each side is sorted on its own.
			swap(model,racine,start,k);
			quickSort(model,racine,start,k-1);
			quickSort(model,racine,k+1,end);
		}
		else return;
	}

	private boolean isLess(DefaultMutableTreeNode first,
			DefaultMutableTreeNode second) {
		// sortByTag takes precedence over sortAlpha, which takes precedence over the feature.
		// sortAlpha stays set until sortByFeature.
		if(sortByTag){
			if(getTagValue(
					(TransformableItem)first.getUserObject()) 
					<= getTagValue((TransformableItem)second.getUserObject()))
				return true;
			return false;
		}
		if(sortAlpha){
			// compares what the tree shows
			if(((TransformableItem)first.getUserObject()).toString().compareTo(((TransformableItem)second.getUserObject()).toString()) <=0)
				return true;
			return false;
		}
		if(((TransformableItem)first.getUserObject()).getFeature(feature) <= ((TransformableItem)second.getUserObject()).getFeature(feature))
			return true;
		return false;
	}

	private void swap(DefaultTreeModel model, DefaultMutableTreeNode racine,
			int i, int j) {
		MutableTreeNode nodei=(MutableTreeNode)model.getChild(racine, i );
		MutableTreeNode nodej=(MutableTreeNode)model.getChild(racine, j);
		// Both nodes are fetched before any move. For children A,B,C with i=0 and j=2, removing A
		// gives B,C, inserting it at 2 gives B,C,A, removing C gives B,A, and inserting C at 0
		// gives C,B,A.
		model.removeNodeFromParent(nodei);
		model.insertNodeInto(nodei, racine, Math.max(0,j));
		model.removeNodeFromParent(nodej);
		model.insertNodeInto(nodej, racine, Math.max(0,i));
	}

	private double getTagValue(TransformableItem it) {
		Double value=tagValues.get(it);
		if(value!=null) return value;
		value=it.getTagValue(tag);
		tagValues.put(it, value);
		return value;
	}
	public void sortAlpha(DefaultTreeModel model, DefaultMutableTreeNode racine) {
		sortAlpha=true;
		sort(model,racine);
		
	}
}
