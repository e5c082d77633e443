package tangram;

import core.FFVItem;
import core.TransformableItem;

import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultListModel;

/**
 * Seven pieces, each at a grid position x, y with a turn of 0 to 7 steps of 45 degrees.
 */
public class TTangram extends FFVItem {

	private static final long serialVersionUID = 4625196032816931724L;

	private static final int NB_PIECES = 7;
	static String[] tangramFeatureNames = { "width", "height", "spread", "rotation" };
	private int[] x = new int[NB_PIECES];
	private int[] y = new int[NB_PIECES];
	private int[] turn = new int[NB_PIECES];

	public TTangram() {
		randomize();
	}

	/**
	 * A tangram with the same pieces as model.
	 */
	TTangram(TTangram model) {
		x = model.x.clone();
		y = model.y.clone();
		turn = model.turn.clone();
	}

	@Override
	protected void randomize() {
		for (int i = 0; i < NB_PIECES; i++) {
			x[i] = randomInt(4);
			y[i] = randomInt(4);
			turn[i] = randomInt(7);
		}
	}

	@Override
	public String[] getFeatureNames() {
		return tangramFeatureNames;
	}

	@Override
	public float getFeature(String f) {
		if (f.equals("width")) return extent(x);
		if (f.equals("height")) return extent(y);
		if (f.equals("spread")) return spread();
		if (f.equals("rotation")) return mean(toFloats(turn));
		return 0f;
	}

	private float extent(int[] v) {
		int min = v[0], max = v[0];
		for (int i : v) {
			min = Math.min(min, i);
			max = Math.max(max, i);
		}
		return max - min;
	}

	// mean distance of the pieces from their centre
	private float spread() {
		float cx = mean(toFloats(x));
		float cy = mean(toFloats(y));
		float sum = 0;
		for (int i = 0; i < NB_PIECES; i++)
			sum += Math.hypot(x[i] - cx, y[i] - cy);
		return sum / NB_PIECES;
	}

	private static float[] toFloats(int[] v) {
		float[] res = new float[v.length];
		for (int i = 0; i < v.length; i++)
			res[i] = v[i];
		return res;
	}

	/**
	 * Each copy has one random piece moved by one cell or turned by one step.
	 */
	@Override
	public List<TransformableItem> createVariations(int n) {
		List<TransformableItem> res = new ArrayList<TransformableItem>(n);
		for (int i = 0; i < n; i++) {
			TTangram t = new TTangram(this);
			int p = random.nextInt(NB_PIECES);
			int step = random.nextBoolean() ? 1 : -1;
			switch (random.nextInt(3)) {
			case 0:
				t.x[p] += step;
				break;
			case 1:
				t.y[p] += step;
				break;
			default:
				t.turn[p] = (t.turn[p] + step + 8) % 8;
			}
			res.add(t);
		}
		return res;
	}

	/**
	 * name, father's index or -1, the 21 piece numbers (x y turn for each piece), the tag names.
	 */
	@Override
	public CharSequence CSVString(DefaultListModel items) {
		StringBuffer sb = new StringBuffer();
		sb.append(name + "," + items.indexOf(father) + ",");
		for (int i = 0; i < NB_PIECES; i++)
			sb.append(x[i] + " " + y[i] + " " + turn[i] + " ");
		sb.append("," + getTagList());
		return sb.toString();
	}

	@Override
	public void initFromCSV(String[] feats) {
		name = feats[0];
		String[] pieces = feats[2].trim().split(" ");
		for (int i = 0; i < NB_PIECES; i++) {
			x[i] = Integer.parseInt(pieces[3 * i]);
			y[i] = Integer.parseInt(pieces[3 * i + 1]);
			turn[i] = Integer.parseInt(pieces[3 * i + 2]);
		}
		if (feats.length < 4) return;
		for (String t : feats[3].trim().split(" "))
			if (!t.isEmpty()) tag(t);
	}
}
