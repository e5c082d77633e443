/*
 * Drives a TextGameFrame through FrameDriver to test texts end to end: alliteration as a feature,
 * learning tags, the learnt values shown in the tag list, avoiding a negative example, more and
 * less of a tag or feature, sorting, the constraints dialog, save and load, alphabetical sort and
 * Duplicate. Most tests build on newTexts, which makes ten texts ordered by alliterationFactor.
 * tagTexts then tags the three lowest plain and the three highest rich, and learnedTexts also
 * clicks Learn, so rich has clear positive and negative examples to learn from.
 */
package texts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import core.ConstrainAttributeDialog;
import core.FrameDriver;
import core.Tag;
import core.TagConstraint;
import core.TransformableItem;

import java.io.File;
import java.nio.file.Files;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.Timeout;

public class TextGameTest {

	// Learn and Load must end: a frozen window fails the test.
	@Rule
	public Timeout timeout = Timeout.seconds(60);

	private FrameDriver game;

	@Before
	public void open() {
		game = new FrameDriver(new TextGameFrame());
	}

	private static final int NB_TEXTS = 10;

	/** New texts, from the least alliteration to the most. */
	private List<TransformableItem> newTexts() throws Exception {
		List<TransformableItem> texts = new ArrayList<TransformableItem>();
		for (int i = 0; i < NB_TEXTS; i++)
			texts.add(game.newItem());
		// Sorting by the feature lets later steps pick the extremes by index: 0 is the least
		// alliterative text and NB_TEXTS - 1 the most.
		texts.sort(Comparator.comparing((TransformableItem t) -> t.getFeature("alliterationFactor")));
		return texts;
	}

	/** New texts: the three with the least alliteration tagged plain, the three with the most rich. */
	private List<TransformableItem> tagTexts() throws Exception {
		List<TransformableItem> texts = newTexts();
		// With ten texts, indices 0 to 2 get plain and 9, 8 and 7 get rich, so the middle four
		// stay untagged.
		for (int i = 0; i < 3; i++) {
			game.tag(texts.get(i), "plain");
			game.tag(texts.get(NB_TEXTS - 1 - i), "rich");
		}
		return texts;
	}

	private List<TransformableItem> learnedTexts() throws Exception {
		List<TransformableItem> texts = tagTexts();
		game.click("learnjButton");
		return texts;
	}

	@Test
	public void newAddsThreeWordTexts() throws Exception {
		TransformableItem t = game.newItem();
		// A new text is three words separated by single spaces.
		assertEquals(3, t.toString().split(" ").length);
		assertEquals(1, game.topItems().size());
	}

	@Test
	public void alliterationRisesWithRepeatedLetters() {
		// One syllable repeated throughout must score higher than three words that share few
		// letters.
		assertTrue(new TText("tatata tatata tatata").getFeature("alliterationFactor")
				> new TText("bird jump quick").getFeature("alliterationFactor"));
	}

	@Test
	public void learnGivesTheTagValuesAndShowsItsFeatures() throws Exception {
		List<TransformableItem> texts = learnedTexts();
		Tag rich = Tag.named("rich");
		// After Learn, the rich scores of the least and most alliterative texts must differ.
		assertNotEquals(rich.classifyScalar(texts.get(0)), rich.classifyScalar(texts.get(NB_TEXTS - 1)), 1e-6);
		game.selectTag(rich);
		// Selecting the tag shows what it learnt, and that text must name alliterationFactor.
		assertTrue(((JTextArea) game.field("tagjTextArea")).getText().contains("alliterationFactor"));
	}

	@Test
	public void learnEndsWithASingleTaggedText() throws Exception {
		game.newItem();
		game.newItem();
		game.tag(game.newItem(), "alone");
		game.click("learnjButton");
		// With one tagged text and two untagged ones, Learn must still finish, and the first text,
		// which is untagged, must score exactly 0.
		assertEquals(0, Tag.named("alone").classifyScalar(game.topItems().get(0)), 0);
	}

	@Test
	public void learnShowsTheLearntValuesOfTheSelectedText() throws Exception {
		TransformableItem richest = tagTexts().get(NB_TEXTS - 1);
		game.select(richest);
		Tag rich = Tag.named("rich");
		JList tagList = (JList) game.field("tagjList");
		// shown once before learning, so the renderer holds the old value
		tagList.getCellRenderer().getListCellRendererComponent(tagList, rich, 0, false, false);
		game.click("learnjButton");
		JLabel cell = (JLabel) tagList.getCellRenderer().getListCellRendererComponent(tagList, rich, 0, false, false);
		// The label must start with the tag name and the selected text's value in two decimals;
		// for example, 0.7345 shows as rich(0.73.
		assertTrue(cell.getText(), cell.getText().startsWith("rich(" + new DecimalFormat("0.00").format(rich.classifyScalar(richest))));
	}

	@Test
	public void avoidRetrainsWithoutTheClickedNegativeExample() throws Exception {
		learnedTexts();
		Tag rich = Tag.named("rich");
		game.selectTag(rich);
		JList negatives = (JList) game.field("negativeExamplesjList");
		TransformableItem avoided = (TransformableItem) negatives.getModel().getElementAt(0);
		// The first negative example shown is selected on the event thread; Avoid must then drop
		// it from the tag and from the list, and the list must still match the tag's count.
		SwingUtilities.invokeAndWait(() -> negatives.setSelectedIndex(0));
		game.click("avoidNegativeExamplejButton");
		assertFalse(rich.getNegativeExamples().contains(avoided));
		assertFalse(((DefaultListModel) negatives.getModel()).contains(avoided));
		assertEquals(rich.getNbNegativeExamples(), negatives.getModel().getSize());
	}

	@Test
	public void svmOutputReadsTheTextNotItsTags() throws Exception {
		List<TransformableItem> texts = tagTexts();
		Tag rich = Tag.named("rich");
		rich.setNbAttributesSelected(1);
		game.click("learnjButton");
		TransformableItem tagged = texts.get(NB_TEXTS - 1);
		// With the attribute count set to 1 before Learn, the tagged text and a fresh TText with
		// the same words but no tags must get the same SVM output, and the plain text must get a
		// different one.
		assertEquals(rich.getSvmOutput(tagged), rich.getSvmOutput(new TText(tagged.toString())), 1e-6);
		assertNotEquals(rich.getSvmOutput(texts.get(0)), rich.getSvmOutput(tagged), 1e-6);
	}

	@Test
	public void moreAndLessOfATagAddVariationsUnderTheText() throws Exception {
		List<TransformableItem> texts = learnedTexts();
		Tag rich = Tag.named("rich");
		TransformableItem plain = texts.get(0);
		game.select(plain);
		game.selectTag(rich);
		game.click("moreTagButton");
		TransformableItem more = game.children(game.nodeOf(plain)).get(0);
		// More of rich from the plainest text must give a child that scores higher, and less of
		// rich from the richest must give one that scores lower.
		assertTrue(rich.classifyScalar(more) > rich.classifyScalar(plain));
		TransformableItem richest = texts.get(NB_TEXTS - 1);
		game.select(richest);
		game.selectTag(rich);
		game.click("lessTagButton");
		TransformableItem less = game.children(game.nodeOf(richest)).get(0);
		assertTrue(rich.classifyScalar(less) < rich.classifyScalar(richest));
	}

	@Test
	public void moreAndLessOfAFeatureAddVariationsUnderTheText() throws Exception {
		List<TransformableItem> texts = newTexts();
		TransformableItem low = texts.get(0), high = texts.get(NB_TEXTS - 1);
		game.select(low);
		game.selectFeature("alliterationFactor");
		game.click("plusjButton");
		game.select(high);
		game.selectFeature("alliterationFactor");
		game.click("lessjButton");
		TransformableItem more = game.children(game.nodeOf(low)).get(0);
		// The same holds for the feature: plus from the lowest text raises alliterationFactor, and
		// less from the highest lowers it.
		assertTrue(more.getFeature("alliterationFactor") > low.getFeature("alliterationFactor"));
		TransformableItem less = game.children(game.nodeOf(high)).get(0);
		assertTrue(less.getFeature("alliterationFactor") < high.getFeature("alliterationFactor"));
	}

	@Test
	public void featuresWithASingleValueAddNothingToTheDistance() throws Exception {
		TransformableItem low = newTexts().get(0);
		game.select(low);
		game.selectFeature("alliterationFactor");
		game.click("plusjButton");
		float d = low.distanceTo(game.children(game.nodeOf(low)).get(0));
		// The child differs from low, so the distance must be positive, and it must stay finite
		// even when a feature has the same value in every text.
		assertTrue(String.valueOf(d), d > 0 && d < Float.POSITIVE_INFINITY);
	}

	@Test
	public void variationsHaveNoTrailingSpace() throws Exception {
		// Each of nine variations of a new text must have no leading or trailing whitespace.
		for (TransformableItem v : game.newItem().createVariations(9))
			assertEquals(v.toString().trim(), v.toString());
	}

	@Test
	public void sortByTagAndByFeatureReorderTheTree() throws Exception {
		learnedTexts();
		Tag rich = Tag.named("rich");
		// Sorting by tag orders the top level by rising rich score, and sorting by feature then
		// orders it by rising alliteration.
		game.sortByTag(rich);
		List<TransformableItem> items = game.topItems();
		for (int i = 1; i < items.size(); i++)
			assertTrue(rich.classifyScalar(items.get(i - 1)) <= rich.classifyScalar(items.get(i)));
		game.sortByFeature("alliterationFactor");
		items = game.topItems();
		for (int i = 1; i < items.size(); i++)
			assertTrue(items.get(i - 1).getFeature("alliterationFactor") <= items.get(i).getFeature("alliterationFactor"));
	}

	@Test
	public void constraintsDialogFindsAText() throws Exception {
		TransformableItem plain = learnedTexts().get(0);
		game.select(plain);
		// The answer is armed before the click; it marks the rich constraint MORE and presses OK.
		FrameDriver.whenDialogShows(d -> {
			DefaultListModel constraints = ((ConstrainAttributeDialog) d).getConstraints();
			for (int i = 0; i < constraints.size(); i++) {
				TagConstraint tc = (TagConstraint) constraints.elementAt(i);
				if (tc.getTag().getName().equals("rich"))
					tc.setConstraintType(TagConstraint.MORE);
			}
			FrameDriver.find(d, JButton.class, b -> b.getText().equals("OK")).doClick();
		});
		game.click("constrainedjButton");
		List<TransformableItem> found = game.children(game.nodeOf(plain));
		assertEquals(1, found.size());
		Tag rich = Tag.named("rich");
		// The dialog hangs exactly one text under plain, and that text's rich score must be at
		// least 10 percent above plain's; for example, 0.50 for plain needs 0.55 or more.
		assertTrue(rich.classifyScalar(found.get(0)) >= rich.classifyScalar(plain) * 1.1);
	}

	@Test
	public void saveThenLoadBringsTheSameTextsAndTagsBack() throws Exception {
		TransformableItem first = game.newItem();
		game.tag(first, "calm sea");
		game.newItem();
		game.select(first);
		game.selectFeature("alliterationFactor");
		game.click("plusjButton");
		// The game saves to a chosen temporary file, and a second, fresh frame then loads it and
		// must show the same texts, tags and children.
		File file = new File(Files.createTempDirectory("texts").toFile(), "TextGameFrame.csv");
		game.clickAndChoose("saveButton", file);

		// Creating this driver clears the tags, so calm and sea must come back from the file
		// itself.
		FrameDriver loaded = new FrameDriver(new TextGameFrame());
		loaded.clickAndChoose("loadButton", file);
		assertEquals(game.topItems().toString(), loaded.topItems().toString());
		TransformableItem firstBack = loaded.topItems().get(0);
		assertEquals("calm sea ", firstBack.getTagList());
		DefaultMutableTreeNode node = loaded.nodeOf(firstBack);
		assertEquals(game.children(game.nodeOf(first)).toString(), loaded.children(node).toString());
		// loaded into the game that holds the saved texts, the children go under the loaded texts
		game.clickAndChoose("loadButton", file);
		// The two saved top texts join the two already present, which makes four; the loaded copy
		// of first is the third and holds the same children.
		assertEquals(4, game.topItems().size());
		assertEquals(loaded.children(node).toString(), game.children(game.nodeOf(game.topItems().get(2))).toString());
	}

	@Test
	public void sortAlphaOrdersTheTextsAsTheyAreShown() throws Exception {
		newTexts();
		// Alphabetical order compares the texts as they print.
		game.click("sortAlphajButton");
		List<TransformableItem> items = game.topItems();
		for (int i = 1; i < items.size(); i++)
			assertTrue(items.get(i - 1).toString().compareTo(items.get(i).toString()) <= 0);
	}

	@Test
	public void duplicateAddsACopy() throws Exception {
		TransformableItem t = game.newItem();
		game.popup("Duplicate");
		List<TransformableItem> items = game.topItems();
		assertEquals(2, items.size());
		// The copy is appended after the original and has the same words.
		assertEquals(t.toString(), items.get(1).toString());
	}
}
