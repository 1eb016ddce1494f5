package com.seltatro.dbwrench.diagram.autoLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Orders branches by number of direct links to peer branches,
 * with ties ordered on number of sub-branch links.
 *
 * Note: 'links' naming for pairs of objects connected to other pairs.
 */
public class BranchAffinity
    implements Comparable {

  private TableBranch branch_;
  /** = All branches given, except branch_. */
  private List peerBranches_;
  private List directLinkNms_;
  private List subBranchLinkNms_;

  public BranchAffinity(TableBranch branch, List allPeerBranches) {
    this.branch_ = branch;
    // Copied so removing this branch leaves the caller's list unchanged.
    this.peerBranches_ = new ArrayList(allPeerBranches);
    peerBranches_.remove(branch_);
    buildDirectLinks();
    buildSubBranchLinks();
  }

  /**
   * Ascending order: fewer direct links sort first, ties broken by fewer sub-branch links; null or
   * other types compare equal.
   */
  @Override
  public int compareTo(Object obj) {
    if (obj == null) return 0;
    if (!(obj instanceof BranchAffinity)) return 0;
    BranchAffinity other = (BranchAffinity)obj;

    int otherDirectLinkCount = other.getDirectLinkNms().size();
    if (this.getDirectLinkNms().size() > otherDirectLinkCount) return 1;
    if (this.getDirectLinkNms().size() < otherDirectLinkCount) return -1;

    // if all above are equal, than order by number of 'subBranchLinkNms'
    Integer otherSubBranchInt =
        new Integer(other.getSubBranchLinkNms().size());
    Integer subBranchInt =
        new Integer(this.getSubBranchLinkNms().size());
    return subBranchInt.compareTo(otherSubBranchInt);
  }

  /** = the neighbor on the affinity chain -
   * which hopefully is the tableNm with greatest affinity,
   * otherwise just the first name alphabetically.
   */
  public AffinityStrength getNeighborStrength(List availableBranchNms) {

    AffinityStrength strength = null;

    List directNms = getDirectLinkNms();
    // retainAll is safe here because the getters return copies, leaving the stored name lists
    // intact.
    directNms.retainAll(availableBranchNms);
    List subBranchNms = getSubBranchLinkNms();
    subBranchNms.retainAll(availableBranchNms);

    List bothNms = new ArrayList(directNms);
    bothNms.retainAll(subBranchNms);

    // Strength 3 means a name is both directly and sub-branch linked, 2 direct only, 1 sub-branch
    // only, 0 none.
    if (!bothNms.isEmpty()) {
      strength = new AffinityStrength(getName(),
          (String)bothNms.get(0),
          3);
    }
    else if (!directNms.isEmpty()) {
      strength = new AffinityStrength(getName(),
          (String)directNms.get(0),
          2);
    }
    else if (!subBranchNms.isEmpty()) {
      strength = new AffinityStrength(getName(),
          (String)subBranchNms.get(0),
          1);
    }
    else {
      // just pick alphabetically.
      List localAvailable = new ArrayList(availableBranchNms);
      // With no linked names the first alphabetically is used; an empty availableBranchNms throws
      // IndexOutOfBoundsException.
      Collections.sort(localAvailable);
      strength = new AffinityStrength(getName(),
          (String)localAvailable.get(0),
          0);
    }
    return strength;
  }

  public String getName() {
    return branch_.getName();
  }

  public List getDirectLinkNms() {
    return new ArrayList(directLinkNms_);
  }

  public List getSubBranchLinkNms() {
    return new ArrayList(subBranchLinkNms_);
  }

  private void buildDirectLinks() {
    directLinkNms_ = new ArrayList();
    Iterator it = peerBranches_.iterator();
    while (it.hasNext()) {
      TableBranch peerBranch = (TableBranch)it.next();
      // A peer links directly when its conflicted table names include this branch's name.
      if (peerBranch.getConflictedTblNms().contains(getName())) {
        directLinkNms_.add(peerBranch.getName());
      }
    }
  }

  private void buildSubBranchLinks() {
    subBranchLinkNms_ = new ArrayList();
    List subBranchNms = new ArrayList(branch_.getSubBranchNms());

    Iterator it = peerBranches_.iterator();
    while (it.hasNext()) {
      TableBranch peerBranch = (TableBranch)it.next();
      List peerConflicts = peerBranch.getSubBranchConflictNms();

      // how much do peer conflicts overlap rootBranch subBranchNms?
      peerConflicts.retainAll(subBranchNms);

      if (!peerConflicts.isEmpty()) {
        subBranchLinkNms_.add(peerBranch.getName());
      }
    }
  }

}
