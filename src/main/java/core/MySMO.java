package core;

import weka.classifiers.functions.SMO;
import weka.core.Instance;
import weka.core.Instances;
import weka.filters.Filter;

/**
 * SMO that shows the instance as its binary machines see it, and the machines themselves.
 */
public class MySMO extends SMO {

	private static final long serialVersionUID = -1394524850167466131L;

	/**
	 * Passes inst, of the dataset data, through the filters SMO applies before it classifies.
	 */
	public Instance normalize(Instance inst, Instances data) {
		inst.setDataset(data);
		try {
			if (!m_checksTurnedOff)
				inst = filter(m_Missing, inst);
			if (m_NominalToBinary != null)
				inst = filter(m_NominalToBinary, inst);
			if (m_Filter != null)
				inst = filter(m_Filter, inst);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return inst;
	}

	private Instance filter(Filter f, Instance inst) throws Exception {
		f.input(inst);
		f.batchFinished();
		return f.output();
	}

	public BinarySMO[][] getClassifier() {
		return m_classifiers;
	}
}
