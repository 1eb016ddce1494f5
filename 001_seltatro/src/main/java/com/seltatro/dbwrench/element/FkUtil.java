package com.seltatro.dbwrench.element;

import com.seltatro.dbwrench.object.Database;
import com.seltatro.dbwrench.object.ForeignKey;
import com.seltatro.dbwrench.object.Schema;
import com.seltatro.dbwrench.object.Table;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class FkUtil
{
  private Database db_;

  private static final String fkClz_ = ForeignKey.getClassName();

  public FkUtil(Database db)
  {
    db_ = db;
  }

  /**
   * Get a ForeignKeys list from the database. The list is not indexed by name
   * so those values can exist in multiple items in the list
   */
  public List getAllFks()
  {
    List fks = new ArrayList();
    Schema schema;
    Table tbl;
    Iterator itSch = db_.values(Schema.getClassName()).iterator();
    for (; itSch.hasNext();)
    {
      schema = (Schema) itSch.next();
      Iterator itTbl = schema.values(Table.getClassName()).iterator();
      for (; itTbl.hasNext();)
      {
        tbl = (Table) itTbl.next();
        /** get the FKs for the table */
        fks.addAll(tbl.values(fkClz_));
      }
    }
    return fks;
  }

  /**
   * Get the ForeignKey for the passed DotNote of the form
   * schema.table.foreignKey
   */
  public ForeignKey getFkFromDotNote(String dotNote)
  {
    /** Get the values */
    String[] parts = dotNote.split("\\.");
    /** get the schema for the database */
    Schema schema = db_.getSchema(parts[0]);
    /** get the table for the database */
    Table table = schema.getTable(parts[1]);
    /** get the FK for the table */
    return table.getForeignKey(parts[2]);
  }

  /**
   * Get a List of FK items for the table, the relation value indicates the
   * relation to the table. 0 for a Table that is the parent and 1 for the
   * child
   */
  public List getFksForTable(Table table, int relation)
  {
    List tableFks = new ArrayList();
    /** get the table name */
    String tblNm = table.getName();
    String schNm = table.getSchema().getName();
    ForeignKey fk;
    Table testTbl;
    for (Iterator it = getAllFks().iterator(); it.hasNext();)
    {
      fk = (ForeignKey) it.next();
      /** get the value for the parent/child */
      testTbl = relation == 1 ? fk.getChdTbl() : fk.getParTbl();
      if (tblNm.equalsIgnoreCase(testTbl.getName())
        && schNm.equalsIgnoreCase(testTbl.getSchema().getName()))
      {
        tableFks.add(fk);
      }
    }
    return tableFks;
  }

  /** Get true if the table is used in a Fk */
  public boolean getIsUsedInFk(Table table)
  {
    /** get children count */
    int fkCount = table.size(fkClz_);
    if (fkCount > 0)
    {
      return true;
    }
    /** get the parent relation count */
    List parRelations = getFksForTable(table, 0);
    if (parRelations.size() > 0)
    {
      return true;
    }
    return false;
  }

  /**
   * Checks all FKs in the database, for any that use the columnName will update
   * to indicate the new column name is used.
   */
  public void updateColumnNameInFks(Table table, String oldColumnName,
    String newColumnName)
  {
    // Keys are tracked by instance, so a key found both as parent and child relation, such as a
    // self-reference, is tracked once and carries both the parent and child side updates.
    List changedFkNameList = new ArrayList();
    Map changedOldFks = new IdentityHashMap();
    Map changedNewFks = new IdentityHashMap();
    ForeignKey fk, newFk, oldFk;
    /** get any parent relations */
    List parentFks = getFksForTable(table, 0);
    for (Iterator itParent = parentFks.iterator(); itParent.hasNext();)
    {
      fk = (ForeignKey) itParent.next();
      newFk =
        fk.getUpdatedColumnNameInstance(0, oldColumnName,
          newColumnName);
      if (newFk != null)
      {
        /** track */
        changedFkNameList.add(fk);
        changedOldFks.put(fk, fk);
        changedNewFks.put(fk, newFk);
      }
    }
    /** do the same with the child relations */
    List childFks = getFksForTable(table, 1);
    for (Iterator itChild = childFks.iterator(); itChild.hasNext();)
    {
      fk = (ForeignKey) itChild.next();
      /** a key already updated as a parent relation is updated further */
      oldFk = changedNewFks.containsKey(fk) ? (ForeignKey) changedNewFks.get(fk) : fk;
      newFk =
        oldFk.getUpdatedColumnNameInstance(1, oldColumnName,
          newColumnName);
      if (newFk != null)
      {
        /** track */
        if (!changedNewFks.containsKey(fk))
        {
          changedFkNameList.add(fk);
        }
        changedOldFks.put(fk, fk);
        changedNewFks.put(fk, newFk);
      }
    }
    /** now do the changes to the FKs */
    Table oldChdTbl;
    Table newChdTbl;
    Object fkName;
    for (Iterator it = changedFkNameList.iterator(); it.hasNext();)
    {
      fkName = it.next();
      oldFk = (ForeignKey) changedOldFks.get(fkName);
      newFk = (ForeignKey) changedNewFks.get(fkName);
      /** get the tables */
      oldChdTbl = oldFk.getChdTbl();
      newChdTbl = newFk.getChdTbl();
      // If the child table stays the same the key is swapped in place; otherwise it is removed
      // from the old child table and added to the new one.
      if (oldChdTbl.getDotNote().equalsIgnoreCase(newChdTbl.getDotNote()))
      {
        /**
         * The child table is not getting changed, so update the child to use
         * the new instance of the FK
         */
        oldChdTbl.updateItem(oldFk, newFk);
      } else
      {
        /** remove the old FK */
        oldChdTbl.remove(fkClz_, oldFk.getName());
        /** add new FK */
        newChdTbl.add(newFk);
      }
    }
  }
}
