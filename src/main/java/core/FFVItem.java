package core;

import java.util.Hashtable;
import java.util.List;

/**
 * Items compare by feature vectors in which each raw feature is divided by that feature's standard
 * deviation over the whole set.
 */
public abstract class FFVItem extends TransformableItem {

	private static final long serialVersionUID = 1L;

	private static Hashtable<String, Float> featureSqrtVariances=new Hashtable<String, Float>();
	
	private static float[] featureSqrtVarianceValues;
	
	protected float[] featureVector=null;

	public float[] getFeatureVector() {
		// The vector is cached until computeMeansAndVariances is given this item again. Those
		// variances must exist before the first call, or unboxing the missing divisor throws.
		if(featureVector==null){
			computeFeatureVectorSlow();
		}
		return featureVector;
	}
	
	/**
	 * Sum of absolute differences. For example, (1,2) and (3,1) give 2+1=3.
	 */
	public float distanceTo(TransformableItem im) {
		FFVItem ffvm=(FFVItem)im;
		float res=0;
		float[] v=getFeatureVector();
		float[] v2=ffvm.getFeatureVector();
		for(int i=0;i<v.length;i++){
			res+=Math.abs(v[i]-v2[i]);
		}
		return res;
	}

	private void computeFeatureVectorSlow() {
		featureVector=new float[getFeatureNames().length];
		int cpt=0;
		for(String feature:getFeatureNames()){
			float sqrtVariance=featureSqrtVariances.get(feature);
			// a feature with a single value over the items adds nothing to the distance
			featureVector[cpt]=sqrtVariance==0 ? 0 : (getFeature(feature))/sqrtVariance;
			cpt++;
		}
	}

	public  static void computeMeansAndVariances(List<? extends TransformableItem> all){
		//estimate variances
		if(all.size()==0) return;
		// Feature names come from the first item and are assumed the same for all items.
		String[] featureNames=all.get(0).getFeatureNames();
		
		featureSqrtVarianceValues=new float[featureNames.length];
		int cpt=0;
	    float []res=new float[all.size()];
	    for(String feature:featureNames){
	    	res=computeAll(all,feature);
	    	float val=(float)Math.sqrt(variance(res)) ;
	    	featureSqrtVariances.put(feature,val);
	    	featureSqrtVarianceValues[cpt]=val;
	    	cpt++;
	    }
	    // the items' vectors are computed again with these variances
	    for(TransformableItem it:all)
	    	if(it instanceof FFVItem) ((FFVItem)it).featureVector=null;
	}

}
