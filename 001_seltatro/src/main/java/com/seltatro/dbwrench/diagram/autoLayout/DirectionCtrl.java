package com.seltatro.dbwrench.diagram.autoLayout;

/**
 * Gives items under a root branch alternating directions, East first. All other items inherit the
 * direction of their parent branch.
 */
public class DirectionCtrl
{
	// constants

	// for root level branches, alternate directions starting with east: E W E W, etc
	private String nextRootBranchDir_ = EAST_STR;
	// nextRootBranchDir_ alternates after each call
	// Start at East by Default
	public static final String EAST_STR = "East"; //right
	public static final String WEST_STR = "West"; //left
	public static final String DEFAULT_DIR = EAST_STR;
	// end of constants


	public void reset()
	{
		nextRootBranchDir_ = EAST_STR;
	}

	public String calcItemDirection(TableBranch parentBranch)
	{
		// inherit the direction from the branch above, except for
		// root level items, which alternate East and West
		String dir = parentBranch.getDirection();
		boolean isRootLevelItem = parentBranch.isRootTable();

		if (isRootLevelItem)
		{
			// Each call made for a root parent flips the next direction, so successive items get
			// East, West, East, and so on.
			dir = nextRootBranchDir_;
			// change for next pass
			nextRootBranchDir_ = getOppositeDir(dir);
		}
		return dir;
	}

	public String getOppositeDir(String dir)
	{
		// Any value other than "East" yields East. A null value throws.
		boolean isEast = dir.equals(EAST_STR);
		return (isEast) ? WEST_STR : EAST_STR;
	}
}
