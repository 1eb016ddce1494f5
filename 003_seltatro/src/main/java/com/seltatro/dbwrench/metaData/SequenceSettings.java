package com.seltatro.dbwrench.metaData;

/**
 * Stores settings of a sequence.
 *
 */
public class SequenceSettings {

  // ======================
  // Members.
  // ======================

  private long                    start_;
  private int                     increment_;

  // ======================
  // Constructors.
  // ======================

  /**
   * Initializes using values.
   * @param start Start value of the sequence.
   * @param inc Increment of the sequence.
   */
  public SequenceSettings(long start, int inc) {
    // Both values are stored exactly as given, with no range check, so a zero or negative
    // increment is kept unchanged.
    start_ = start;
    increment_ = inc;
  }

  // ======================
  // Getter methods.
  // ======================

  public long getStart() {
    return start_;
  }

  /**
   * The increment is an int while the start is a long, so any step wider than the int range cannot
   * be stored here.
   */
  public int getIncrement() {
    return increment_;
  }
}
