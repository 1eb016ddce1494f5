/*
 * Orders LinkedBoxes by their number of attached links, smallest first, by comparing the two
 * counts as Integers.
 */
package com.seltatro.sketch.linkStrategies.right_angle.positioner.auto.box;

import java.util.Comparator;

// by link count (Ascending)
public final class LinkedBoxLinkCountComparator implements Comparator<LinkedBox>  {
	/* (non-Javadoc)
	 * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
	 */
	@Override
	public int compare(LinkedBox o1, LinkedBox o2) {
		Integer count1 = o1.getLinkCount();
		Integer count2 = o2.getLinkCount();

		return count1.compareTo(count2);
	}

}
