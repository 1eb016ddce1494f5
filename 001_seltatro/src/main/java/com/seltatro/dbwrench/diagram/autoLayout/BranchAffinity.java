package com.seltatro.dbwrench.diagram.autoLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class BranchAffinity implements Comparable{
	/**
	 * The list is copied so the caller's list is not changed when this branch is taken out of it.
	 */
	public BranchAffinity(TableBranch branch, List allPeerBranches) {
		branch_ = branch;
		//	 Clone the list and take out self because the method need not compare itself.
		peerBranches_ = new ArrayList(allPeerBranches);
		peerBranches_.remove(branch_);
		buildDirectLinks();
		buildSubBranchLinks();
	}
	/** 
	 * Orders by the number of direct links first, then by the number of sub branch links.
	 */
	public int compareTo(Object obj) {
		if (obj == null)
			return 0;
		if (!(obj instanceof BranchAffinity))
			return 0;
		BranchAffinity other = (BranchAffinity) obj;
		////	DIRECT LINK COUNT
		int otherDirectLinkCount = other.getDirectLinkNms().size();
		if (getDirectLinkNms().size()  > otherDirectLinkCount)
			return 1;
		if (getDirectLinkNms().size() < otherDirectLinkCount)
			return -1;
		//	THEN SUB BRANCH LINK COUNT
		Integer otherSubBranchInt = new Integer(other.getSubBranchLinkNms().size());
		Integer subBranchInt = new Integer(getSubBranchLinkNms().size());
		return subBranchInt.compareTo(otherSubBranchInt);
	}
	/**
	 * Given a list of possible branch names, pick the most beneficial branch this branch can have as a neighbor.
	 * @param availableBranchNms
	 */
	public AffinityStrength getNeighborStrength(List availableBranchNms) {
		//	Does it have a link to another branch?  Can be direct or sub.
		//	FIRST OUR LINKED DIRECTS:
		List directNms = getDirectLinkNms();
		directNms.retainAll(availableBranchNms);
		List subBranchNms = getSubBranchLinkNms();
		subBranchNms.retainAll(availableBranchNms);
		List bothNms = new ArrayList(directNms);
		bothNms.retainAll(subBranchNms);
		AffinityStrength strength = null;
		if (!bothNms.isEmpty()) {
			// Only the first match in list order is used, even when several branches qualify.
			strength = new AffinityStrength(getName(), (String) bothNms.get(0), 3);
		}
		else if (!directNms.isEmpty()) {
			strength = new AffinityStrength(getName(), (String) directNms.get(0), 2);
		} else if (!subBranchNms.isEmpty()) {
			strength = new AffinityStrength(getName(), (String) subBranchNms.get(0), 1);
		} else {
			//	 Sort the list b/c perhaps we have 1 or more spares who have no links to anyone up, sub or down.
			List localAvailable = new ArrayList(availableBranchNms);
			Collections.sort(localAvailable);
			strength = new AffinityStrength(getName(), (String) localAvailable.get(0), 0);
		}
		return strength;
	}
	public String getName() {return branch_.getName();}
	public List getDirectLinkNms() {return new ArrayList(directLinkNms_);}
	public List getSubBranchLinkNms() {return new ArrayList(subBranchLinkNms_);}
	
	/** 
	 * Collect the names of the branches who are directly connected via the branch table - not sub branch.
	 */
	private void buildDirectLinks() {
		directLinkNms_ = new ArrayList();
		Iterator it = peerBranches_.iterator();
		while (it.hasNext()) {
			TableBranch peerBranch = (TableBranch) it.next();
			// A peer is a direct link when this branch's name is among the peer's conflicted table
			// names.
			if (peerBranch.getConflictedTblNms().contains(getName())) {
				directLinkNms_.add(peerBranch.getName());
			}
		}
	}
	/** 
	 * Collect the names of the branches who are related to this branch or it's sub branches via their sub branches.
	 * These are peers of this branch	 
	 */
	private void buildSubBranchLinks() {
		subBranchLinkNms_ = new ArrayList();
		// Clone our own list of sub branch names so we can compare to the grandkids in a single pass.
		List subBranchNms = new ArrayList(branch_.getSubBranchNms());
		Iterator it = peerBranches_.iterator();				//	 The peer laundry list ( this is not including yourself because then it would rate itself as a peer)
		while (it.hasNext()) {
			TableBranch peerBranch = (TableBranch) it.next();
			//	Collect the conflicts.  If any remain, add to linkages.
			List peerConflicts = peerBranch.getSubBranchConflictNms();
			// getSubBranchConflictNms is assumed to return a copy. retainAll keeps only the peer's
			// conflicts that are also this branch's sub branches.
			peerConflicts.retainAll(subBranchNms);
			if (!peerConflicts.isEmpty())
				subBranchLinkNms_.add(peerBranch.getName());
		}
	}
	
	private TableBranch branch_;
	private List peerBranches_;	
	private List directLinkNms_;
	private List subBranchLinkNms_;
}
