package thd;

import core.Annotation;
import core.Tag;
import core.TransformableItem;
import core.text.TextualItem;

import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultListModel;

public class ThdMovieFragment extends TextualItem
{
	private static final long serialVersionUID = 2259360332156631817L;
		static private List<TransformableItem> allMovies = new ArrayList<TransformableItem>(400);
	

		/**
		 * Ctor
		 */
		public ThdMovieFragment()
		{
			super();
			// Every instance registers itself in the shared static list, and only clear() ever
			// removes entries.
			allMovies.add(this);
		}
		
		/**
		 * Clear all
		 */
		static public void clear()
		{
			allMovies.clear();
		}
		
		
		/**
		 * @return the number of movies
		 */
		static public int allMovieFragmentSize()
		{
			return allMovies.size();
		}
		
		/**
		 * @return the list of all movies
		 */
		static public List<TransformableItem> getAllMovieFragments()
		{
			return allMovies;
		}
		
		/**
		 * @param i
		 * @return the ith movie in the list of all movies
		 */
		static public ThdMovieFragment movieFragmentAt(int i)
		{
			return (ThdMovieFragment)allMovies.get(i);
		}

		@Override
		public CharSequence CSVString(DefaultListModel items)
		{
			StringBuffer sb = new StringBuffer();
			
			//--- 	name
			sb.append(name + "\t");
			
			//---	load parent index
			if(father == null)
				sb.append("-1" + "\t");
			else
				sb.append(items.indexOf(father) + "\t");
			
			//---	keywords
			for(Tag t: getTags())
				sb.append(t.getName() + ",");
			// Each tag is followed by a comma, and the field then ends with a tab. The split in
			// initFromCSV drops the trailing empty piece.
			sb.append("\t");

			return sb.toString();
		}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public List<TransformableItem> createVariations(int nbVariations)
	{
		// The count is ignored. This returns the shared registry itself, including this fragment,
		// so sorting the result reorders the registry.
		return allMovies;
	}



	@Override
	public void initFromCSV(String[] feats)
	{
		//feats[0] is name
		name = stripQuotes(feats[0]);
		//feats[1] is int for parent : discarded - not used
		if(feats.length < 3)
			return;
		//feats[2] are key words
		for(String t:stripQuotes(feats[2]).split(","))
			tag(t);
	}

	/**
	 * override to also add the tag to the text
	 */
	@Override
	public Tag tag(String s)
	{
		Tag t = super.tag(s);
		
		//add tags to text
		if(!textContains(text.split(","), s))
		{
			if(!text.isEmpty())
				text += ", ";
			text += s;
		}
		
		return t;
	}
	
	/**
	 * @param textSplit parts of the text
	 * @param s
	 * @return true if one part equals s, ignoring case and surrounding spaces
	 */
	private boolean textContains(String[] textSplit, String s)
	{
		for (String t : textSplit)
		{
			if(t.trim().equalsIgnoreCase(s.trim()))
				return true;
		}
		return false;
	}

	@Override
	protected void randomize()
	{}

	@Override
	protected void setSonName(Annotation annotation, boolean moreOrLess, TransformableItem item)
	{
		if(moreOrLess)
			item.setName(item.getName() + " (plus " + annotation.getName() + ")");
		else
			item.setName(item.getName() + " (moins "+ annotation.getName() + ")");
	}


	
	/**
	 * Dice distance between the tags of other and this
	 * @param other
	 * @return 1 - 2 * common tags / (sum of tag counts)
	 */
	@Override
	public float distanceTo(TransformableItem other)
	{
		List<Tag>  mTags = other.getTags();
		int commonTagNb = 0;

		for (Tag t : getTags())
		{
			if(mTags.contains(t))
				commonTagNb++;
		}
		
		// no shared tag, as when both tag lists are empty, is the largest distance
		if(commonTagNb == 0)
			return 1;
		// Dice example: 2 shared tags, with 3 and 5 tags in all, gives 1 - 4/8 = 0.5.
		float sim = 2 * commonTagNb / ((float)mTags.size() + getTags().size());
		return 1 - sim;
	}


	/**
	 * Looks, among the variations sorted by distance, for an item with a higher
	 * (or lower) value for t; stops at the first one better by the given ratio.
	 * @param t
	 * @param percentOfSuccess
	 * @param moreOrLess
	 * @return the neighbor found, or null
	 */
	public Neighbor findNeighborMoreOf(Tag t, float percentOfSuccess,
			boolean moreOrLess)
	{
		if(t == null)
			return null;
		
		List<TransformableItem> variations = createVariations(NB_VARIATIONS);
		sortByDistance(variations);

		double initialBestValue = t.valueFor(this);
		double bestValue = initialBestValue;
		
		System.out.println("look for fragment whose : " + t + " is " +(moreOrLess ? " > ":" < ")+ initialBestValue*(1+percentOfSuccess) + " (= " +percentOfSuccess + "% better than " + initialBestValue);
		
		
		TransformableItem bestItem = null;
		int trial = -1;
		for (TransformableItem m : variations)
		{
			trial++;
			double val = t.valueFor(m);
			
			//find new better item
			if(moreOrLess)
			{
				if (val > bestValue)
				{
					bestValue = val;
					bestItem = m;
				}
			}
			else
			{
				if (val < bestValue)
				{
					bestValue = val;
					bestItem = m;
				}
			}
			
			//test
			boolean stop = false;
			if(moreOrLess)
			{
				if(val > initialBestValue*(1+percentOfSuccess))
					stop = true;
			}
			else
			{
				// The lower target never drops below half the start value. With a start value of
				// 10 and a ratio of 0.8, it stops below 5, not below 2.
				if(val < initialBestValue*Math.max(0.5f,(1 - percentOfSuccess)))
					stop = true;
			}
			
			if(stop)
			{
				bestItem = m;
				return new Neighbor(getName(), bestItem.getName(), bestValue);
			}
		}
		
		if (bestItem != null)
		{
			System.out.println("Found only slightly better ... ");
			return new Neighbor(getName(), bestItem.getName(), bestValue);
		}
		else 
		{
			System.out.println("did not find ANY better");
			return null;
		} 

	};

}
