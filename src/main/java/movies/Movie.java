package movies;

import core.Annotation;
import core.Tag;
import core.TransformableItem;

import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultListModel;

public class Movie extends core.TransformableItem {

	private static final long serialVersionUID = 2259360332156631817L;
	
	private static List<TransformableItem> allMovies = new ArrayList<TransformableItem>(400);
	
	public Movie() {
		// Every Movie built here joins this shared static list, and nothing shown here removes it.
		allMovies.add(this);
	}

	// a copy (name and tags) that does not join allMovies
	private Movie(TransformableItem movie) {
		name = movie.getName();
		tags.addAll(movie.getTags());
	}
	
	// writes a single line of CSV information for this item
	// when subclassing this method, one should also write code for initFromCSV
	// (the inverse function)
	@Override
	public CharSequence CSVString(DefaultListModel items) {
		StringBuffer sb = new StringBuffer();
		// Row layout: name, tab, the father's index in items or -1, tab, tag names each followed
		// by a comma, tab. indexOf also gives -1 when the father is not in items.
		sb.append(name+"\t");
		if (father == null) sb.append("-1\t");
		else sb.append(items.indexOf(father)+"\t");
		for (Tag t : this.getTags())
			sb.append(t.getName()+",");
		sb.append("\t");
		return sb.toString();
	}

	@Override
	public List<TransformableItem> createVariations(int n) {
		// New copies of every other Movie created, for any n, so that the found movie is a new item
		// and the catalog keeps its movies and their names.
		List<TransformableItem> res = new ArrayList<TransformableItem>(allMovies.size());
		for (TransformableItem m : allMovies)
			if (m != this)
				res.add(new Movie(m));
		return res;
	}

	@Override
	public float getFeature(String feature) {
		return 0.0f;
	}

	@Override
	public String[] getFeatureNames() {
		return new String[0];
	}

	@Override
	public void initFromCSV(String[] feats) {
		this.name = stripQuotes(feats[0]);
		if (feats.length < 3) return;
		// split drops trailing empty strings, so the comma CSVString writes after the last tag
		// adds no empty tag.
		String[] newTags = feats[2].split(",");
		
		for (String t : newTags) {
			tag(stripQuotes(t));
		}
	}

	@Override
	protected void randomize() {
		
	}
	
	@Override
	protected Tag createTag(String s) {
		return AutoTag.namedOrNew(s);
	}
	
	// name generator for son variations
	@Override
	protected void setSonName(Annotation annotation, boolean moreOrLess, TransformableItem item) {
		if (moreOrLess)	
			item.setName(item.getName() + " (plus " + annotation.getName() + ")");
		else
			item.setName(item.getName() + " (moins " + annotation.getName() + ")");
	}

	
	@Override
	public float distanceTo(TransformableItem other) {
		// distance between two movies, based on their shared tags
		List<Tag> mTags = other.getTags();
		int commonTagNb = 0;
		for (Tag t : this.getTags()) {
			if (mTags.contains(t)) commonTagNb ++ ;
		}
		
		// no shared tag, as when neither movie has a tag, is the largest distance
		if (commonTagNb == 0) return 1;
		// Similarity is twice the shared tags over the two tag counts summed, e.g. 2 shared of 3
		// and 5 tags gives 4/8 = 0.5, distance 0.5.
		float sim = (2f * commonTagNb) / (mTags.size() + this.getTags().size());
		// normalize as a distance
		return 1 - sim;
	}

}
