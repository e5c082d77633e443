/*
 * Abstract named measure that maps a transformable item to a numeric value.
 */
package core;

public abstract class Annotation {
	protected String name;
	public abstract double valueFor(TransformableItem image);
	public String getName(){
		return name;
	}

}
