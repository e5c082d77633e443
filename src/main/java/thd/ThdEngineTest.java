/*
 * A console driver for the engine. Each test fills it with fragments and tags, by hand or from a
 * session file, retrains every tag, and then follows neighbours with more of one tag until none is
 * found. Because the engine is a singleton, the tests called from main clear it first;
 * testUniversCineFile does not, so anything already loaded stays.
 */
package thd;

import java.io.File;

public class ThdEngineTest {

	
	public static void main(String[] args) {
		testSimpleExampleManual();
		testSimpleExampleFile();
	}
	
	
	private static void testSimpleExampleManual() {
		System.out.println("testSimpleExampleManual");
		
		setUpSimpleExample();

		ThdEngine engine = ThdEngine.getEngine();
		engine.reTrain();

		showNeighborsUntilNoBetter("ref1", "enfant", 0.05f, true);
	}
	
	/**
	 * Seven fragments, ref1 to ref7. "enfant" is on ref2, ref3 and ref4 only, so the start
	 * fragment ref1 lacks it.
	 */
	private static void setUpSimpleExample() {
		ThdEngine engine = ThdEngine.getEngine();
		engine.clearAll();
		engine.createMovieFragments("ref1", "ref2", "ref3", "ref4", "ref5", "ref6", "ref7");
		engine.addTags(new String[]{"crayon", "carte", "bateau", "voiture", "car",}, "ref1");
		engine.addTags(new String[]{"enfant", "famille", "violon", "maison", "hopital",}, "ref2");
		engine.addTags(new String[]{"enfant", "famille", "violon", "maison", "ordinateur", "fenetre", "voiture", "guitare", "carte",}, "ref3");
		engine.addTags(new String[]{"enfant", "famille", "violon", "bateau", "ordinateur", "fenetre", "stylo", "perroquet", "crayon", "tele", "bateau",}, "ref4");
		engine.addTags(new String[]{"ordinateur", "crayon", "fenetre", "hopital", "carte", "tele", "stylo", "perroquet", "bateau", "guitare",}, "ref5");
		engine.addTags(new String[]{"maison", "perroquet", "stylo", "guitare", "hopital", "tele", "car", "voiture", "fenetre",}, "ref6");
		engine.addTags(new String[]{"car", "voiture",}, "ref7");
	}

	public static void testSimpleExampleFile() {
		System.out.println("testSimpleExampleFile");
		ThdEngine engine = ThdEngine.getEngine();
		engine.clearAll();
		engine.loadFromTextFile(new File("./Sessions/Essai.csv"));
		System.out.println("number of movies read: "+engine.getAllMovieFragments().size());
		engine.reTrain();

		showNeighborsUntilNoBetter("ref1", "enfant", 0.05f, true);
	}
	
	/**
	 * Not called from main; it assumes the named title is present in the file.
	 */
	public static void testUniversCineFile() {
		ThdEngine engine = ThdEngine.getEngine();
		engine.loadFromTextFile(new File("./Sessions/MovieFrame2.csv"));
		System.out.println("number of movies read: "+engine.getAllMovieFragments().size());
		// Null if the file lacks this title, and then there is nothing to search from.
		ThdMovieFragment sobibor = engine.movieFragmentNamed("Sobibor, 14 octobre 1943, 16 heures");
		if (sobibor == null) {
			System.out.println("Incorrect movie fragment reference");
			return;
		}
		engine.reTrain();

		showNeighborsUntilNoBetter(sobibor.getName(), "Enfant", 0.05f, true);
	}
	
	/**
	 * Each search starts from the fragment found last and stops at the first null; unlike
	 * findSomeMore, there is no limit on the number of steps.
	 */
	public static void showNeighborsUntilNoBetter(String startRef, String tagRef, float percent, boolean moreOrLess) {
		ThdEngine engine = ThdEngine.getEngine();

		Neighbor neighbor = engine.findMore(startRef, tagRef, percent, moreOrLess);
		while (neighbor != null) {
			System.out.println(neighbor.toString());
			neighbor = engine.findMore(neighbor.getMovieRef(), tagRef, percent, moreOrLess);
		}
		System.out.println("cannot find any better");
	}


}
