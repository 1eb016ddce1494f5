package com.seltatro.dbwrenchgui.command;

import com.seltatro.coreclasses.element.Cardinality;
import com.seltatro.coreclasses.element.StringPair;
import com.seltatro.coregui.command.Command;
import com.seltatro.coregui.command.CommandChain;
import com.seltatro.coregui.command.idf.AddToCollector;
import com.seltatro.coregui.helper.GuiMessageHelper;
import com.seltatro.dbwrench.naming.DbwNameBldrSvr;
import com.seltatro.dbwrench.naming.FkNameBldr;
import com.seltatro.dbwrench.object.Column;
import com.seltatro.dbwrench.object.Database;
import com.seltatro.dbwrench.object.ForeignKey;
import com.seltatro.dbwrench.object.PrimaryKey;
import com.seltatro.dbwrench.object.Table;
import com.seltatro.dbwrench.security.App;
import com.seltatro.util.ResMgr;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.Action;

/**
* Command that adds a foreign key from the child table to the parent table's
* primary key, adding any missing child columns first.
*/
public final class 
	AddFkFromPk
extends 
	Command
implements
	Comparable
{
    private String name_;
    private Database db_;
    private Table childTable_;
    private Table parentTable_;
    /**
     * Refreshed in isParentPkValid before each execute, because the parent key may have changed
     * since construction.
     */
    private com.seltatro.dbwrench.object.PrimaryKey parentPk_;
    
    // Contains  each parent table column name and the new child column name pair.
    // These parent column names, are used in the foreign key.;
    // This cmd takes the existing child table data types.
    private final List pkColNms_ = new ArrayList();
    
	/**
	 * Rebuilt on every execute; undo replays whatever list the last execute left here.
	 */
	private List subCmds_;
    private FkNameBldr fkNmBldr_;
    private CommandChain cmdChain_;
            
    public AddFkFromPk
    (
        Database db, 
        Table childTable,
        Table refTableId,
        CommandChain cmdChain
    )
    {
        // Starts with no sub commands and in the do state.
        this( db, childTable, refTableId, cmdChain, null, Command.getStateDo() );
    }

    private AddFkFromPk
    (
        Database db, 
        Table childTable,
        Table parentTable,
        CommandChain cmdChain,
        List subCmds,
        int state
    )
    {
        db_ = db;
        childTable_ = childTable;
        parentTable_ = parentTable;
        parentPk_ = parentTable_.getPrimaryKey();

        cmdChain_ = cmdChain;
        
        subCmds_ = subCmds;
              
        // The name builder is looked up by key and cast, so a builder of another type registered
        // under that key fails here.
        fkNmBldr_ = (FkNameBldr)DbwNameBldrSvr.instance().getNameBldr( "FkNameBldr" );
        String tblDisplayNm = parentTable_.getSchemaBracket();
        setName( tblDisplayNm );
        setState( state );
        setProps();
    }

    public void setName( String name )
    {
	   name_ = name;
       setProps();
    }
    public String getName()
    {
       return name_;
    }

    /**
     * Orders by name only; null or a foreign type compares as equal, and a null name throws.
     */
    public int compareTo( Object obj )
    {
        if ( obj == null )
        {
            return 0;
        }
        else if ( ( obj instanceof AddFkFromPk ) == false )
        {
            return 0;
        }
        
        AddFkFromPk other = (AddFkFromPk)obj;
        String thisKey = this.getName();
        String otherKey = other.getName();
        return thisKey.compareTo( otherKey );
    }

    public Command duplicate()
    {
        // Shares subCmds_ with this command until the copy executes and builds its own list.
        AddFkFromPk cmdNew = new AddFkFromPk
		( 
            db_, childTable_, parentTable_, cmdChain_,
            subCmds_, Command.getStateDo()
        );

        super.cloneCommon( cmdNew );
        String tblDisplayNm = parentTable_.getSchemaBracket();

        // The copy gets a longer, labelled name than the constructor gives.
        String longName = App.getRes("foreignKey.add.quick.label") + ": " + tblDisplayNm;
        cmdNew.setName( longName );
                
        return cmdNew;
    }

    protected void execute()
    {
        // Both checks must pass before subCmds_ is replaced, so a rejected run leaves the previous
        // sub commands for undo.
        if ( isParentPkValid() == false )
        {
            String msg = App.getRes("err.foreignkey.pk.req") + " (" + parentTable_.getName() + ")";
            String title = ResMgr.getRes("command.invalid.label");
            GuiMessageHelper.showInputErrMsg( null, title, msg );
            return;
        }
        if ( getFkAlreadyExists() )
        {
            String msg = App.getRes("err.foreignkey.exists.for.parent") + ": " + parentTable_.getName();
            String title = ResMgr.getRes("command.invalid.label");
            GuiMessageHelper.showInputErrMsg( null, title, msg );
            return;
        }

		subCmds_ = new ArrayList();
        pkColNms_.clear();
        
        // Also fills pkColNms_, which getFkAddCmd reads next, so this call must come first.
        List addPkColumnCmds = getAddPkColumnsCmds();
        if ( addPkColumnCmds.contains( null ) )
        {
            return;
        }
        if ( addPkColumnCmds.isEmpty() != true )
        {
            // pkColNms_ are set in this method.
            subCmds_.addAll( addPkColumnCmds );
        }

		Command addFkCmd = getFkAddCmd();
		// Column commands are already in subCmds_ here but have not run yet, so returning leaves
		// the table unchanged.
		if ( addFkCmd == null )
        {
            return;
        }

        // Builds a second, separate foreign key command rather than reusing addFkCmd.
        subCmds_.add( getFkAddCmd() );

        setCommandChain( cmdChain_ );
                
        // Runs column additions before the foreign key so that the key's columns exist.
        Iterator it = subCmds_.iterator();
        while ( it.hasNext() )
        {
            Command cmd = (Command)it.next();
            cmd.actionPerformed( null );
        }
    }

    protected void undo() 
    {
        // Undo the sub commands in reverse order.
        int start = subCmds_.size() - 1;
        // Reverse order removes the foreign key before the columns it uses.
        for ( int i = start; i >= 0; i-- )
        {
            Command cmd = (Command)subCmds_.get( i );
            cmd.setState( Command.getStateUndo() );
            cmd.actionPerformed( null );
        }
    }

    private boolean isParentPkValid()
    {
        boolean ok = false;

        // Must get the pk for cmd to be accurate.
        parentPk_ = parentTable_.getPrimaryKey();

        if ( parentPk_ == null )
        {
            return ok;
        }
        // A key with no columns counts the same as no key.
        if ( parentPk_.getKeyColumnNames().isEmpty() )
        {
            return ok;
        }

        ok = true;
        return ok;
    }


    private boolean getFkAlreadyExists()
    {
        boolean exists = false;

        String newChildTableName = childTable_.getName();

        // Looks for any existing key between this parent and child, matching table names
        // case-insensitively; only one such key is allowed.
        Iterator it = db_.getFkUtil().getFksForTable( parentTable_, 0 ).iterator();
        while ( it.hasNext() && ( exists == false ) )
        {
            ForeignKey fk = (ForeignKey)it.next();
            String existsChildTableName = fk.getChdTbl().getName();
            if ( existsChildTableName.equalsIgnoreCase( newChildTableName ) )
            {
                exists = true;
            }
        }

        return exists;
    }

    private Command getFkAddCmd()
    {
        Command addFkCmd = null;

        try
        {
            // Pick a default cardi for the child
            Cardinality childCardi = ForeignKey.getDefaultCardinality( 1 );

            // Fake def fk to build correct display name
			List parentCols = com.seltatro.coreclasses.element.StringPair.getItemList( pkColNms_, 1 );
			// Takes the first parent column; an empty pkColNms_ throws, and the catch below
			// reports it.
			String parentLinkColNm = (String)parentCols.get( 0 );

            ForeignKey tempFk = new ForeignKey
            ( 
                "tempFk", parentTable_, childTable_, pkColNms_, 
                3, 3, "", childCardi, parentLinkColNm
            );

            // Set real display name
            String fkName = fkNmBldr_.getFormedName( tempFk );

            // Set real fk
            ForeignKey newFk = new ForeignKey
            ( 
                fkName, parentTable_, childTable_, new ArrayList( pkColNms_ ), 
                3, 3, "", childCardi, parentLinkColNm
            );

            addFkCmd = new AddToCollector
            (
                childTable_,            // Ancestor
                newFk                   // Child being added
            );
        }
        catch ( Exception e )
        {
            String title = ResMgr.getRes("command.invalid.label");
            GuiMessageHelper.showInputErrMsg( null, title, e.getMessage() );
        }

        return addFkCmd;
    }

    private List getAddPkColumnsCmds()
    {
        List cmds = new ArrayList();

        ArrayList childPkCols = ( childTable_.getPrimaryKey() != null ) ? 
            childTable_.getPrimaryKey().getKeyColumnNames() : new ArrayList();

		// Each parent key column maps to exactly one child column: a renamed new one, a new one
		// with the same name, or an existing non-key column.
		Iterator itParent = parentPk_.getKeyColumnNames().iterator();
		while ( itParent.hasNext() )
		{
            boolean foundRegularCol = false;
            boolean foundPkCol = false;
			String parentColumnName = (String)itParent.next();
            String childColumnName = null;
			Iterator itChild = childTable_.getKeys( Column.getClassName() ).iterator();
			// Keeps scanning after a same-named key column, since only a same-named non-key column
			// ends the search.
			while ( itChild.hasNext() && ( foundRegularCol == false ) )
			{
				childColumnName = (String)itChild.next();
				if ( parentColumnName.equalsIgnoreCase( childColumnName ) )
				{
                    foundPkCol = false; // make sure set first
                    Iterator itChildPk = childPkCols.iterator();
                    while ( itChildPk.hasNext() )
                    {
                        String childPkColName = (String)itChildPk.next();
                        if ( childPkColName.equalsIgnoreCase( parentColumnName ) )
                        {
                            foundPkCol = true; // got a matching col name (which is also a pk)
                        }
                    }
                    if ( foundPkCol )
                    {
                        // dont add here: dont break out of child columns
                        // as we may run into same column name that is not a pk.
                    }
                    else
                    {
					     // Got a column in cild columns (that is NOT part of the pk!!!)
					     foundRegularCol = true; // break out of child columns.
                    }
				}                
			}

            // The most likely case: pk col is same in both;
            // col in child, but not a pk; (ex pk col "id" and child col "id")
            // col not in child col at all: add new col to child table and keep the name the same
            if ( foundPkCol ) // Case pk col same in both tables
            {
                // set the new pk col name: parent table name + separator + parent column name.
                String seperator = fkNmBldr_.getSeparator();
                // For example, parent "dept" with column "id" and separator "_" gives "dept_id".
                String newChildColName = parentTable_.getName() + seperator + parentColumnName;

				cmds.add( getPkColumnAddCommand( parentColumnName, newChildColName ) );

                pkColNms_.add( new StringPair(parentColumnName, newChildColName) );
            }
            else if ( foundRegularCol == false )
			{
                // That's a little easy..if nothing found, the new child col gets the same name!!!
				cmds.add( getColumnAddCmd( parentColumnName ) );

                pkColNms_.add( new StringPair(parentColumnName, parentColumnName) );
			}
            else // a field with the same name but not part of the pk.
            {
                // Reuses the existing child column and its data type; no column command is added.
                pkColNms_.add( new StringPair(parentColumnName, childColumnName) );
            }
		}

        return cmds;
    }

	private Command getColumnAddCmd( String parentColumnName )
	{
		// Copies the parent column's type, length, scale, comment, sign and enum values, and
		// allows nulls.
		Column parentCol = parentTable_.getColumn( parentColumnName );
		Command cmd = null;
        try
        {
           Column copyCol = new Column
		   (
                parentCol.getName(), 
                parentCol.getDataTypeId() , parentCol.getLength(), true, false, 
                "", parentCol.getScale(), parentCol.getComment(), 
                parentCol.getSignedFlag(), parentCol.getEnumCsv()
            );
            cmd = new AddToCollector
		   (
			  childTable_,              // Ancestor
			  copyCol                  // Child being added
		   );
		}
		catch ( Exception e )
        {
            String m = e.getMessage();
            GuiMessageHelper.showGeneralAppErrMsg
            ( 
                null, m
            );
        }
		// May be null after an error; execute then runs none of the commands.
		return cmd;
	}

    private Command getPkColumnAddCommand( String parentColumnName, String newColumnName )
	{
		Column parentCol = parentTable_.getColumn( parentColumnName );
		Command cmd = null;
        try
        {
		    Column copyCol = new Column
		 	(
                newColumnName, parentCol.getDataTypeId(), parentCol.getLength(), 
                true /*allowNull*/, false, "", parentCol.getScale(), 
                parentCol.getComment(), parentCol.getSignedFlag(), 
                parentCol.getEnumCsv()
             ); 
            cmd = new AddToCollector
		    (
				  childTable_,              // Ancestor
				  copyCol                  // Child being added
		    );
		}
		catch ( Exception e )
        {
            String m = e.getMessage();
            GuiMessageHelper.showGeneralAppErrMsg
            ( 
                null, m
            );
        }
		return cmd;
	}
    
    public String toString()
    {
       return getName();
    }
    protected void setProps() 
    {
       // All three action texts show the do/undo prefix followed by the name.
       String display = getDoPrefix() + name_;
	   putValue( Action.NAME, display );
	   putValue( Action.SHORT_DESCRIPTION, display );
	   putValue( Action.LONG_DESCRIPTION, display );
    }

}
