package core;

import java.io.ObjectStreamException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import weka.attributeSelection.AttributeSelection;
import weka.attributeSelection.InfoGainAttributeEval;
import weka.attributeSelection.Ranker;
import weka.classifiers.Classifier;
import weka.classifiers.functions.supportVector.RBFKernel;
import weka.core.Attribute;
import weka.core.FastVector;
import weka.core.Instance;
import weka.core.Instances;

/**
 * Tags live in the static list `all`, one per name ignoring case. Only named(), the constructor
 * and readResolve() add to it, so a name is unique only if tags are made through named().
 */
public class Tag extends Annotation implements Serializable {

	private static final long serialVersionUID = -2934337599585977993L;

	private static final int RBF_KERNEL = 2;

	/**
	 * Deserialisation would give a second object for a name already in `all`. This hands back the
	 * registered tag, and registers the incoming one only when no tag has that name.
	 */
	public Object readResolve() throws ObjectStreamException {
		Tag registered = getTagNamed(name);
		if (registered == null)
			all.add(this);
		return getTagNamed(name);
	}

	public static void clear() {
		all.clear();
	}

	public static List<Tag> getAllTags() {
		return all;
	}

	/**
	 * ArrayList of all tags existing in tagBook.
	 */
	private static List<Tag> all = new ArrayList<Tag>();

	/**
	 * Motives used as examples to train a tag
	 */
	protected List<TransformableItem> positiveExamples = new ArrayList<TransformableItem>();
	/**
	 * Motives considered as not examples
	 */
	protected List<TransformableItem> negativeExamples = new ArrayList<TransformableItem>();

	private List<TransformableItem> badNegativeExamples = new ArrayList<TransformableItem>();

	private static final int ONECLASS_SVM = 2;

	/**
	 * classifier to classify and tell if a motive possess this tag or not.
	 */
	protected Classifier classifier = null;

	/**
	 * used to create training set in classifier.
	 */
	protected Instances instances = null;

	private AttributeSelection attributeSelector;
	private int nbAttributesSelected = 4;

	/**
	 * A tag can be linked to a negative tag.
	 */
	private Tag negativeTag;

	/**
	 * Return a Tag object with the specified name : a tag can only exists in one instance. If a Tag with a
	 * given name has already been created, then it will be returned, else a new Tag with the given name will
	 * be created. Note that a Tag is unique only if it is created with the "named" (this) function.
	 * 
	 * @param name
	 *            : name of the Tag needed
	 */
	public static Tag named(String name) {
		Tag tag = getTagNamed(name);
		if (tag != null) {
			return tag;
		} else {
			return new Tag(name);
		}
	}

	/**
	 * return the tag object named "name" (ignoring case) if it exists in the tagbook, return null else.
	 * 
	 * @param name
	 * @return
	 */
	protected static Tag getTagNamed(String name) {
		// Linear scan. The match ignores case, while isNamed() does not.
		Iterator<Tag> iterator = all.iterator();
		while (iterator.hasNext()) {
			Tag tag = iterator.next();
			if (tag.getName().equalsIgnoreCase(name))
				return tag;
		}
		return null;
	}

	/**
	 * protected constructor which create a tag with the specified name and adds it to the list of tags
	 * already stored.
	 * 
	 * @param tag
	 */
	protected Tag(String tag) {
		// Every constructed tag joins the registry, even one built directly with a duplicate name.
		name = tag;
		all.add(this);
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public String toString() {
		return name + " (" + positiveExamples.size() + "/" + negativeExamples.size() + ")";
	}

	public boolean isNamed(String tag) {
		return name.equals(tag);
	}

	public static void clearAllClassifiersAndTrainingSets() {
		for (Tag t : all) {
			t.clearClassifierAndTrainingSet();
		}
	}

	/**
	 * The selector and the bad negative examples are kept.
	 */
	public void clearClassifierAndTrainingSet() {
		classifier = null;
		instances = null;
		positiveExamples.clear();
		negativeExamples.clear();
	}

	public void train() {
		// Cleared first, so a training set that fails the check leaves classify methods returning
		// 0.
		classifier = null;
		if (!isTrainingSetOk()) {
			System.out.println("tag " + this + " has bad training set, cannot be trained");
			return;
		}
		classifier = createLearningModel();
		FastVector columns = buildColumns();
		instances = new Instances(name, columns, 10);
		// add positive and negative instances.
		for (TransformableItem item : positiveExamples) {
			instances.add(getInstanceFor(item));
		}
		for (TransformableItem item : negativeExamples) {
			instances.add(getInstanceFor(item));
		}
		// The label is the last column, as built by buildColumns().
		instances.setClassIndex(columns.size() - 1);

		// feature selection:
		instances = featureSelection(instances);

		try {
			classifier.buildClassifier(instances);
		} catch (Exception e) {
			e.printStackTrace();
			// an unbuilt classifier would look trained
			classifier = null;
		}
	}

	/**
	 * Keeps the nbAttributesSelected best attributes by information gain, or all of them when the
	 * data holds fewer. If selection throws, the unreduced set is returned.
	 */
	private Instances featureSelection(Instances inst) {
		// rank the attributes by information gain and keep the best ones
		attributeSelector = new AttributeSelection();
		Ranker rank = new Ranker();
		rank.setNumToSelect(Math.min(nbAttributesSelected, inst.numAttributes() - 1));
		attributeSelector.setSearch(rank);
		attributeSelector.setEvaluator(new InfoGainAttributeEval());
		try {
			attributeSelector.SelectAttributes(inst);
			return attributeSelector.reduceDimensionality(inst);

		} catch (Exception e) {
			System.out.println("error with " + this);
			e.printStackTrace();
		}
		return inst;
	}

	/**
	 * change this to test different algorithms is tag value prediction.<br>
	 * 
	 * @return
	 */
	protected Classifier createLearningModel() {
		MySMO smo = new MySMO();
		RBFKernel kernel = new RBFKernel();
		smo.setKernel(kernel);
		smo.setBuildLogisticModels(true);
		return smo;
	}

	private FastVector buildColumns() {
		FastVector columns = new FastVector();
		// The training-set check guarantees at least 3 positives. All items are assumed to share
		// the first positive's feature names and order.
		String[] fNames = positiveExamples.get(0).getFeatureNames();
		for (String fName : fNames) {
			Attribute attr = new Attribute(fName);
			columns.addElement(attr);
		}
		// attributs for label.
		FastVector falseTrue = new FastVector();
		// "false" is index 0 and "true" index 1. This matches the 0/1 label in getInstanceFor()
		// and distrib[1] in classifyScalar().
		falseTrue.addElement("false");
		falseTrue.addElement("true");
		columns.addElement(new Attribute(name, falseTrue));
		return columns;
	}

	/**
	 * This tag will considered item as a positive example.<br>
	 * 
	 * @param item
	 */
	public void addPositiveExample(TransformableItem item) {
		positiveExamples.add(item);
	}

	/**
	 * This tag will considered item as a negative example.<br>
	 * 
	 * @param item
	 */
	public void addNegativeExample(TransformableItem item) {
		negativeExamples.add(item);
	}

	public void addBadNegativeExample(TransformableItem item) {
		badNegativeExamples.add(item);
	}

	/**
	 * Return true if the training set can be used for training. else, returns false.<br>
	 * exceptions:<br>
	 * if there are fewer than 3 positive examples.<br>
	 * if there are fewer than 3 negative examples.<br>
	 * if positives/negatives>10.<br>
	 * if negatives/positives>10.<br>
	 * 
	 * @return
	 */
	public boolean isTrainingSetOk() {
		if (positiveExamples.size() < 3)
			return false;
		if (negativeExamples.size() < 3)
			return false;
		// Integer division: 32 negatives / 3 positives = 10 passes, 33 / 3 = 11 fails. The earlier
		// checks keep both divisors at 3 or more.
		if (Math.abs(negativeExamples.size() / positiveExamples.size()) > 10)
			return false;
		if (Math.abs(positiveExamples.size() / negativeExamples.size()) > 10)
			return false;
		return true;
	}

	/**
	 * Returns the predicted class index, 0 for "false" and 1 for "true". It also returns 0 when
	 * untrained or on error.
	 */
	public double classify(TransformableItem item) {
		if (classifier == null)
			return 0;
		try {
			Instance inst = getInstanceFor(item);
			// Reduce first, because `instances` holds only the selected attributes.
			inst = attributeSelector.reduceDimensionality(inst);

			inst.setDataset(instances);
			return classifier.classifyInstance(inst);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * classify method, but whose return response is a double between 0/1 which tells to what level item
	 * belongs to the tag. this is like classify but with a "grey scale".
	 * 
	 * @param item
	 * @return
	 */
	public double classifyScalar(TransformableItem item) {
		if (classifier == null)
			return 0;
		try {
			Instance inst = getInstanceFor(item);
			inst.setDataset(instances);
			// FEATURE SELECTION:
			inst=attributeSelector.reduceDimensionality(inst);
			double[] distrib = classifier.distributionForInstance(inst);
			// Probability of "true", in 0..1.
			return distrib[1];

		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * convert a motive to an instance , readable for classifier in order to classify it.
	 * 
	 * @param motive
	 * @return
	 */
	private Instance getInstanceFor(TransformableItem motive) {
		if (motive == null)
			System.out.println("probleme ici");
		// One value per feature plus the label in the last slot. The label comes from whether the
		// item already carries this tag.
		Instance inst = new Instance(motive.getNbFeatures() + 1);
		for (int i = 0; i < motive.getNbFeatures(); i++) {
			inst.setValue(i, motive.getFeatureAt(i));
		}
		if (motive.hasTag(this)) {
			inst.setValue(motive.getNbFeatures(), 1);
		} else {
			inst.setValue(motive.getNbFeatures(), 0);
		}
		return inst;
	}

	/**
	 * this function returns the list of examples used for training the tag, both positive and negative
	 * examples.
	 * 
	 * @return
	 */
	public List<TransformableItem> getExamples() {
		List<TransformableItem> res = new ArrayList<TransformableItem>();
		res.addAll(positiveExamples);
		res.addAll(negativeExamples);
		return res;
	}

	/**
	 * if this tag has item as a positive or a negative example, return true else return false.
	 * 
	 * @param item
	 * @return
	 */
	public boolean hasAsExample(TransformableItem item) {
		if (positiveExamples.contains(item))
			return true;
		if (negativeExamples.contains(item))
			return true;
		return false;
	}

	/**
	 * Returns the number of examples (positive + negative examples).<br>
	 * 
	 * @return
	 */
	public int getNbExamples() {
		return positiveExamples.size() + negativeExamples.size();
	}

	/**
	 * return the number of positive examples assigned to this tag.
	 * 
	 * @return
	 */
	public int getNbPositiveExamples() {
		return positiveExamples.size();
	}

	/**
	 * return the number of negative examples assigned to this tag.
	 * 
	 * @return
	 */
	public int getNbNegativeExamples() {
		return negativeExamples.size();
	}

	/**
	 * Returns the live list, so changes affect the next train().
	 */
	public List<TransformableItem> getPositiveExamples() {
		return positiveExamples;
	}

	public List<TransformableItem> getNegativeExamples() {
		return negativeExamples;
	}

	/**
	 * Returns 0 for a null item, an untrained tag, or an error. Needs the classifier built by
	 * createLearningModel(), since it casts to MySMO.
	 */
	public float getSvmOutput(TransformableItem item) {
		if (item == null)
			return 0;
		if (classifier == null)
			return 0;
		Instance original = getInstanceFor(item);
		original.setDataset(instances);
		try {
			// Reduce first, because `instances` holds only the selected attributes.
			original = attributeSelector.reduceDimensionality(original);
			Instance norma = ((MySMO) classifier).normalize(original, instances);
			return (float) ((MySMO) classifier).getClassifier()[0][1].SVMOutput(-1, norma);
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}

	}

	public String getSelectedFeatures() {
		// Stays null until a train() call passes the training-set check.
		if (attributeSelector == null) {
			return "no info yet. Need to train";
		}
		String res = attributeSelector.toResultsString();

		int rankedIndex = res.indexOf("Ranked attributes:");
		int selectedIndex = res.indexOf("Selected attributes:");

		// 19 skips the 18 characters of "Ranked attributes:" plus the character after them.
		return res.substring(rankedIndex + 19, selectedIndex);
	}

	/**
	 * Items added through addBadNegativeExample() are refused. That list is never cleared.
	 */
	public boolean acceptAsNegativeExample(TransformableItem item) {
		if (badNegativeExamples.contains(item))
			return false;
		return true;
	}

	@Override
	public double valueFor(TransformableItem it) {
		return classifyScalar(it);
	}

	public void setNegativeTag(Tag negTag) {
		negativeTag = negTag;
	}

	/**
	 * return the negativeTag.
	 * 
	 * @return Tag :tag with which this tag is linked.
	 */
	public Tag getNegativeTag() {
		return negativeTag;
	}

	public static int getAllTagSize() {
		return all.size();
	}

	public static Tag tagAt(int i) {
		return all.get(i);
	}

	public int getNbAttributesSelected() {
		return nbAttributesSelected;
	}

	/**
	 * Takes effect at the next train().
	 */
	public void setNbAttributesSelected(int nbAttributesSelected) {
		this.nbAttributesSelected = nbAttributesSelected;
	}
}
