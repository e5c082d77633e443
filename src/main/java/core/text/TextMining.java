package core.text;

import csl.tools.files.FileTools;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Random;

import weka.classifiers.Evaluation;
import weka.classifiers.functions.SMO;
import weka.classifiers.functions.supportVector.RBFKernel;
import weka.classifiers.trees.J48;
import weka.core.Attribute;
import weka.core.FastVector;
import weka.core.Instance;
import weka.core.Instances;
import weka.filters.Filter;
import weka.filters.unsupervised.attribute.StringToWordVector;

/**
 * Cette classe réalise la classification des fichiers contenus
 * dans les sous-répertoires d'un répertoire, chaque sous-répertoire
 * correspondant à une classe.
 */
public class TextMining {

	private StringToWordVector filter;

	public StringToWordVector getFilter() {
		return filter;
	}

	/**
	 * Cette méthode charge les instances de fichiers.
	 * 
	 * @param rootDir
	 *            Le répertoire courant.
	 * @return Les instances correspondantes à ce répertoire.
	 */
	public Instances instances(File rootDir) throws Exception {
		// On liste les sous-répertoires.
		File[] subDirs = rootDir.listFiles(new FileFilter() {
			public boolean accept(File pathname) {
				return pathname.isDirectory();
			}
		});
		// On initialise les instances.
		FastVector atts = new FastVector(3);
		atts.addElement(new Attribute("filename", (FastVector) null));
		atts.addElement(new Attribute("contents", (FastVector) null));
		// Class values are the subdirectory names in listFiles order, so each class index is that
		// directory's position. If rootDir is not a readable directory, listFiles returns null and
		// this line throws.
		FastVector classes = new FastVector(subDirs.length);
		for (File subDir : subDirs) {
			classes.addElement(subDir.getName());
		}
		atts.addElement(new Attribute("class", classes));
		Instances data = new Instances("Files: " + rootDir.getName(), atts, 0);
		// The class is the third attribute. wordFilter relies on filename being at 0 and contents
		// at 1.
		data.setClassIndex(2);

		// On parcourt les fichiers.
		for (File subDir : subDirs) {
			File[] txtFiles = subDir.listFiles(FileTools.txtFF());
			int classInd = classes.indexOf(subDir.getName());
			for (File txtFile : txtFiles) {
				double[] newInst = new double[3];
				// String attributes store each value in the attribute and keep only its index in
				// the row, which is why the index is stored as a double.
				newInst[0] = data.attribute(0).addStringValue(txtFile.getPath());
				InputStreamReader is = new InputStreamReader(
						new FileInputStream(txtFile));
				StringBuffer txtStr = new StringBuffer();
				int c;
				// Reads one char at a time using the platform default charset. Each file's whole
				// content becomes a single string value.
				while ((c = is.read()) != -1) {
					txtStr.append((char) c);
				}
				is.close();
				newInst[1] = data.attribute(1).addStringValue(txtStr.toString());
				newInst[2] = classInd;
				data.add(new Instance(1.0, newInst));
			}
		}
		return data;
	}

	/**
	 * Cette méthode charge les instances de fichiers.
	 * 
	 * @param fileDico
	 *            Les fichiers rangés par nom de classe.
	 * @return Les instances correspondantes à ces fichiers.
	 */
	public Instances instances(Hashtable<String, List<File>> fileDico)
			throws Exception {

		// On initialise les instances.
		FastVector atts = new FastVector(3);
		atts.addElement(new Attribute("filename", (FastVector) null));
		atts.addElement(new Attribute("contents", (FastVector) null));
		FastVector classes = new FastVector(fileDico.size());
		// The class order follows the Hashtable key enumeration, not the order the keys were
		// added, so class indices can differ from run to run.
		Enumeration<String> keys = fileDico.keys();
		while (keys.hasMoreElements())
			classes.addElement(keys.nextElement());

		atts.addElement(new Attribute("class", classes));
		Instances data = new Instances("Files: rootDir?", atts, 0);
		data.setClassIndex(2);

		// On parcourt les fichiers.

		keys = fileDico.keys();
		while (keys.hasMoreElements()) {
			String tag = keys.nextElement();
			List<File> txtFiles = fileDico.get(tag);
			int classInd = classes.indexOf(tag);
			for (File txtFile : txtFiles) {
				double[] newInst = new double[3];
				newInst[0] = data.attribute(0).addStringValue(txtFile.getPath());
				InputStreamReader is = new InputStreamReader(
						new FileInputStream(txtFile));
				StringBuffer txtStr = new StringBuffer();
				int c;
				while ((c = is.read()) != -1)
					txtStr.append((char) c);
				is.close();

				newInst[1] = data.attribute(1).addStringValue(txtStr.toString());
				newInst[2] = classInd;
				data.add(new Instance(1.0, newInst));
			}
		}

		return data;
	}

	/**
	 * Cette méthode filtre les instances pour la classification.
	 * 
	 * @param instances
	 *            Les instances à filtrer.
	 * @param dictionarySize
	 *            La taille du dictionnaire.
	 * @return Les instances ainsi filtrées.
	 */
	public Instances wordFilter(Instances instances, int dictionarySize)
			throws Exception {
		filter = new StringToWordVector();
		String[] options = new String[2];
		options[0] = "-R";
		// The range "-R 2" is 1-based, so only the contents attribute is turned into words. The
		// filename string passes through unchanged.
		options[1] = "2";
		filter.setOptions(options);
		// Caps the vocabulary at roughly dictionarySize words.
		filter.setWordsToKeep(dictionarySize);
		// setInputFormat must come before useFilter, because the filter fixes its output header
		// here.
		filter.setInputFormat(instances);
		Instances inst = Filter.useFilter(instances, filter);
		// After filtering, filename is still the first attribute. Dropping it leaves only the
		// class and word attributes, so the classifier never sees file paths.
		inst.deleteAttributeAt(0);
		return inst;
	}

	/**
	 * Cette méthode classe les instances instances.
	 * 
	 * @param instances
	 *            Les instances à classer.
	 * @return L'évaluation de la classification.
	 */
	public Evaluation classify(Instances instances) throws Exception {
		J48 j48 = new J48();
		j48.setSubtreeRaising(true);
		j48.setNumFolds(2);
		j48.setUnpruned(true);
		j48.buildClassifier(instances);

		SMO smo = new SMO();
		smo.setKernel(new RBFKernel());
		smo.setNumFolds(10);
		smo.buildClassifier(instances);

		Evaluation eval = new Evaluation(instances);
		// Each fold trains a fresh copy of smo. The unseeded Random makes the fold splits, and
		// therefore the scores, change on every run.
		eval.crossValidateModel(smo, instances, 10, new java.util.Random());
		System.out.println(smo);
		return eval;
	}

	/**
	 * Lance l'exécution de la classification.
	 */
	public static void main(String[] args) {

		int dictionarySize = 500;
		TextMining tm = new TextMining();
		try {
			File root = new File("D:/workspace/FPTextMining/Mail");

			// Chargement des instances de fichiers
			Instances instances = tm.instances(root);
			System.out.println(instances);

			// Filtre des instances
			Instances wordInstances = tm.wordFilter(instances, dictionarySize);
			System.out.println(wordInstances);
			PrintWriter w = FileTools.printWriterOn(new File(root,
					"instances.arff"));
			w.write(instances.toString());
			w.close();
			w = FileTools.printWriterOn(new File(root, "word-instances.arff"));
			w.write(wordInstances.toString());
			w.close();

			// Classification des instances
			Evaluation ev = tm.classify(wordInstances);
			System.out.println(ev.toClassDetailsString());
			System.out.println(ev.toMatrixString());
			System.out.println(ev.toSummaryString(true));

		} catch (Exception e) {
			System.err.println(e.getMessage());
			e.printStackTrace();
		}
	}
}
