/*
 * Annotation whose value for an item is the item's feature with this name.
 */
package core;

public class Feature extends Annotation {

	public Feature(String featureName) {
		name=featureName;
	}

	@Override
	public double valueFor(TransformableItem im) {
		return im.getFeature(name);
	}

}
