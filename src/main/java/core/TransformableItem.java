/*
 * Holds the shared behaviour of items that can be varied, tagged and searched for nearby variants
 * that score higher or lower on a tag or annotation. Subclasses supply the feature names and
 * values, the variant generator and the distance measure. The base class adds naming, statistics
 * helpers and two searches. findMoreOf and findConstrained both create NB_VARIATIONS variants,
 * sort them nearest first by distanceTo this item, and scan in that order, so a match found early
 * is also close. An accepted variant gets this item as father, which builds the chain that
 * getDepth walks. The Random, NB_VARIATIONS and moreOrLessRatio are static, so they are shared by
 * every instance.
 */
package core;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Random;

import javax.swing.DefaultListModel;

public abstract class TransformableItem implements Serializable {

	/**
	 * Each generated name joins three picks from these 18 syllables, giving 5832 possible names,
	 * so two items can share a name.
	 */
	protected static String[] syllables = { "ba", "bo", "bi", "la", "lo", "li", "ka", "ko", "ki", "za", "zo", "zu", "da", "do",
			"di", "fa", "fo", "fi" };
	/**
	 * The fixed seed makes names and random draws repeat from run to run, as long as objects are
	 * created and methods called in the same order.
	 */
	protected static Random random = new Random(17);
	protected String name;
	protected static int NB_VARIATIONS = 2000;

	protected List<Tag> tags = new ArrayList<Tag>();
	protected TransformableItem father;

	/**
	 * Fraction used by findMoreOf's early-stop threshold; 0.1 means a change of 10 percent.
	 */
	protected static float moreOrLessRatio = 0.1f;

	private int generationNumber = 0;

	public abstract String[] getFeatureNames();

	public abstract float getFeature(String s);

	public abstract List<TransformableItem> createVariations(int n);

	protected abstract void randomize();

	public TransformableItem() {
		// Each construction draws three values from the shared Random, which moves on the sequence
		// that every later draw sees.
		name = getRandomName();
	}

	public abstract float distanceTo(TransformableItem ti);

	public String toString() {
		return name;
	}

	public String getName() {
		return name;
	}

	/**
	 * r is a percentage; for example 25 becomes 0.25 through float division.
	 */
	public static void setMoreOrLessRatio(int r) {
		moreOrLessRatio = r / 100f;
	}

	private String getRandomName() {
		return syllables[random.nextInt(syllables.length)] + syllables[random.nextInt(syllables.length)]
				+ syllables[random.nextInt(syllables.length)];
	}

	public void setName(String n) {
		name = n;
	}

	public double classifyScalar(Tag t) {
        return t.classifyScalar(this);
    }

    public double[] classifyScalar(List<Tag> tags) {
        double[] values = new double[tags.size()];
        for (int i = 0; i < tags.size(); i++) {
            values[i] = classifyScalar(tags.get(i));
        }
        return values;
    }

	/**
	 * Each element must be a TagConstraint, or the cast throws ClassCastException.
	 */
	public double[] classifyScalar(DefaultListModel tagCts) {
		double[] values = new double[tagCts.size()];
		for (int i = 0; i < tagCts.size(); i++) {
			TagConstraint tc = (TagConstraint) tagCts.elementAt(i);
			// DONTCARE gets -1 and is not classified. Results stay aligned by position with tagCts,
			// which passTheTest relies on.
			if (tc.getConstraintType() == TagConstraint.DONTCARE) values[i] = -1;
			else
				values[i] = classifyScalar(tc.getTag());
		}
		return values;
	}

	public void setFather(TransformableItem m) {
		father = m;
	}

	public TransformableItem getFather() {
		return father;
	}


	/**
	 * Each tag name is followed by a space, so the result ends with a trailing space when there
	 * are any tags.
	 */
	public String getTagList() {
		StringBuffer sb = new StringBuffer();
		for (Tag t : tags)
		sb.append(t.getName() + " ");
		return sb.toString();
	}

	public List<Tag> getTags() {
		return tags;
	}

	public String getFeaturesString() {
		StringBuffer sb = new StringBuffer();
		for (String f : getFeatureNames()) {
			sb.append(f + ": " + getFeature(f) + "\n");
		}
		return sb.toString();
	}

	/**
	 * i indexes the array returned by getFeatureNames, so it must be below getNbFeatures.
	 */
	public float getFeatureAt(int i) {
		return getFeature(getFeatureNames()[i]);
	}

	public List<String> getFeatureNamesAndValues() {
		List<String> res = new ArrayList<String>();
		for (String f : getFeatureNames())
			res.add(f + ": " + getFeature(f) + "\n");
		return res;
	}

	/**
	 * Values come back in list order; an empty list gives an empty array.
	 */
	public static float[] computeAll(List<? extends TransformableItem> list, String f) {
		float[] res = new float[list.size()];
		int cpt = 0;
		for (TransformableItem m : list) {
			res[cpt] = m.getFeature(f);
			cpt++;
		}
		return res;
	}

	/**
	 * Compares by identity, while addTag and removeTag go through List.contains and List.remove,
	 * which use equals.
	 */
	public boolean hasTag(Tag tag) {
		for (Tag t : tags) {
			if (t == tag) return true;
		}
		return false;
	}


	public int getNbFeatures() {
		return getFeatureNames().length;
	}

	public void clearTags() {
		tags.clear();
	}

	public int getNbTags() {
		return tags.size();
	}


	/**
	 * The running maximum starts at 0, so an empty list gives 0.
	 */
	protected int maxAbs(List<Integer> l) {
		int max = 0;
		for (Integer i : l)
			if (Math.abs(i) > max) max = Math.abs(i);
		return max;
	}


	/**
	 * Returns a value from 0 to max inclusive; a negative max makes nextInt throw
	 * IllegalArgumentException.
	 */
	protected int randomInt(int max) {
		return random.nextInt(max + 1);
	}

	/**
	 * Returns an element of the list, picked uniformly, not its position; an empty list gives -1.
	 */
	protected int randomIndex(List<Integer> ints) {
		if (ints.isEmpty()) return -1;
		return ints.get(random.nextInt(ints.size()));
	}

	/**
	 * The width is max - min + 1, so the range is [min, max + 1); min 2 and max 4 give values in
	 * [2, 5).
	 */
	protected float randomFloat(int min, int max) {
		return min + random.nextFloat() * (max - min + 1);
	}

	protected int randomInt(int min, int max) {
		return min + random.nextInt(max - min + 1);
	}


	/**
	 * A uniform range of width 2·sqrt(3)·sd has variance width²/12 = sd², which matches the
	 * request; mean 10 and variance 3 give a range from about 7 to 13.
	 */
	private float randomFloatKeepVariance(float mean, float variance) {
		float ecartType = (float) Math.sqrt(variance);
		float a = (float) (mean - Math.sqrt(3) * ecartType);
		float b = (float) (mean + Math.sqrt(3) * ecartType);
		return a + random.nextFloat() * (b - a);
	}

	/**
	 * Starts at 0, so an empty list, or one holding only negative values, gives 0.
	 */
	protected int max(List<Integer> pitches) {
		int max = 0;
		for (Integer i : pitches)
			if (i > max) max = i;
		return max;
	}

	/**
	 * An empty list gives Integer.MAX_VALUE.
	 */
	protected int min(List<Integer> l) {
		int min = Integer.MAX_VALUE;
		for (Integer i : l)
			if (i < min) min = i;
		return min;
	}

	protected int minAbs(List<Integer> l) {
		int min = Integer.MAX_VALUE;
		for (Integer i : l)
			if (Math.abs(i) < min) min = Math.abs(i);
		return min;
	}

	/**
	 * An empty list gives 0f/0, which is NaN.
	 */
	protected float mean(List<Integer> l) {
		float sum = 0;
		for (Integer i : l)
			sum += i;
		return sum / l.size();
	}

	protected static float mean(float[] list) {
		float sum = 0;
		for (float f : list)
			sum += f;
		return sum / list.length;
	}

	protected float meanAbs(List<Integer> l) {
		float sum = 0;
		for (Integer i : l)
			sum += Math.abs(i);
		return sum / l.size();
	}

	/**
	 * Population variance, dividing by n; [1, 3] has mean 2 and gives (1 + 1) / 2 = 1.
	 */
	protected float variance(List<Integer> l) {
		float sum = 0;
		float m = mean(l);
		for (Integer i : l)
			sum += (i - m) * (i - m);
		return sum / l.size();
	}

	protected static float variance(float[] list) {
		float sum = 0;
		float m = mean(list);
		for (float f : list)
			sum += (f - m) * (f - m);
		return sum / list.length;
	}

	/**
	 * Works on absolute values; [-1, 3] is treated as [1, 3] and also gives 1.
	 */
	protected float varianceAbs(List<Integer> l) {
		float sum = 0;
		float m = meanAbs(l);
		for (Integer i : l)
			sum += (Math.abs(i) - m) * (Math.abs(i) - m);
		return sum / l.size();
	}

	/**
	 * Returns the first variant, nearest first, that clears the ratio threshold. If none does, it
	 * returns the variant that improved most on this item's value. It returns null if no variant
	 * beats that value at all.
	 */
	public TransformableItem findMoreOf(Annotation t, boolean moreOrLess) {
		if (t == null) return null;
		System.out.println("create variations...");
		List<TransformableItem> variations = this.createVariations(NB_VARIATIONS);
		System.out.println("done");
		System.out.println("sorting ...");
		sortByDistance(variations);
		System.out.println("done");
		double initialBestValue = t.valueFor(this);
		double bestValue = initialBestValue;
		System.out.println("look for : " + (moreOrLess ? " > " : " < ") + initialBestValue);
		TransformableItem bestItem = null;
		// trial starts at -1, so the count printed is the zero-based position of the last variant
		// examined.
		int trial = -1;
		System.out.println("starting value:" + initialBestValue);
		for (TransformableItem m : variations) {
			trial++;
			showCurrentTrial(m, trial);
			double val = t.valueFor(m);
			if (moreOrLess) {
				if (val > bestValue) {
					bestValue = val;
					bestItem = m;
				}
			} else {
				if (val < bestValue) {
					bestValue = val;
					bestItem = m;
				}
			}
			// Each variant is shown, then this item again, so showCurrentTrial alternates between
			// candidate and start.
			showCurrentTrial(this, trial);
			// With a start value of 0.5 and a ratio of 0.1, "more" needs a value above 0.55 and
			// "less" one below 0.45. For "less", the factor never drops under 0.5, so a ratio of
			// 0.7 still needs only a value below 0.25.
			if ((moreOrLess && val > initialBestValue * (1 + moreOrLessRatio))
					|| (!moreOrLess && val < initialBestValue * Math.max(0.5f, (1 - moreOrLessRatio)))) {
				bestItem = m;
				bestItem.setFather(this);
				setSonName(t, moreOrLess, bestItem);
				System.out.println("found after " + trial + " trials");
				return bestItem;
			}
		}
		if (bestItem != null) {
			System.out.println("Found only slightly better ... ");
			bestItem.setFather(this);
			setSonName(t, moreOrLess, bestItem);
			System.out.println("found after " + trial + " trials");
			return bestItem;
		}
		System.out.println("did not find ANY better");
		return null;
	}

	protected void showCurrentTrial(TransformableItem m, int n) {
		System.out.println("(should be redefined) tries: " + m);
	};

	/**
	 * With annotation "soft" and "more", father "bababa" gives "softer bababa", its son "much
	 * softer bababa", and later sons keep that name. For "less" the suffix is "less ", as in
	 * "softless bababa".
	 */
	protected void setSonName(Annotation t, boolean moreOrLess, TransformableItem it) {
		String fatherName = getName();
		String suffix = "er ";
		if (!moreOrLess) suffix = "less ";
		if (fatherName.startsWith("much " + t.getName() + suffix))
			it.setName(fatherName);
		else if (fatherName.startsWith(t.getName() + suffix))
			it.setName("much " + fatherName);
		else
			it.setName(t.getName() + suffix + fatherName);
	}

	/**
	 * Adds the "better " prefix only once; deeper descendants keep the same name.
	 */
	private void setBetterName(TransformableItem it) {
		String fatherName = getName();
		if (fatherName.startsWith("better"))
			it.setName(fatherName);
		else
			it.setName("better " + fatherName);
	}

	/**
	 * Returns the nearest variant whose values pass every constraint. A null or empty model gives
	 * null, as does a search that finds no such variant.
	 */
	public TransformableItem findConstrained(DefaultListModel tagCts) {
		if (tagCts == null) return null;
		if (tagCts.size() == 0) return null;
		List<TransformableItem> variations = this.createVariations(NB_VARIATIONS);
		sortByDistance(variations);

		List<Tag> tags = new ArrayList<Tag>();
		for (int i = 0; i < tagCts.size(); i++) {
			tags.add(((TagConstraint) tagCts.elementAt(i)).getTag());
		}
		// Indexed like tagCts, DONTCARE entries included, so initialValues[i] pairs with values[i].
		Double[] initialValues = new Double[tags.size()];

		for (int i = 0; i < tags.size(); i++) {
			// Every tag is scored, including DONTCARE ones, so positions stay aligned with tagCts.
			initialValues[i] = new Double(tags.get(i).classifyScalar(this));
		}
		System.out.println("searching " + tagCtListShortString(tagCts) + " for " + this);
		int trial = 0;
		TransformableItem bestItem = null;
		for (TransformableItem m : variations) {
			trial++;
			double[] values = m.classifyScalar(tagCts);
			if (passTheTest(tagCts, initialValues, values)) {
				bestItem = m;
				break;
			}
		}
		boolean foundBetter = bestItem != null;
		if (foundBetter) {
			System.out.println();
			System.out.println("found after " + trial + " iterations");
			bestItem.setFather(this);
			setBetterName(bestItem);
			return bestItem;
		}
		if (bestItem == null) {
			System.out.println("did not find ANY better");
			return null;
		}
		return bestItem;
	}

	/**
	 * Joins only the constraints that are not DONTCARE, with " and ", inside brackets.
	 */
	private String tagCtListShortString(DefaultListModel tagCts) {
		StringBuffer sb = new StringBuffer();
		sb.append("[");
		boolean first = true;
		for (int i = 0; i < tagCts.size(); i++) {
			TagConstraint tc = (TagConstraint) tagCts.elementAt(i);
			if (tc.isNotDontCare()) {
				if (first) first = false;
				else
					sb.append(" and ");
				sb.append(tc.toString());
			}
		}
		sb.append("]");
		return sb.toString();
	}

	/**
	 * A variant passes only if every position passes; the loop stops at the first failure.
	 */
	private boolean passTheTest(DefaultListModel tagCts, Double[] initialValues, double[] values) {
		for (int i = 0; i < tagCts.size(); i++) {
			if (!passTheTest((TagConstraint) tagCts.elementAt(i), initialValues[i].doubleValue(), values[i])) return false;
		}
		return true;

	}

	private boolean passTheTest(TagConstraint tc, double initialValue, double value) {
		int ct = tc.getConstraintType();
		switch (ct) {
		case TagConstraint.AS:
			// Relative gap with the mean of the two values as denominator: start 0.4 and value
			// 0.44 give 2·0.04/0.84 ≈ 0.095, which passes at 0.1. When both values are 0 the
			// result is NaN, and the comparison is false.
			if (2 * (Math.abs(value - initialValue) / Math.abs(value + initialValue)) <= tc.getPercentage()) return true;
			return false;
		case TagConstraint.MORE:
			// Start 0.5 with a percentage of 0.2 requires at least 0.6.
			if (value >= initialValue * (1 + tc.getPercentage())) return true;
			return false;
		case TagConstraint.LESS:
			// As in findMoreOf, the factor never drops below 0.5, so the value must fall to at
			// most half the start value.
			if (value <= initialValue * Math.max(0.5f, (1 - tc.getPercentage()))) return true;
			return false;
		// Any type other than AS, MORE and LESS accepts every value, so the -1 stored for
		// DONTCARE in classifyScalar never fails a test.
		default:
			return true;
		}
	}

	public void removeTag(Tag t) {
		tags.remove(t);
	}

	public void addTag(Tag t) {
		if (!tags.contains(t)) tags.add(t);
	}

	/**
	 * The text is lowercased and stripped before the tag is created, and the tag is added only if
	 * it is not already present.
	 */
	public Tag tag(String s) {
		Tag t = createTag(stripQuotes(s.toLowerCase()));
		addTag(t);
		return t;
	}

	/**
	 * Removes at most one leading quote or space, then one trailing quote, then one trailing
	 * space; "\"red\"" and " red " both become "red".
	 */
	protected String stripQuotes(String s) {
		String res = s;
		if (s.startsWith("\"")) res = s.substring(1);
		if (s.startsWith(" ")) res = s.substring(1);
		if (res.endsWith("\"")) res = res.substring(0, res.length() - 1);
		if (res.endsWith(" ")) res = res.substring(0, res.length() - 1);
		return res;
	}

	protected Tag createTag(String s) {
		return Tag.named(s);
	}

	/**
	 * Sorts in place, nearest to this item first. Collections.sort is stable, so variants at equal
	 * distance keep their generated order.
	 */
	public void sortByDistance(List<TransformableItem> variations) {
		final TransformableItem start = this;
		Collections.sort(variations, new Comparator<TransformableItem>() {

			@SuppressWarnings("synthetic-access")
			public int compare(TransformableItem m1, TransformableItem m2) {
				// Each comparison calls distanceTo twice, so the sort's cost grows with the cost
				// of the distance measure.
				float dif = m1.distanceTo(start) - m2.distanceTo(start);
				if (dif < 0) return -1;
				if (dif == 0) return 0;
				return 1;
			}
		});
	}

	public static void setNbVariations(Integer n) {
		NB_VARIATIONS = n;

	}

	/**
	 * A root item has depth 0; each father link adds one.
	 */
	public int getDepth() {
		if (father == null) return 0;
		return 1 + father.getDepth();
	}

	public abstract CharSequence CSVString(DefaultListModel tagCts);

	public abstract void initFromCSV(String[] fields);

	/**
	 * A null tag gives 0 instead of being classified.
	 */
	public double getTagValue(Tag t) {
		if (t == null) return 0;
		return classifyScalar(t);
	}

	public int getGenerationNumber() {
		return generationNumber;
	}

	public void setGenerationNumber(int generationNumber) {
		this.generationNumber = generationNumber;
	}

	public String toStringWithGeneration() {
		return toString() + " " + generationNumber;
	}
}
