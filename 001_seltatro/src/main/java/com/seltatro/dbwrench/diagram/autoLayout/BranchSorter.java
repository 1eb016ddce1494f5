package com.seltatro.dbwrench.diagram.autoLayout;

import com.seltatro.coreclasses.element.ILayoutItem;
import com.seltatro.dbwrench.object.ForeignKey;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Orders the sub branches and leaves of one branch for drawing, grouped by link column, and sets
 * each item's East/West direction as it goes. Direction state is kept across calls and reset only
 * when a root branch is sorted.
 */
public class BranchSorter
{
	private Map affinitiesMap_;
	private DirectionCtrl directionCtrl_ = new DirectionCtrl();



	// PUBLIC methods

	/**
	 * s/b read as Sort the SubInfos
	 * Leaf and Branch TableFkInfos are sorted
	 * by their ForeignKey link columns.
	 *
	 * @param branch the table branch to be sub-branched
	 * @return List a processed List of TableFkInfos that belong
	 * to the branch.
	 * <p>
	 * These are branches AND leaves in the order they
	 * should be added.
	 */
	public List sortSubInfos(TableBranch branch)
	{
		String branchTblNm = branch.getTableFkInfo().getName();
		// reset the direction control,
		// but only for root level branches
		// sub branches will inherit their parent's direction
		if (branch.isRootTable())
		{
			// Sub branch calls skip the reset, so the alternation carries on from the root pass
			// and children keep their parent's direction.
			directionCtrl_.reset();
		}

		List orderedInfos = new ArrayList();
		// Current branch's link column names, in sorted order
		List sortedLinkColNms = branch.getTableFkInfo().getSortedLinkColumnNms();

		// For each link column name assigned to the current branch's
		// columns, get the sub branches and leaves that are attached to that link
		// column and sort them. Then build an overall List of the sorted
		// tables to be drawn.
		Iterator itOverall = sortedLinkColNms.iterator();
		while (itOverall.hasNext())
		{
			String linkColNm = (String) itOverall.next();
			List columnSubBranches = new ArrayList();
			// loop thru sub branches
			// each sub branch has a source column name assigned
			Iterator itSb = branch.getSubBranches().iterator();
			while (itSb.hasNext())
			{
				TableBranch subBranch = (TableBranch) itSb.next();
				if (subBranch.getSrcColumnNm().equals(linkColNm))
				{
					columnSubBranches.add(subBranch);
				}
				// This runs for every sub branch on every link column pass, matched or not. Under
				// a root branch each call flips the East/West alternation, so the last pass
				// decides the direction a sub branch keeps.
				setDirection(branch, subBranch);
			}
			// Sub branches for this column come before its leaves in the result.
			List sortedBranchInfos = getSortedBranchesDisp(branch, columnSubBranches);
			// Leaves come after sub branches
			// for the current link column name
			orderedInfos.addAll(sortedBranchInfos);
			List columnLeaves = new ArrayList();
			// loop thru leaves
			// a leaf is linked to the current branch either as a child
			// or as a parent
			Iterator itLf = branch.getLeaves().iterator();
			while (itLf.hasNext())
			{
				TableFkInfo leaf = (TableFkInfo) itLf.next();
				// parent of the leaf is the current branch
				if (leaf.getParTblDotNotes().contains(branchTblNm))
				{
					// cast to get ForeignKey methods
					ForeignKey fk = (ForeignKey) leaf.getParentFks().get(0);
					// parent link col of the leaf is the current column
					if (fk.getParentLinkColNm().equals(linkColNm))
					{
						columnLeaves.add(leaf);
					}
				}
				// child of the leaf is the current branch
				if (leaf.getChdTblDotNotes().contains(branchTblNm))
				{
					// cast to get ForeignKey methods
					ForeignKey fk = (ForeignKey) leaf.getChildFks().get(0);
					// child link col of the leaf is the current column
					if (fk.getChildLinkColNm().equals(linkColNm))
					{
						// A leaf that passes both the parent and the child test for this column is
						// added twice.
						columnLeaves.add(leaf);
					}
				}
				setDirection(branch, leaf);
			}
			// Uses the natural ordering of TableFkInfo.
			Collections.sort(columnLeaves);
			// add to overall branch list
			orderedInfos.addAll(columnLeaves);
		} // end of look for link column
		return orderedInfos;
	}

	/**
	 * Up to two branches keep the order they were found in. Three or more are ordered by affinity.
	 */
	private List getSortedBranchesDisp(TableBranch srcBranch, List moveableBranches)
	{
		List sortedBranches;
		if (moveableBranches.size() == 0)
		{
			sortedBranches = new ArrayList();
		}
		else if (moveableBranches.size() == 1)
		{
			sortedBranches = new ArrayList(moveableBranches);
		}
		else if (moveableBranches.size() == 2)
		{
			sortedBranches = new ArrayList(moveableBranches);
		}
		else
		{
			sortedBranches = sortManyBranches(srcBranch, moveableBranches);
		}
		// All branches have been sorted
		return getInfosFromBranches(sortedBranches);
	}

	/**
	 * TableFkInfos inside Branches
	 *
	 * @param branches List of Branches having TableFkInfos
	 *                 in their fields
	 * @return List of TableFkInfos
	 * @see TableFkInfo
	 */
	private List getInfosFromBranches(List branches)
	{
		List sortedInfos = new ArrayList();
		Iterator it = branches.iterator();
		while (it.hasNext())
		{
			TableBranch branch = (TableBranch) it.next();
			sortedInfos.add(branch.getTableFkInfo());
		}
		return sortedInfos;
	}

	/**
	 * Place movableBranches by affinity. Place most related branches together.
	 * <p>
	 * High level algorithm
	 * Run Affinity checks. Start with the branch that sorts highest by affinity.
	 * Then add each remaining branch to the front or the end, next to the
	 * placed branch it has the stronger affinity with.
	 *
	 * @param srcBranch used only to fetch a sub branch by name
	 * @param movableBranches the branches to be ordered
	 */
	public List sortManyBranches(TableBranch srcBranch, List movableBranches)
	{
		//Get the highest Affinity count
		buildAffinities(movableBranches);

		// pull out the affinities
		List affinities = new ArrayList(affinitiesMap_.values());
		// Ascending order, so the last element is the seed branch.
		Collections.sort(affinities);

		// build a list of Branch names.
		List branchNms = new ArrayList(affinitiesMap_.keySet());

		// build up a list of the Branches in order of
		// affinity to the PREVIOUSLY LISTED branch
		List sortedBranches = new ArrayList();

		// no need to check if empty, already done in calling method
		// get branch with highest affinity count
		BranchAffinity affinity = (BranchAffinity) affinities.get(affinities.size() - 1);
		String seedBranchNm = affinity.getName();
		// Affinity names must match sub branch names, or the lookup cannot find the branch.
		sortedBranches.add(srcBranch.getSubBranch(seedBranchNm));
		// remove seed branch from search lists
		branchNms.remove(seedBranchNm);

		// keep placing branches until every name has been placed
		while (!branchNms.isEmpty())
		{
			String newName; // new branch name to be added to sortedBranches
			// The order grows from both ends. Each round compares only the current first and last
			// branch against the unplaced names.
			TableBranch firstSortedBranch = (TableBranch) sortedBranches.get(0);
			BranchAffinity firstAffinity = (BranchAffinity) affinitiesMap_.get(firstSortedBranch.getName());
			TableBranch lastSortedBranch = (TableBranch) sortedBranches.get(sortedBranches.size() - 1);
			BranchAffinity lastAffinity = (BranchAffinity) affinitiesMap_.get(lastSortedBranch.getName());

			// each branch has an affinity measure for each branch
			// display branches by drawing the branches with the strongest
			// affinities first
			AffinityStrength firstStrength = firstAffinity.getNeighborStrength(branchNms);
			AffinityStrength lastStrength = lastAffinity.getNeighborStrength(branchNms);

			// if Last of the added branches has stronger affinity than the first added branch,
			// add the next branch to the end, otherwise add it to the front
			if (lastStrength.getStrength() >= firstStrength.getStrength())
			{
				newName = lastStrength.getBranchNmB();
				sortedBranches.add(srcBranch.getSubBranch(newName));
			}
			else
			{
				newName = firstStrength.getBranchNmB();
				sortedBranches.add(0, srcBranch.getSubBranch(newName));
			}
			branchNms.remove(newName);
		}
		return sortedBranches;
	}

	/**
	 * Build up the affinities map, keyed by branch name.
	 *
	 * @param movableBranches the branches to measure against each other
	 */
	private void buildAffinities(List movableBranches)
	{
		// calc the affinity count for each branch
		affinitiesMap_ = new HashMap();
		// The map is rebuilt on every call. It is keyed by name, so branches that share a name
		// collapse into one entry, and the last one wins.
		Iterator it = movableBranches.iterator();
		while (it.hasNext())
		{
			TableBranch branch = (TableBranch) it.next();
			BranchAffinity affinity = new BranchAffinity(branch, movableBranches);
			affinitiesMap_.put(affinity.getName(), affinity);
		}
	}

	/**
	 * The direction comes from the parent branch, not from the item itself.
	 */
	private void setDirection(TableBranch branch, ILayoutItem subItem)
	{
		String dir = directionCtrl_.calcItemDirection(branch);
		subItem.setDirection(dir);
	}
}
