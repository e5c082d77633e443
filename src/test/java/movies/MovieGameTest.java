/*
 * Drives a MovieFrame through FrameDriver as a user would, testing tagging, learning, moving to
 * more or less of a tag, sorting by tag, the constraints dialog, saving and loading, and the popup
 * menu entries. Each test opens a fresh frame, and the FrameDriver constructor clears the tags
 * first. One test points the session directory at a temporary folder, so the After step sets it
 * back to Sessions. fourMovies builds the shared movies a, b, c and d, whose tags overlap.
 */
package movies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import core.ConstrainAttributeDialog;
import core.FrameDriver;
import core.Tag;
import core.TagConstraint;
import core.TransformableItem;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.Timeout;

public class MovieGameTest {

	// Learn and Load must end: a frozen window fails the test.
	@Rule
	public Timeout timeout = Timeout.seconds(60);

	private FrameDriver game;
	private TransformableItem a, b, c, d;

	@Before
	public void open() {
		game = new FrameDriver(new MovieFrame());
	}

	@After
	public void restoreSessions() {
		FrameDriver.setBaseDirectory("Sessions");
	}

	/**
	 * war links a and b, drama links a and c, and comedy links b and d; romance is on c alone,
	 * which gives four distinct tags.
	 */
	private void fourMovies() throws Exception {
		a = game.newItem();
		game.tag(a, "war drama");
		b = game.newItem();
		game.tag(b, "war comedy");
		c = game.newItem();
		game.tag(c, "drama romance");
		d = game.newItem();
		game.tag(d, "comedy");
	}

	@Test
	public void newAndTaggedMoviesShowTheirTags() throws Exception {
		fourMovies();
		assertEquals(4, game.topItems().size());
		// The tag list keeps the typed order and ends each tag with a space.
		assertEquals("war drama ", a.getTagList());
		assertTrue(game.frame.getTags().contains(Tag.named("romance")));
		assertEquals(4, game.frame.getTags().size());
		// learning again refills the sort-by-tag box without sorting the tree
		game.click("learnjButton");
		game.click("learnjButton");
		assertEquals(Arrays.asList(a, b, c, d), game.topItems());
	}

	@Test
	public void learnEndsWithASingleTaggedMovie() throws Exception {
		game.newItem();
		game.tag(game.newItem(), "alone");
		game.click("learnjButton");
		// One movie carries the tag and the other has none; Learn must still finish and count one
		// positive example.
		assertEquals(1, Tag.named("alone").getNbPositiveExamples());
	}

	@Test
	public void moreAndLessOfATagMoveToTheNearestMovie() throws Exception {
		fourMovies();
		Tag war = Tag.named("war");
		game.select(c);
		game.selectTag(war);
		game.click("moreTagButton");
		// c is drama romance; more war hangs under c a movie with a's tags, war drama, which keeps
		// drama and adds war.
		assertEquals(a.getTagList(), game.children(game.nodeOf(c)).get(0).getTagList());
		game.select(b);
		game.selectTag(war);
		game.click("lessTagButton");
		// Less war from b, war comedy, gives d's tags, comedy alone.
		assertEquals(d.getTagList(), game.children(game.nodeOf(b)).get(0).getTagList());
		// movies with no tag yet are as far apart as movies with no tag in common
		assertEquals(1, game.newItem().distanceTo(game.newItem()), 0);
	}

	@Test
	public void sortByTagAndConstraintsDialog() throws Exception {
		fourMovies();
		game.click("learnjButton");
		Tag war = Tag.named("war");
		game.sortByTag(war);
		List<TransformableItem> sorted = game.topItems();
		// After Learn, sorting by war puts the two movies without war, c and d, first and a war
		// movie last.
		assertFalse(sorted.get(0).hasTag(war));
		assertFalse(sorted.get(1).hasTag(war));
		assertTrue(sorted.get(3).hasTag(war));

		game.select(a);
		// The answer is armed before the click, so its timer is already polling when the dialog
		// appears; it sets the war constraint to LESS and presses OK.
		FrameDriver.whenDialogShows(dialog -> {
			DefaultListModel constraints = ((ConstrainAttributeDialog) dialog).getConstraints();
			for (int i = 0; i < constraints.size(); i++) {
				TagConstraint tc = (TagConstraint) constraints.elementAt(i);
				if (tc.getTag() == war)
					tc.setConstraintType(TagConstraint.LESS);
			}
			FrameDriver.find(dialog, JButton.class, bt -> bt.getText().equals("OK")).doClick();
		});
		game.click("constrainedjButton");
		// Less war from a, war drama, must reach c's tags, drama romance.
		assertEquals(c.getTagList(), game.children(game.nodeOf(a)).get(0).getTagList());
	}

	/** Each node below the root: its depth, movie and tags. */
	private String tree() throws Exception {
		StringBuilder sb = new StringBuilder();
		// Preorder lists each parent before its children, so the text captures both order and
		// nesting; racine is read by reflection through FrameDriver.field.
		for (Object o : Collections.list(((DefaultMutableTreeNode) game.field("racine")).preorderEnumeration())) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) o;
			if (node.getLevel() > 0)
				sb.append(node.getLevel() + " " + node + ": " + ((TransformableItem) node.getUserObject()).getTagList() + "\n");
		}
		return sb.toString();
	}

	@Test
	public void aSessionSavedAfterLessLoadsBackWithTheSameTree() throws Exception {
		File sessions = Files.createTempDirectory("sessions").toFile();
		// The session goes into a temporary folder so nothing is written to Sessions; the After
		// step restores it.
		FrameDriver.setBaseDirectory(sessions.getPath());
		fourMovies();
		String names = game.topItems().toString();
		game.click("learnjButton");
		game.select(a);
		game.selectTag(Tag.named("war"));
		game.click("lessTagButton");
		assertEquals(c.getTagList(), game.children(game.nodeOf(a)).get(0).getTagList());
		// Less of a tag hangs its result under a and leaves the top-level order as it was.
		assertEquals(names, game.topItems().toString());
		String tree = tree();
		// With no file given, the chooser's proposed file is approved; it must be MovieFrame.csv
		// in the session folder.
		game.clickAndChoose("saveButton", null);
		assertTrue(new File(sessions, "MovieFrame.csv").exists());
		// loaded into the game that holds the saved movies
		game.click("loadButton");
		// The saved movies and their subtrees are added after the present ones, so the tree text
		// shows up twice in a row.
		assertEquals(tree + tree, tree());
	}

	@Test
	public void deletingTheMovieAFoundMovieHangsUnderKeepsTreeAndItemsInStep() throws Exception {
		fourMovies();
		game.select(c);
		game.selectTag(Tag.named("war"));
		game.click("moreTagButton");
		game.select(c);
		// c now has a child; deleting c must leave the tree's top level and the items model
		// listing the same three movies, a, b and d.
		game.click("deleteButton");
		assertEquals(Arrays.asList(a, b, d), game.topItems());
		assertEquals(game.topItems().toString(), game.field("items").toString());
	}

	@Test
	public void popupTagTagsAsTheTagAreaDoes() throws Exception {
		TransformableItem m = game.newItem();
		// The first Tag dialog is answered with Musical, and the second is cancelled and must add
		// nothing.
		FrameDriver.answerInput("Musical");
		game.popup("Tag");
		FrameDriver.whenDialogShows(d -> FrameDriver.find(d, JButton.class, bt -> bt.getText().equals("Cancel")).doClick());
		game.popup("Tag");
		// The tag is stored in lower case, so typing musical in the tag area later reuses the same
		// tag, and only two tags exist.
		assertEquals("musical ", m.getTagList());
		TransformableItem other = game.newItem();
		game.tag(other, "drama musical");
		assertTrue(other.hasTag(m.getTags().get(0)));
		assertEquals(2, game.frame.getTags().size());
	}

	@Test
	public void deleteRemovesDescendantsListedBeforeTheirFather() throws Exception {
		TransformableItem first = game.newItem(), second = game.newItem(), third = game.newItem();
		// first hangs under second and second under third only through setFather, so the items
		// list holds each child before its father; third is still selected after the last New, and
		// deleting it must remove all three.
		first.setFather(second);
		second.setFather(third);
		game.click("deleteButton");
		assertEquals(0, ((DefaultListModel) game.field("items")).size());
	}

	@Test
	public void duplicateRenameClearTagsDeleteAndClear() throws Exception {
		TransformableItem m = game.newItem();
		game.tag(m, "western");
		game.popup("Duplicate");
		// Duplicate puts the copy after the original at the top level, with the same name and
		// tags.
		TransformableItem copy = game.topItems().get(1);
		assertEquals(m.getName(), copy.getName());
		assertEquals("western ", copy.getTagList());

		game.select(m);
		FrameDriver.answerInput("Rio Bravo");
		game.popup("Rename");
		assertEquals("Rio Bravo", m.getName());

		game.popup("Clear Tags");
		assertEquals(0, m.getNbTags());

		// m is still selected, so Delete removes it and leaves only the copy.
		game.click("deleteButton");
		assertEquals(1, game.topItems().size());

		// Clear empties both the tree and the tag list.
		game.click("clearButton");
		assertEquals(0, game.topItems().size());
		assertEquals(0, game.frame.getTags().size());
	}
}
