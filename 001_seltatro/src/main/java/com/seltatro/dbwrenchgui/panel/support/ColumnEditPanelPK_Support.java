package com.seltatro.dbwrenchgui.panel.support;

import com.seltatro.coregui.command.Command;
import com.seltatro.coregui.command.SetProperty;
import com.seltatro.dbwrench.naming.DbwNameBldrSvr;
import com.seltatro.dbwrench.naming.PkNameBldr;
import com.seltatro.dbwrench.object.Column;
import com.seltatro.dbwrench.object.PrimaryKey;
import com.seltatro.dbwrench.object.Table;

import java.util.ArrayList;
import java.util.List;

/**
 * Works out the primary key change caused by editing one column's "in PK" flag.
 */
public class ColumnEditPanelPK_Support {

  /**
   *
   * @param table Table - tabler the column is being edited on.
   * @param oldColumn Column - original column before edit
   * @param newColumn Column - new column after edit
   * @param newIsInPk boolean - whether the column is now part of the pk as shown in the gui.
   * @return Command - the sub commnd to update the pk
   */
  public Command getUpdatePK_SubCmd( Table table, Column oldColumn,
                             Column newColumn, boolean newIsInPk ) {

    PrimaryKey oldPk = table.getPrimaryKey();
    String newColNm = newColumn.getName();
    boolean oldIsInPk = false;

    ArrayList pkColNames;
    if( oldPk != null ){
      // This list gets changed in place below. Whether it is the key's own list depends on
      // getKeyColumnNames.
      pkColNames = oldPk.getKeyColumnNames();
      //see if it is still pk
      oldIsInPk = isInPk( oldPk, oldColumn );
    }else
      pkColNames = new ArrayList();

    // Null means the column's membership did not change, so no command is needed. A rename alone,
    // with no change in membership, returns null too.
    if( !hasPkChanged(oldIsInPk, newIsInPk) )
      //no change
      return null;

    //derive new pk
    if( newIsInPk )
      pkColNames.add( newColNm );
    else
      pkColNames.remove( oldColumn.getName() );

    // The name is generated even when the list is empty and the name is then thrown away.
    String newPkName = getNewPK_Name( table, pkColNames );

    PrimaryKey newPk;
    // Taking the last column out drops the primary key entirely, so the property is set to null.
    if( !pkColNames.isEmpty() )
      newPk = new PrimaryKey( newPkName, pkColNames );
    else
      newPk = null;

    return new SetProperty( table, oldPk, newPk );
  }

  /**
   * Is the column in the pk?
   * @param pk PrimaryKey
   * @param column Column
   * @return boolean
   */
  private boolean isInPk( PrimaryKey pk, Column column ){
    // A null old column, for example a column being added, counts as not in the key.
    String columnNm = column != null ? column.getName() : null;

    boolean isInPk = false;

    if( columnNm != null )
      //determine if col is still part of pk
      isInPk = pk.containsColumnName(columnNm);

    return isInPk;
  }

  private String getNewPK_Name( Table table, List pkColNms ){
    //Generate auto pk name
    PkNameBldr pkNmBldr = (PkNameBldr)
      DbwNameBldrSvr.instance().getNameBldr( "PkNameBldr" );

    //pass the new pk column names
    return pkNmBldr.getFormedName( table.getName(), pkColNms );
  }

/**
   * Return whether the ispk property has changed.
   * @param oldIsInPk boolean
   * @param newIsInPk boolean
   */
  private boolean hasPkChanged( boolean oldIsInPk, boolean newIsInPk ){
    return oldIsInPk != newIsInPk;
  }
}
