/*
 * Edits the sequence naming settings and previews the name they produce. The constructor looks up
 * the stored SequenceNameBldr in the DbwNameBldrSvr singleton and seeds a DbNamePropsPanel with
 * its prefix, separator, suffix and two use flags. It then observes that panel for changes. On a
 * change, or when getNameBldr is called, syncData replaces the builder with one made from the
 * panel's current values. It then refreshes the preview and passes the new builder to the server.
 */
package com.seltatro.dbwrenchgui.naming;

import com.seltatro.coreclasses.dataEntry.ISized;
import com.seltatro.coreclasses.notification.IObserver;
import com.seltatro.coreclasses.notification.UpdateChain;
import com.seltatro.coregui.display.SwingThemeCtrl;
import com.seltatro.coregui.helper.GuiHelper;
import com.seltatro.coregui.naming.SuffixPrefixPanel;
import com.seltatro.coregui.text.PreviewPanel;
import com.seltatro.dbwrench.naming.DbNameProps;
import com.seltatro.dbwrench.naming.DbwNameBldrSvr;
import com.seltatro.dbwrench.naming.IDbNameProps;
import com.seltatro.dbwrench.naming.SequenceNameBldr;
import com.seltatro.dbwrench.object.Schema;
import com.seltatro.dbwrench.object.Table;
import com.seltatro.dbwrench.testData.NamingTestData;

import java.awt.BorderLayout;
import java.awt.Rectangle;

import javax.swing.JPanel;

public final class SequenceNamingPanel extends JPanel implements IObserver, ISized {
	private DbwNameBldrSvr nameBldrSvr_ = DbwNameBldrSvr.instance();	
	@SuppressWarnings("unused")
	private SequenceNameBldr nameBldr_ = null;
	@SuppressWarnings("unused")
	private SuffixPrefixPanel suffixPrefixPanel_;
	private DbNamePropsPanel dbNamePropsPanel_;
	private NamingTestData nd_ = new NamingTestData();
	private PreviewPanel previewPanel_ = new PreviewPanel();
	// control
	private SwingThemeCtrl themeCtrl_;
	
	/*
	 * public constructor
	 * 
	 */
	public SequenceNamingPanel() {
		// The lookup key must map to a SequenceNameBldr. Another type throws ClassCastException,
		// and null fails when its prefix is read below.
		nameBldr_ = (SequenceNameBldr)nameBldrSvr_.getNameBldr("SequenceNameBldr"); 
		
		IDbNameProps props = new DbNameProps(nameBldr_.getPrefix(),nameBldr_.getSeparator(), 
												nameBldr_.getSuffix(),
												nameBldr_.getUseTableName(),nameBldr_.getUseColumnNames());
		
		dbNamePropsPanel_ = new DbNamePropsPanel(props);
		// Without this registration, edits in the settings panel would never rebuild the builder
		// or the preview.
		dbNamePropsPanel_.addObserver(this);
		
		themeCtrl_ = SwingThemeCtrl.getDefaultCtrlInstance();
		
		// gui
		setupGui();

		// Needs the builder from the lookup above, so it stays after it; it shows the saved
		// settings as the starting sample.
		refreshPreview();
	}
	
	/*
	 * setup this gui
	 * 
	 */
	private void setupGui() {
		layoutComponents(); 
		setCosmetics();
		setNames();
		addListeners();
	}
	
	/*
	 * set cosmetic attributes
	 * 
	 */
	private void setCosmetics() {
	}
	
	/*
	 * layout components on gui
	 * 
	 */
	private void layoutComponents() {
		int inset = 4;
		setBorder(GuiHelper.getEmptyBorder());
		// The 4-pixel vertical gap separates the settings panel (north) from the preview (south).
		setLayout(new BorderLayout(0,inset));
		
		add(dbNamePropsPanel_,BorderLayout.NORTH);
		add(previewPanel_,BorderLayout.SOUTH);
	}
	
	/*
	 * set names for this gui
	 * 
	 */
	private void setNames() {
	}
	
	/*
	 * add listeners to this gui
	 * 
	 */
	private void addListeners() {
	}
	
	/*
	 * refresh the preview
	 * 
	 */
	private void refreshPreview() {
		// The sample is always formed from table "TableName" in schema "schemaA" of the test data.
		Schema s = NamingTestData.getTestDb().getSchema(
				"schemaA");
		Table t = s.getTable("TableName");
		String formedName = nameBldr_.getFormedName(t);
		String previewTxt = formedName;
		previewPanel_.setPreviewText(previewTxt);
	}
	
	/*
	 * return SequenceNameBldr object
	 * 
	 */
	public SequenceNameBldr getNameBldr() {
		// The builder is rebuilt from the panel before it is returned, so callers never get stale
		// settings. Each call also re-registers it with the server.
		syncData();
		return nameBldr_;
	}
	
	@Override
	public Rectangle getPreferredBounds() {
		// Preferred bounds: x 500, y 50, width 350, height 230.
		return new Rectangle(500,50,350,230);
	}
	
	private void syncData() {
		IDbNameProps props = dbNamePropsPanel_.getDbNameProps();
		SequenceNameBldr newBldr = new SequenceNameBldr(props.getPrefix(),props.getSeparator(),
							props.getSuffix(),props.getUseTableName(),props.getUseColumnNames());		
		// The field must be replaced before refreshPreview runs, or the preview would be formed by
		// the old builder.
		nameBldr_ = newBldr;
		
		refreshPreview();
		
		nameBldrSvr_.addNameBldr(nameBldr_);
	}

	@Override
	public void update(UpdateChain chain) {
		// Any notification, whatever its chain holds, causes a full resync.
		syncData();
	}
}
