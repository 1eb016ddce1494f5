package com.seltatro.dbwrench.object;

/**
 * Stores the given {@link Database} object.<p>
 *
 * Note: The database is null until it is set.
 */
public final class BasicDatabaseStore implements IDatabaseStore {
  /**
   * Holds whatever was last set, including null; getDatabase returns null until setDatabase is
   * first called.
   */
  private Database db_ = null;

  @Override
  public Database getDatabase() {
    return db_;
  }

  @Override
  public void setDatabase(Database db) {
    db_ = db;
  }

  @Override
  public void checkSave() {
    // Nothing needs to be done.
  }
}
