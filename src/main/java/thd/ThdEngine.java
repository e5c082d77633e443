/*
 * A single shared engine that handles movie fragments and tags by name: it creates, tags and
 * untags fragments, trains each tag's classifier from positive and negative examples, and searches
 * for a neighbour with more or less of a tag. Fragments and tags are reached through static
 * methods of ThdMovieFragment and Tag, and the engine itself holds only a seeded Random used to
 * draw negative examples. The test driver follows the usual order: it creates and tags fragments,
 * then retrains, then searches.
 */
package thd;

import core.FFVItem;
import core.Tag;
import core.TransformableItem;
import core.text.TextualTag;

import csl.tools.files.FileTools;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class ThdEngine {

	
	private static final ThdEngine soleInstance = new ThdEngine();
	private Random random;
	
	public static ThdEngine getEngine() {
		return soleInstance;
	}
	
	private ThdEngine() {
		// The fixed seed makes the random negative-example draws repeat from one run to the next.
		this.random = new Random(7);
		// soleInstance is still null while its own initializer runs, so this message appears only
		// if a second instance is built.
		if (soleInstance != null) System.err.println("singleton class, use ThdEngine.getEngine()");
	}
	
	
	public List<TransformableItem> getAllMovieFragments() {
		return ThdMovieFragment.getAllMovieFragments();
	}

	public List<Tag> getAllTags() {
		return Tag.getAllTags();
	}

	private ThdMovieFragment movieAt(int i) {
		return ThdMovieFragment.movieFragmentAt(i);
	}

	/**
	 * Returns the fragment already registered under ref if one exists, otherwise a new fragment
	 * named ref.
	 */
	public ThdMovieFragment createMovieFragment(String ref) {
		ThdMovieFragment mf = movieFragmentNamed(ref);
		if (mf == null) {
			mf = new ThdMovieFragment();
			mf.setName(ref);
		}
		return mf;

	}
	
	public List<ThdMovieFragment> createMovieFragments(String... refs) {
		List<ThdMovieFragment> res = new ArrayList<ThdMovieFragment>(refs.length);
		for (String ref : refs) {
			ThdMovieFragment mf = movieFragmentNamed(ref);
			if (mf == null) {
				mf = new ThdMovieFragment();
				mf.setName(ref);
			}
			res.add(mf);
		}
		return res;
	}

	/**
	 * An unknown reference prints an error and changes nothing.
	 */
	public void addTag(String tagName, String movieSegmentRef) {
		ThdMovieFragment mf = movieFragmentNamed(movieSegmentRef);
		if (mf == null) {
			System.err.println("this moviefragment does not exist: "+movieSegmentRef);
			return;
		}
		mf.tag(tagName);
	}
	
	public void addTags(String[] tags, String ref) {
		ThdMovieFragment mf = movieFragmentNamed(ref);
		if (mf == null) {
			System.err.println("this moviefragment does not exist: "+ref);
			return;
		}
		for (String t : tags)
			mf.tag(t);
	}

	
	public Tag tagNamed(String tagName) {
		return TextualTag.namedOrNew(tagName);
	}
	
	/**
	 * A linear scan that returns the first fragment whose name equals the reference, or null if
	 * there is none.
	 */
	public ThdMovieFragment movieFragmentNamed(String movieSegmentRef) {
		for (TransformableItem mf : ThdMovieFragment.getAllMovieFragments()) {
			if (mf.getName().equals(movieSegmentRef))
				return (ThdMovieFragment) mf;
		}
		return null;
	}

	
	public void removeTag(String tagName, String movieSegmentRef) {
		Tag t = tagNamed(tagName);
		ThdMovieFragment mf = movieFragmentNamed(movieSegmentRef);
		if (mf == null) {
			System.err.println("this moviefragment does not exist: "+movieSegmentRef);
			return;
		}
		mf.removeTag(t);
	}

	public void clearTags(String movieSegmentRef) {
		ThdMovieFragment mf = movieFragmentNamed(movieSegmentRef);
		if (mf == null) {
			System.err.println("this moviefragment does not exist: "+movieSegmentRef);
			return;
		}
		mf.clearTags();
		
	}

	/**
	 * Every classifier and training set is cleared first, so each tag is then learned from scratch
	 * by index.
	 */
	public void reTrain() {
		System.out.println("retrain all tags ...");
		Tag.clearAllClassifiersAndTrainingSets();
		
		for (int i=0; i<Tag.getAllTagSize(); i++) {
			learnTag(Tag.tagAt(i));
		}
		System.out.println(" ...done");
	}

	public void reTrain(String tagName) {
		Tag t = tagNamed(tagName);
		t.clearClassifierAndTrainingSet();
		learnTag(t);
	}

	/**
	 * Means and variances are recomputed over all fragments on every call, before the search; an
	 * unknown fragment gives null.
	 */
	public Neighbor findMore(String movieSegmentRef, String tagName, float percent, boolean moreOrLess) {
		ThdMovieFragment movie = movieFragmentNamed(movieSegmentRef);
		Tag t = tagNamed(tagName);
		if (movie == null || t == null)
			System.out.println("Incorrect tag or movie fragment reference");
		else {
			FFVItem.computeMeansAndVariances(ThdMovieFragment.getAllMovieFragments());
			return movie.findNeighborMoreOf(t, percent, moreOrLess);
		}
		return null;
	}

	/**
	 * With nb = 3, if the search from the start finds A, the search from A finds B, and the search
	 * from B finds nothing, the result is [A, B].
	 */
	public List<Neighbor> findSomeMore(String movieSegmentRef, String tagName, float percent, boolean moreOrLess,
			int nb){
		// each neighbour is searched from the one before, as long as one is found
		List<Neighbor> res = new ArrayList<Neighbor>(nb);
		String ref = movieSegmentRef;
		while (res.size() < nb) {
			Neighbor n = findMore(ref, tagName, percent, moreOrLess);
			if (n == null)
				break;
			res.add(n);
			ref = n.getMovieRef();
		}
		return res;
	}

	/**
	 * Positives are every fragment carrying the tag. Negatives come first from fragments carrying
	 * the tag's negative tag, then from random draws. With no positive, or with every fragment
	 * positive, the tag is left untrained. In the seven-fragment test, "enfant" has three
	 * positives, ref2 to ref4, and the draws pick among ref1 and ref5 to ref7 until three
	 * negatives are found.
	 */
	protected void learnTag(Tag tag) {
		// first add all good exemples
		for (int i=0; i < ThdMovieFragment.allMovieFragmentSize(); i++) {
			TransformableItem m = movieAt(i);
			if (m.hasTag(tag))
				tag.addPositiveExample(m);
		}
		// then try to add bad exemples, but not more than good ones
		if (tag.getNegativeTag() != null) {
			for (int i=0; i<ThdMovieFragment.allMovieFragmentSize(); i++) {
				TransformableItem m = movieAt(i);
				if (m.hasTag(tag.getNegativeTag()))
					tag.addNegativeExample(m);
				// The check comes after the add, so this loop can end with one more negative than
				// positives.
				if (tag.getNbNegativeExamples() > tag.getNbPositiveExamples()) break;
			}
		}
		if (tag.getPositiveExamples().size() == 0) {
			System.out.println("probleme, no positive example for "+tag+"!");
			return;
		}
		// if couldn't find enough negative examples, then pick some from any
		// other tag
		if (ThdMovieFragment.allMovieFragmentSize() <= tag.getNbPositiveExamples()) {
			System.out.println("probleme, no negative example for "+tag+"!");
			return;
		}
		int cpt = 0;
		// Gives up after 5000 draws. A draw counts only if the fragment lacks the tag, has at
		// least one tag, is accepted by the tag, and is not already an example.
		while (cpt++ < 5000 && tag.getNbNegativeExamples() < tag.getNbPositiveExamples()) {
			int ind = random.nextInt(ThdMovieFragment.allMovieFragmentSize());
			TransformableItem randomItem = movieAt(ind);
			if (!randomItem.hasTag(tag) && randomItem.getNbTags() > 0)
				if (tag.acceptAsNegativeExample(randomItem))
					if (!tag.hasAsExample(randomItem))
						tag.addNegativeExample(randomItem);
		}
		tag.train();
	}
	
	/**
	 * The first line is a header and is skipped. Each other line is split on tabs and read by
	 * initFromCSV; no father column is handled here.
	 */
	public void loadFromTextFile(File f) {
		try {
			List<String> lines = FileTools.readLines(f);
			lines.remove(0);
			
			// all other lines are movies: initialize each movie from CSV data
			for (String line : lines) {
				ThdMovieFragment m = new ThdMovieFragment();
				String[] tokens = line.split("\t");
				m.initFromCSV(tokens);
			}
		} catch (IOException | IndexOutOfBoundsException e) {
			// an empty file has no header line to skip
			e.printStackTrace();
			System.out.println("probleme");
		}
		
	}
	
	public void showAllTagValues() {
		for (Tag t : getAllTags()) {
			for (TransformableItem mf : getAllMovieFragments()) {
				System.out.println(t+" value for: "+mf+" = "+t.valueFor(mf));
			}
		}
		
	}
	
	public void showAllTextValues() {
		for (TransformableItem mf : getAllMovieFragments()) {
			// The cast assumes every registered fragment is a ThdMovieFragment.
			System.out.println(((ThdMovieFragment)mf).getText());
		}
		
	}

	public void clearAll() {
		ThdMovieFragment.clear();
		Tag.clear();		
	}

}
