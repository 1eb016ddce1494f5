/*
 * Edits a database data conversion, made from a table and a column picked in a combo array, plus a
 * conversion value typed in a text panel. The panel takes its database from either an existing
 * conversion's parent schema or a database passed directly, builds the two subpanels, and preloads
 * any existing selection. validateData turns the selections into a new DbDataConversion and
 * reports any failure as a failed result instead of throwing. getDataObject triggers that
 * validation, so it returns a freshly built conversion, or null after a failure.
 */
package com.seltatro.dbwrenchgui.panel;

import com.seltatro.coreclasses.dataEntry.DataEditor;
import com.seltatro.coreclasses.dataEntry.DataEntryResult;
import com.seltatro.coreclasses.interfaces.Collector;
import com.seltatro.coreclasses.interfaces.INamed;
import com.seltatro.coreclasses.interfaces.ITestResult;
import com.seltatro.coreclasses.interfaces.Identifiable;
import com.seltatro.coreclasses.list.abstraction.IComboArrayCtrl;
import com.seltatro.coregui.display.SwingThemeCtrl;
import com.seltatro.coregui.list.ComboArrayPanel;
import com.seltatro.coregui.text.TextEditPanel;
import com.seltatro.dbwrench.dataConversion.DbConversionComboArrayCtrl;
import com.seltatro.dbwrench.dataConversion.DbDataConversion;
import com.seltatro.dbwrench.object.Column;
import com.seltatro.dbwrench.object.Database;
import com.seltatro.dbwrench.object.Schema;
import com.seltatro.dbwrench.object.Table;
import com.seltatro.dbwrench.security.App;
import com.seltatro.util.FileHelper;
import com.seltatro.util.LogUtil;

import java.awt.BorderLayout;
import java.awt.Rectangle;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;

public final class DbDataConversionEditPanel extends JPanel implements DataEditor
{

	private ComboArrayPanel comboArrayPanel_;
	private TextEditPanel textEditPanel_;

	private Collector db_;
	private DbDataConversion conversion_;

	/**
	 * Class names used as the keys that pick the table combo and the column combo inside the combo
	 * array panel.
	 */
	private String collectorClassName_;
	private String converteeClassName_;

	private SwingThemeCtrl themeCtrl_;

	
	/**
	 * An existing conversion's parent is cast to Schema to reach its database; a null conversion
	 * is only logged, leaving db_ null for the combo controller.
	 */
	public DbDataConversionEditPanel(DbDataConversion conversion) 
	{
		super();
		
		conversion_ = conversion;
		if(conversion_ != null)
		{
			Schema sch = (Schema)conversion.getParent();			
			db_ = sch.getDb();
		}
		else
		{
			LogUtil.logMsg("DbDataConvEditPanel.conversion is NULL!!");
		}
		
		init();
	}

	
	public DbDataConversionEditPanel(Database db) 
	{
		super();
		conversion_ = null;
                db_ = db;
		
		init();
	
	}
	

	private void init() 
	{
		// Class names are set before the panels are built, and the panels are built before
		// loadData, which selects by those keys.
		themeCtrl_ = App.getThemeCtrl();  
        
		converteeClassName_ =  Column.getClassName();
		collectorClassName_ = Table.getClassName();
		buildPanel();
		loadData();
	}

	
	private void buildPanel() 
	{
		buildComboArrayPanel();        
        
		textEditPanel_ = new TextEditPanel(
			null, 
			App.getResource("conversion.value.label") + ": ", 
                    ""
		);

		setLayout(new BorderLayout());
		add(comboArrayPanel_, BorderLayout.NORTH);
		add(textEditPanel_, BorderLayout.SOUTH);
		themeCtrl_.process(this);
	}

        
        private void buildComboArrayPanel() 
        {            
    
                // An empty map is passed to the combo controller together with the database whose
                // tables and columns it lists.
                Map combosNum = new HashMap();
                IComboArrayCtrl comboCtrl = new DbConversionComboArrayCtrl(
                        db_,
                        combosNum 
                );
                comboArrayPanel_ = new ComboArrayPanel(comboCtrl);
        }        
        
        
	private void loadData() 
	{
		if (conversion_ != null) 
		{				
                        comboArrayPanel_.setSelectedItem(collectorClassName_, conversion_.getCollector());
                        comboArrayPanel_.setSelectedItem(converteeClassName_, conversion_.getConvertedObject());
			// The stored value is shown through toString, so a null conversion value would fail
			// here.
			textEditPanel_.setText(conversion_.getConversionValue().toString());
		} 
		else 
		{
			textEditPanel_.setText("");
		}

	}

	
	/**
	 * Any exception from syncData, including a failed cast of a combo selection, becomes a failed
	 * result carrying its message, and the conversion is cleared so getDataObject returns null.
	 */
	@Override
	public ITestResult validateData() 
	{
		ITestResult result;
		try	
		{
			syncData();
			result = new DataEntryResult(true);
		} 
		catch (Exception e) 
		{
			result = new DataEntryResult(false, e.getMessage());
			conversion_ = null;
		}

		return result;
	}

	
	/**
	 * Checks in order that a column is selected, that a table is selected, and that the value is
	 * not empty, throwing IllegalArgumentException with a resource message followed by the class
	 * name. Only then is a new conversion built, replacing the old one.
	 */
	private void syncData() throws Exception 
	{
		INamed convertee = (Column) comboArrayPanel_.getSelectedItem(converteeClassName_);
		Collector collector = (Table) comboArrayPanel_.getSelectedItem(collectorClassName_);
		String conversionValue = textEditPanel_.getText();
		
		if (convertee == null) 
		{
			throw new IllegalArgumentException(FileHelper.getResource("err.combo.not.selected") + converteeClassName_);
		}
		if (collector == null) 
		{
			throw new IllegalArgumentException(FileHelper.getResource("err.combo.not.selected") + collectorClassName_);
		}
		
		if(conversionValue.length() == 0)
		{
			throw new IllegalArgumentException(FileHelper.getResource("err.text.empty") + converteeClassName_);
		}
		
		conversion_ = new DbDataConversion(
			convertee, 
			collector, 
			db_,
			textEditPanel_.getText()                   
		);
	}


	/**
	 * Validation runs on each call, so every call rebuilds the conversion from the current widget
	 * state.
	 */
	@Override
	public Identifiable getDataObject() 
	{
		validateData();
		return conversion_;
	}

        
	@Override
	public Rectangle getPreferredBounds() 
	{
		return new Rectangle(500, 50, 325, 155);
	}

        
	@Override
	public String getTitle() 
	{
		return App.getResource("display.name.DbDataConversion");
	}

        
	@Override
	public void setSyncOnEdit(boolean bln) 
	{
            //no action
	}

        
	/**
	 * Returns the database, which is null when the panel was built from a null conversion.
	 */
	@Override
	public Collector getCollector() 
	{
 		return db_;
	}

	
}
