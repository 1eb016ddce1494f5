package com.seltatro.dbwrench.diagram.autoLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class BranchBldr {

	/**
	 * There are various methods throughout this code and the code that it relies upon whether a 
	 * Table.Name and/or a fkName is returned.
	 * 
	 * The field 'fkNmsShownFlag' is intended to be a hint to this code in guessing what is intended.
	 * If the Table layout is not drawn specifying the fk name the flag is expected to be set to false and vice versa.
	 */
	public void setFkNmsShownFlag(boolean fkNmsShownFlag) {
		this.fkNmsShownFlag = fkNmsShownFlag;
	}
	/**
	 * Walks the cluster breadth first from the root table. Each table is placed at most once, and
	 * a table reached again is recorded as a conflict on the branch.
	 */
	public TableBranch getRootBranch(TableCluster cluster) {
		cluster_ = cluster;
		// This list is changed by beenPlaced, so it must not be shared if the cluster's list is
		// used elsewhere.
		tableNmsNotPlaced_ = cluster_.getTableNms();
		int depth = 0;
		TableFkInfo rootInfo = cluster_.getRootTableFkInfo();
		TableBranch rootBranch = new TableBranch(rootInfo, null, null, depth);
		rootBranch.setFkNmsShownFlag(fkNmsShownFlag);
		branchQueue_.add(rootBranch);
		// The root is marked placed first, so no child branch can loop back to it.
		beenPlaced(rootBranch.getName());
		while (branchQueue_.size() > 0) {
			TableBranch  branch 	= (TableBranch) branchQueue_.get(0);
			depth 					= branch.getDepth();
			TableFkInfo tableFkInfo 		= branch.getTableFkInfo();
			//	FIGURE OUT WHICH CHLD TBLS GO ON THE LIMBS OR LEAVES
			List allTblNms 			= tableFkInfo.getConnectedTblDotNotes();
			List  usableTblNms 		= new ArrayList(allTblNms);
			usableTblNms.retainAll(tableNmsNotPlaced_);		//	May need to act on some conflicts
			List  conflictedNms		= new ArrayList(allTblNms);
			conflictedNms.removeAll(tableNmsNotPlaced_);
			// Tables that are connected but already placed are kept as conflicts. BranchAffinity
			// later uses them to find linked branches.
			branch.addConflictedTblNms(conflictedNms);
			// Leaves are placed before sub branches, so a table that counts as a leaf is never
			// made into a branch.
			addLeaves(branch, usableTblNms);
			addSubBranches(branch, usableTblNms, depth+1);
			// The head is removed only after processing, while addSubBranches appends new branches
			// to the back of the queue.
			branchQueue_.remove(0);
		}
		
		return rootBranch;
	}
	/** Remove the table name from the processing list. */
	private void beenPlaced(String tableNm) {tableNmsNotPlaced_.remove(tableNm);}
	private void addLeaves(TableBranch branch, List relatedTblNms) {
		Iterator it = relatedTblNms.iterator();
		while (it.hasNext()) {
			String tblNm = (String) it.next();
			TableFkInfo tableFkInfo = cluster_.getTableFkInfo(tblNm);
			if (tableFkInfo.isLeaf()) {
				tableFkInfo.setDirection(branch.getDirection());
				branch.addLeaf(tableFkInfo);
				beenPlaced(tblNm);
			}
		}
	}
	/**
	 * 	Remember: Some of the connected table names MAY  belong to other clusters of tables, the 'conflicts'.
	 * 
	 * NOTE: We are depending upon the table's branch flag here and not on the root table count.
	 */
	private void addSubBranches(TableBranch branch, List relatedTblNms, int subDepth) {
		Iterator it = relatedTblNms.iterator();
		while (it.hasNext()) {
			String tblNm = (String) it.next();
			TableFkInfo tableFkInfo = cluster_.getTableFkInfo(tblNm);
			if (tableFkInfo.isBranchTable() && !branch.getSubBranchNms().contains(tblNm)) {
				String srcColumnNm = branch.getSubsSrcColumnNm(tblNm);
				TableBranch subBranch = new TableBranch(tableFkInfo, branch.getName(), srcColumnNm, subDepth);
	 			subBranch.setFkNmsShownFlag(fkNmsShownFlag);
				branch.addSubBranch(subBranch);
				beenPlaced(tblNm);
				branchQueue_.add(subBranch);
			}
		}
	}
	private TableCluster cluster_;
	private List tableNmsNotPlaced_;			//	 List of table names that still need to be placed in the tree.
	/**
	 * The queue is never cleared, so each instance should build only one tree.
	 */
	private List branchQueue_ = new ArrayList();
	private boolean fkNmsShownFlag;
}
