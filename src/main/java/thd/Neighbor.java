/*
 * One search result: the found fragment's reference, its distance, and the reference the search
 * started from, which only toString uses.
 */
package thd;

public class Neighbor {
	
	String startRef;
	String movieSegmentRef;
	double distance;
	
	public Neighbor (String startRef, String movieSegmentRef, double distance) {
		this.startRef = startRef;
		this.movieSegmentRef = movieSegmentRef;
		this.distance = distance;
	}
	
	public String getMovieRef() {
		return movieSegmentRef;
	}

	public double getDistance() {
		return distance;
	}

	@Override
	public String toString() {
		return movieSegmentRef+" distance: "+distance+" from "+startRef;
	}
}
