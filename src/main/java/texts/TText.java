/*
 * Holds a short text as an item whose variations replace one word with a random word of the same
 * type, drawn from three static lists of nouns, verbs and adjectives that initializeAgid fills
 * from a word-list file. initializeAgid must run before the no-argument constructor, randomize or
 * createVariations, because they pick from those lists and randomWord throws on an empty list. The
 * features are the word count, the number of words found in the verb list, and a compressibility
 * ratio of the character sequence computed with MusiGraph. CSVString and initFromCSV write and
 * read one comma-separated line.
 */
package texts;

import core.FFVItem;
import core.Tag;
import core.TransformableItem;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import javax.swing.DefaultListModel;

import musigraph.MusiComparator;
import musigraph.MusiGraph;
import musigraph.MusiNode;

public class TText extends FFVItem {

	private static final long serialVersionUID = 6545728727892903989L;
	
	/**
	 * These lists are static, so every TText shares them, and each call to initializeAgid appends
	 * to them again.
	 */
	private static List<String> agidVerbs = new ArrayList<String>();
	private static List<String> agidNouns = new ArrayList<String>();
	private static List<String> agidAds = new ArrayList<String>();
	/**
	 * Each name here is matched by prefix in getFeature.
	 */
	private static String[] textFeatureNames = {"nbWords", "nbVerbs", "alliterationFactor"};
	private String text;
	/**
	 * Word i of the text takes the type at index i, matching the noun, verb, adjective order that
	 * randomize builds.
	 */
	private String[] structure = { "N", "V", "A"};	
	
	public TText() {
		randomize();	
	}

	public TText(String s) {
		this.text = s;
	}

	@Override
	public List<TransformableItem> createVariations(int nb) {
		// nbWords() returns a float, so nb / nbWords() is a float division that is then truncated:
		// with nb = 10 and three words, each position gets 3 variations, 9 in all; an empty text
		// gives no variations because the outer loop never runs.
		List<TransformableItem> res = new ArrayList<TransformableItem>(nb);
		for (int i = 0; i<nbWords(); i++)
			for (int cpt = 0; cpt < (int) (nb / nbWords()); cpt++)
				res.add(createVariationAt(i));
		return res;			
	}
	
	private TransformableItem createVariationAt(int pos) {
		List<String> words = getWords();
		String[] struct = getStructure();
		StringBuffer sb = new StringBuffer();
		for (int i=0; i<nbWords(); i++) {
			// Only the word at pos is replaced, by a random word of that position's type.
			if (i != pos)
				sb.append(words.get(i)+" ");
			else
				sb.append(this.randomWordOfType(struct[pos])+" ");
		}
		return new TText(sb.toString().trim());
	}

	private List<String> getWords() {
		StringTokenizer st = new StringTokenizer (this.text);
		List<String> res = new ArrayList<String>();
		while (st.hasMoreTokens()) {
			res.add(st.nextToken());
		}
		return res;
	}

	private String randomWordOfType(String type) {
		if (type.equals("N")) return randomWord(agidNouns);
		if (type.equals("V")) return randomWord(agidVerbs);
		if (type.equals("A")) return randomWord(agidAds);
		return null;
	}

	private String[] getStructure() {
		return this.structure;
	}

	public static void main(String[] args) {
		initializeAgid();
		for (int i=0; i<20; i++)
			System.out.println(new TText());
	}
	
	public static void initializeAgid() {
		// read the word list and sort the words by type; the file is closed whatever happens
		try (BufferedReader in = new BufferedReader ( new FileReader ( "infl.txt" ) )) {
			String line;
			while ( (line = in.readLine()) != null )
				readLine ( line ) ;
		}
		catch ( IOException e ) {
			e.printStackTrace() ;
		}			
	}
	
	/**
	 * Each line needs at least two whitespace-separated tokens, the word and then its type marker;
	 * a marker with or without "?" sends the word to the same list, and any other marker only
	 * prints a message.
	 */
	private static void readLine(String line) {
		StringTokenizer st = new StringTokenizer(line);
		String w = st.nextToken();
		String type = st.nextToken();
		if (type.equals("N:")) { agidNouns.add(w); return;}
		if (type.equals("N?:")) { agidNouns.add(w); return;}
		if (type.equals("V:")) { agidVerbs.add(w); return;}
		if (type.equals("V?:")) { agidVerbs.add(w); return;}
		if (type.equals("A:")) { agidAds.add(w); return;}
		if (type.equals("A?:")) { agidAds.add(w); return;}
		System.out.println("unknown type: "+type);
	}
	


	@Override
	public float getFeature(String f) {
		// Matching is by prefix; any name that matches none of the prefixes gives 0.
		if (f.startsWith("nbWords")) return this.nbWords();
		if (f.startsWith("nbVerbs")) return this.nbVerbs();
		if (f.startsWith("alliterationFactor")) return this.alliterationFactor();
		return 0f;
	}
	
	// compressibility of the text's sequence of characters
	private float alliterationFactor() {
		MusiGraph g = new MusiGraph();
		g.clear();
		MusiNode.Clear();
		g.setComparator(new MusiComparator());
		List<String> v = new ArrayList<String>();
		for (String p : getLetterList())
			v.add(p);
		g.parseVector(v);
		return g.getCompressibilityRatio();
	}

	private List<String> getLetterList() {
		List<String> res = new ArrayList<String>();
		for (int i=0; i<this.text.length(); i++)
			res.add(this.text.charAt(i)+"");
		return res;
	}

	private float nbWords() {
		return new StringTokenizer(this.text).countTokens();
	}

	// the words of the text found among the verbs of the word list
	private float nbVerbs() {
		// Counts every occurrence, so a verb that appears twice in the text counts twice.
		int res = 0;
		for (String w : getWords())
			if (agidVerbs.contains(w)) res++;
		return res;
	}

	@Override
	public String[] getFeatureNames() {
		return textFeatureNames;
	}

	@Override
	protected void randomize() {
		StringBuffer sb = new StringBuffer();
		sb.append(randomWord(agidNouns));
		sb.append(" ");
		sb.append(randomWord(agidVerbs));
		sb.append(" ");
		sb.append(randomWord(agidAds));
		this.text = sb.toString();		
	}

	/**
	 * Math.random() lies in [0, 1), so after scaling and truncation the index runs from 0 to size
	 * - 1; with size 4, a draw of 0.99 gives index 3.
	 */
	private String randomWord(List<String> l) {
		return l.get((int) (Math.random() * l.size()));
	}
	
	@Override
	public String toString() {
		return this.text;
	}

	// the text, the father's index or -1, then one field a tag name
	@Override
	public CharSequence CSVString(DefaultListModel items) {
		StringBuffer sb = new StringBuffer(text + "," + items.indexOf(father));
		for (Tag t : getTags())
			sb.append("," + t.getName());
		return sb.toString();
	}

	@Override
	public void initFromCSV(String[] feats) {
		// feats[1] is the father index that CSVString writes, and it is not read here; tags start
		// at index 2.
		text = feats[0];
		for (int i = 2; i < feats.length; i++)
			tag(feats[i]);
	}

}
