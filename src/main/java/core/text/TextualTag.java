/*
 * Tag that learns to recognise textual items. train splits the positive and negative examples into
 * two classes, the tag name and "not " plus the name, and builds a set of (name, text, class)
 * instances. It then turns the text into word counts with a StringToWordVector that keeps
 * dictionarySize words, and fits an SMO with an RBF kernel. classifyScalar runs one item through
 * the same filter and training instances and returns the positive class probability. It therefore
 * relies on train having set filter and instances first.
 */
package core.text;

import core.Tag;
import core.TransformableItem;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

import weka.classifiers.Classifier;
import weka.classifiers.evaluation.Prediction;
import weka.classifiers.functions.SMO;
import weka.classifiers.functions.supportVector.RBFKernel;
import weka.core.Attribute;
import weka.core.FastVector;
import weka.core.Instance;
import weka.core.Instances;
import weka.filters.Filter;
import weka.filters.unsupervised.attribute.StringToWordVector;

public class TextualTag extends Tag {

	private static final long serialVersionUID = 6806104955762214807L;

	// nombre de mots conservés par le filtre StringToWordVector
	private static final int dictionarySize = 100;

	/**
	 * Created by wordFilter during train and reused by getInstanceFor, so a classified item gets
	 * the same word attributes as the training data.
	 */
	private StringToWordVector filter;

	public StringToWordVector getFilter() {
		return filter;
	}

	public static TextualTag namedOrNew(String n){
		TextualTag t = (TextualTag)getTagNamed(n);
		if(t != null)
			return t;
		else
			return new TextualTag(n);
	}

	protected TextualTag(String n) {
		super(n);
	}

	@Override
	public void train(){
		// Cleared first so that, when the training set check fails, classifyScalar sees null and
		// returns 0.0.
		classifier = null;
		if(isTrainingSetOk()){
			classifier = createLearningModel();


			Hashtable<String, List<TextualItem>> fileDico = new Hashtable<String, List<TextualItem>>();
			List<TextualItem> posExamplesList = new ArrayList<TextualItem>();
			List<TextualItem> negExamplesList = new ArrayList<TextualItem>();

			for (TransformableItem m : positiveExamples)
				posExamplesList.add((TextualItem) m);

			for (TransformableItem m : negativeExamples)
				negExamplesList.add((TextualItem) m);

			// Hashtable enumeration order is not fixed, so the positive class may end up at index
			// 0 or 1; classifyScalar checks which one it is.
			fileDico.put(name, posExamplesList);
			fileDico.put("not " + name, negExamplesList);

			try {
				instances	= buildInstances(fileDico);
				// Word counts come from the text attribute only; the name attribute is then
				// dropped so the classifier sees only words and the class.
				Instances wordInstances = wordFilter(instances, dictionarySize);
				classifier.buildClassifier(wordInstances);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		else
			System.out.println("tag " + this + " has bad training set, cannot be trained");
	}

	/**
	 * Cette méthode charge les instances des éléments textuels.
	 *
	 * @param fileDico
	 *            Les éléments rangés par nom de classe.
	 * @return Les instances correspondantes à ces éléments.
	 */
	private Instances buildInstances(Hashtable<String, List<TextualItem>> fileDico)
			throws Exception {


		// On initialise les instances.
		FastVector atts = new FastVector(3);
		atts.addElement(new Attribute("filename", (FastVector) null));
		atts.addElement(new Attribute("contents", (FastVector) null));
		// The nominal class values follow the Hashtable key order, and each instance stores its
		// class as the index into this list.
		FastVector classes = new FastVector(fileDico.size());
		Enumeration<String> keys = fileDico.keys();
		while (keys.hasMoreElements())
			classes.addElement(keys.nextElement());

		atts.addElement(new Attribute("class", classes));
		Instances data = new Instances("Files: rootDir?", atts, 0);
		data.setClassIndex(2);

		// On parcourt les éléments.

		keys = fileDico.keys();
		while (keys.hasMoreElements()) {
			String tag = keys.nextElement();
			List<TextualItem> txtFiles = fileDico.get(tag);
			int classInd = classes.indexOf(tag);
			for (TextualItem txtFile : txtFiles) {
				double[] newInst = new double[3];
				// addStringValue returns the string's index in the attribute's value list, and
				// that index is the stored double.
				newInst[0] = data.attribute(0).addStringValue(txtFile.getName());

				newInst[1] = data.attribute(1).addStringValue(txtFile.getText());

				newInst[2] = classInd;
				data.add(new Instance(1.0, newInst));
			}
		}

		return data;
	}


	private Instance getInstanceFor(Instances insts, TextualItem item) {
		// The item is appended to a copy, so the training instances keep their count.
		Instances copy = new Instances(insts);
		// On ajoute l'élément à une copie des instances, sans classe.
		double[] newInst = new double[3];
		newInst[0] = insts.attribute(0).addStringValue(item.getName());

		newInst[1] = insts.attribute(1).addStringValue(item.getText());

		// No label is known for the item, so the class is left missing.
		newInst[2] = Prediction.MISSING_VALUE;
		Instance inst = new Instance(1.0,  newInst);
		inst.setDataset(insts);
		copy.add(inst);

		// filtrage
		try {
			// The filter keeps the training dictionary. The item was appended last, so
			// numInstances()-1 selects its filtered row.
			Instances res = Filter.useFilter(copy, filter);
			res.deleteAttributeAt(0);
			return res.instance(res.numInstances()-1);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

	}

	/**
	 * Cette méthode filtre les instances en vecteurs de mots.
	 *
	 * @param instances
	 *            Les instances à filtrer.
	 * @param dictionarySize
	 *            La taille du dictionnaire.
	 * @return Les instances ainsi filtrées.
	 * @throws Exception
	 */
	public Instances wordFilter(Instances instances, int dictionarySize)
			throws Exception {
		filter = new StringToWordVector();
		String[] options = new String[2];
		options[0] = "-R";
		options[1] = "2";
		filter.setOptions(options);
		filter.setWordsToKeep(dictionarySize);
		filter.setInputFormat(instances);
		Instances inst = Filter.useFilter(instances, filter);
		inst.deleteAttributeAt(0);
		return inst;
	}


	@Override
	protected Classifier createLearningModel() {
		SMO smo = new SMO();
		smo.setKernel(new RBFKernel());
		// Logistic models make distributionForInstance return calibrated probabilities rather than
		// hard 0/1 votes.
		smo.setBuildLogisticModels(true);
		return smo;
	}

	@Override
	public double classifyScalar(TransformableItem m) {
		if(classifier == null)
			return 0.0;

		TextualItem textual= (TextualItem) m;

		try {
			Instance inst = getInstanceFor(instances, textual);
			double[] distrib = classifier.distributionForInstance(inst);
			// With classes ["not spam", "spam"], the first value starts with "not ", so
			// distrib[1], the spam probability, is returned.
			String premier = inst.dataset().classAttribute().value(0);
			// probabilité de la classe positive, quel que soit son rang
			if(premier.toLowerCase().startsWith("not "))
				return distrib[1];
			else
				return distrib[0];
		} catch (Exception e) {
			e.printStackTrace();
			return 0.0;
		}

	}


	/**
	 * Static lookup that delegates to namedOrNew, so it also creates the tag when none has that
	 * name.
	 */
	public static Tag named(String s) {
		return TextualTag.namedOrNew(s);
	}
}
