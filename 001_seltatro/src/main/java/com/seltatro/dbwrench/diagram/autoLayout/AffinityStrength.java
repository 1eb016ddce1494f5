package com.seltatro.dbwrench.diagram.autoLayout;

/** 
 * returned by affinity data to provide relationship data between the two classes.
 * used by BranchOrder to determine placement of branches.
 */
public class AffinityStrength {
	/**
	 * Strength runs 0 to 3 as set by BranchAffinity: 3 for both direct and sub branch links, 2 for
	 * direct only, 1 for sub only, 0 for no link.
	 */
	public AffinityStrength(String branchNmA, String branchNmB, int strength) {
		branchNmA_ = branchNmA; 
		branchNmB_ = branchNmB;
		strength_ = strength;
	}
	public String getBranchNmA( ) { return branchNmA_; }
	public String getBranchNmB( ) { return branchNmB_; }
	public int getStrength( ) { return strength_; }
	private String branchNmA_;
	private String branchNmB_;
	private int strength_;
}
