/*
 * Exercises the engine's movie-fragment jobs: creating fragments by reference, adding and removing
 * tags, loading sessions from CSV files, retraining, and searching for neighbours that score
 * higher or lower on a tag. Each test starts from an engine emptied by clearAll. The demo helper
 * loads the file and then retrains, and the score comparisons need that order.
 */
package thd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

public class ThdEngineJobsTest {

	private ThdEngine engine = ThdEngine.getEngine();

	@Before
	public void clear() {
		// clearAll runs before each test so that fragments and tags left by one test cannot change
		// counts in another, such as the seven demo fragments.
		engine.clearAll();
	}

	private void loadDemo() {
		engine.loadFromTextFile(new File("Sessions/Essai.csv"));
		engine.reTrain();
	}

	/**
	 * Reads the enfant score of fragment ref, so that the neighbour tests can compare fragments
	 * along that tag.
	 */
	private double enfant(String ref) {
		return engine.tagNamed("enfant").valueFor(engine.movieFragmentNamed(ref));
	}

	@Test
	public void createFragmentsOncePerReference() {
		List<ThdMovieFragment> made = engine.createMovieFragments("r1", "r2");
		// Creating an existing reference again returns the same fragment, so the count stays at
		// two.
		assertSame(made.get(0), engine.createMovieFragment("r1"));
		assertEquals(2, engine.getAllMovieFragments().size());
	}

	@Test
	public void addRemoveAndClearTags() {
		engine.createMovieFragment("r1");
		engine.addTags(new String[] { "enfant", "famille" }, "r1");
		engine.addTag("violon", "r1");
		ThdMovieFragment r1 = engine.movieFragmentNamed("r1");
		// getTagList ends each name with a space, while getText puts commas only between names.
		assertEquals("enfant famille violon ", r1.getTagList());
		assertEquals("enfant, famille, violon", r1.getText());
		engine.removeTag("famille", "r1");
		assertEquals("enfant violon ", r1.getTagList());
		engine.clearTags("r1");
		assertEquals(0, r1.getNbTags());
	}

	@Test
	public void demoDataIsReadAndTrainsItsTags() {
		loadDemo();
		assertEquals(7, engine.getAllMovieFragments().size());
		assertEquals("ref4", engine.movieFragmentNamed("ref4").getName());
		assertTrue(engine.movieFragmentNamed("ref4").hasTag(engine.tagNamed("perroquet")));
		assertEquals(3, engine.tagNamed("enfant").getNbPositiveExamples());
		assertTrue(enfant("ref2") > enfant("ref7"));
	}

	@Test
	public void movieGameSessionIsReadAndTrainsEnfant() {
		engine.loadFromTextFile(new File("Sessions/MovieFrame2.csv"));
		String sobibor = "Sobibor, 14 octobre 1943, 16 heures";
		assertNotNull(engine.movieFragmentNamed(sobibor));
		engine.reTrain();
		assertNotNull(engine.findMore(sobibor, "Enfant", 0.05f, true));
	}

	@Test
	public void findMoreAndLessMoveAlongTheTag() {
		loadDemo();
		Neighbor more = engine.findMore("ref1", "enfant", 0.05f, true);
		assertTrue(enfant(more.getMovieRef()) > enfant("ref1"));
		Neighbor less = engine.findMore("ref2", "enfant", 0.05f, false);
		assertTrue(enfant(less.getMovieRef()) < enfant("ref2"));
	}

	@Test
	public void findSomeMoreChainsNeighboursUntilNoBetter() {
		loadDemo();
		List<Neighbor> chain = engine.findSomeMore("ref1", "enfant", 0.05f, true, 10);
		assertTrue(chain.size() > 1 && chain.size() < 10);
		// Each link of the chain starts at the fragment that the previous link reached, beginning
		// with ref1.
		assertEquals("ref1", chain.get(0).startRef);
		for (int i = 1; i < chain.size(); i++)
			assertEquals(chain.get(i - 1).getMovieRef(), chain.get(i).startRef);
		// A limit of one gives exactly one neighbour.
		assertEquals(1, engine.findSomeMore("ref1", "enfant", 0.05f, true, 1).size());
	}

	@Test
	public void unknownFragmentOrTagFindsNothing() {
		loadDemo();
		// Tagging an unknown reference creates no fragment. Searches from it, or on an unknown
		// tag, give null or an empty chain.
		engine.addTag("enfant", "nowhere");
		assertNull(engine.movieFragmentNamed("nowhere"));
		assertNull(engine.findMore("nowhere", "enfant", 0.05f, true));
		assertNull(engine.findMore("ref1", "licorne", 0.05f, true));
		assertEquals(0, engine.findSomeMore("nowhere", "enfant", 0.05f, true, 3).size());
	}
}
