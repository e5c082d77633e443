/*
 * Pairs a Tag with one of four integer constraint kinds and a percentage ratio, and turns them
 * into readable text such as "more X by 10%" or, for DONTCARE, "any X".
 */
package core;

public class TagConstraint {
	public static final int AS = 0;
	public static final int MORE = 1;
	public static final int LESS = 2;
	public static final int DONTCARE = 3;

	private Tag tag;
	private int constraintType = AS;
	private int ratio = 10;

	public TagConstraint(Tag tag, int constraintType, int ratio) {
		this.tag = tag;
		this.constraintType = constraintType;
		this.ratio = ratio;
	}

	private String getConstraintName() {
		if (constraintType == AS)
			return "as";
		if (constraintType == MORE)
			return "more";
		if (constraintType == LESS)
			return "less";
		if (constraintType == DONTCARE)
			return "dontCare";
		// Any int is accepted by the constructor and setter, so codes outside 0 to 3 end up here.
		return "?";
	}

	public void setConstraintType(int cst) {
		constraintType = cst;
	}

	public int getConstraintType() {
		return constraintType;
	}

	public void setRatio(int ratio) {
		this.ratio = ratio;
	}

	public int getRatio() {
		return ratio;
	}

	public Tag getTag() {
		return tag;
	}

	@Override
	public String toString() {
		if (this.constraintType == DONTCARE) {
			return "any " + tag.getName();
		}
		return getConstraintName() + " " + tag.getName() + " by " + ratio + "%";
	}

	public boolean isNotDontCare() {
		if (getConstraintType() != TagConstraint.DONTCARE)
			return true;
		return false;
	}

	/**
	 * The float divisor keeps fractions: a ratio of 25 gives 0.25, where integer division would
	 * give 0.
	 */
	public float getPercentage() {
		return getRatio() / 100.f;
	}
}
