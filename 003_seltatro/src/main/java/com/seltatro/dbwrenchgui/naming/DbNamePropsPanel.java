/*
 * Edits a prefix, separator and suffix together with two flags, "use table name" and "use column
 * names", as one IDbNameProps value, using a nested SuffixPrefixPanel for the text parts and two
 * check boxes for the flags. Both a check box click and an update from the nested panel call
 * syncData, which rebuilds dbNameProps_ from the current widget state. The panel then passes an
 * UpdateChain to its own observers with itself appended. The constructor must build the widgets in
 * setupGui before loadData sets the check boxes.
 */
package com.seltatro.dbwrenchgui.naming;

import com.seltatro.coreclasses.naming.INameProps;
import com.seltatro.coreclasses.naming.NameProps;
import com.seltatro.coreclasses.notification.BasicObservable;
import com.seltatro.coreclasses.notification.IObservable;
import com.seltatro.coreclasses.notification.IObserver;
import com.seltatro.coreclasses.notification.UpdateChain;
import com.seltatro.coregui.display.SwingThemeCtrl;
import com.seltatro.coregui.naming.SuffixPrefixPanel;
import com.seltatro.dbwrench.naming.DbNameProps;
import com.seltatro.dbwrench.naming.IDbNameProps;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

/** Panel for editing IDbNameProps objects. */
public final class DbNamePropsPanel extends JPanel implements IObservable, IObserver{
	
	/** Constructor. */
	public DbNamePropsPanel(final IDbNameProps dbNameProps){
		// Kept as given and later replaced by syncData, so after the first edit this field no
		// longer refers to the caller's object.
		dbNameProps_ = dbNameProps;
		themeCtrl_ = SwingThemeCtrl.getDefaultCtrlInstance();
		
		// setupGui must come first: buildSubPanel reads dbNameProps_ to seed the nested panel, and
		// loadData then only sets the two check boxes.
		setupGui();
		loadData();
	}
	
	/** Setup gui. */
	private void setupGui(){
		buildControls();
		layoutComponents();
		setCosmetics();	
		setNames();
		addListeners();
	}
	
	/** Build controls. */
	private void buildControls(){
		buildSubPanel();
	}
	
	/** Instantiate the SuffixPrefix panel. */
	private void buildSubPanel(){
		// With a null argument the nested panel is also given null, so the text fields start from
		// whatever SuffixPrefixPanel does with no props.
		INameProps nameProps = null;
		if(dbNameProps_ != null){
			nameProps =   new NameProps(dbNameProps_.getPrefix(), 
					dbNameProps_.getSeparator(), dbNameProps_.getSuffix());
		}
		suffixPrefixPanel_ = new SuffixPrefixPanel(nameProps);
		// Registering here routes every edit in the nested panel to update(), which re-syncs and
		// forwards the chain.
		suffixPrefixPanel_.addObserver(this);
	}
	
	/** Set gui cosmetics. */
	private void setCosmetics(){
	}
	
	/** Load initial data. */
	private void loadData(){
		// A null value leaves both flags unchecked, so the first sync produces props with both
		// flags false.
		if(dbNameProps_ != null){
			chkUseTableName_.setSelected(dbNameProps_.getUseTableName());
			chkUseColumnNames_.setSelected(dbNameProps_.getUseColumnNames());
			
		}else{
			chkUseTableName_.setSelected(false);
			chkUseColumnNames_.setSelected(false);
		}
	}
	
	/** Layout components. */
	private void layoutComponents(){
		setLayout(new BoxLayout(this, BoxLayout.LINE_AXIS));
		
		final JPanel eastPanel = getEastPanel();
		// The theme is applied only to the check box column; the nested panel is added as built.
		themeCtrl_.process(eastPanel);

		add(suffixPrefixPanel_);
		add(Box.createHorizontalStrut(5));
		add(eastPanel);
		// Glue takes any spare width on the right, so the two parts stay packed at the left.
		add(Box.createGlue());
	}
	
	/** Get the east panel. */
	private JPanel getEastPanel(){
		final JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.PAGE_AXIS));
		
		panel.add(chkUseTableName_);
		panel.add(Box.createVerticalStrut(5));
		panel.add(chkUseColumnNames_);
		panel.add(Box.createGlue());

		return panel;
	}
	
	/** Set names for test suite. */
	private void setNames(){
		chkUseTableName_.setName("chkUseTableName");
		chkUseColumnNames_.setName("chkUseColumnNames");
	}
	
	/** Add listeners. */
	private void addListeners(){
		addActionListeners();
	}
	
	/** Add action listeners. */
	private void addActionListeners(){
		final ActionListener lisHit = new ActionListener(){
			public void actionPerformed(ActionEvent e){
				// Syncing first means the UpdateChain carries the freshly rebuilt props rather
				// than the state from before the click.
				syncData();
				notifyObservers(new UpdateChain(dbNameProps_));
			}
		};
		
		chkUseTableName_.addActionListener(lisHit);
		chkUseColumnNames_.addActionListener(lisHit);
	}
	
	/** Get the idb name props. */
	public IDbNameProps getDbNameProps(){
		// Rebuilds from the widgets on every call, so callers always get a new DbNameProps
		// reflecting the current screen, even if no event has fired yet.
		syncData();
		
		return dbNameProps_;
	}
	
	/** Get preferred bounds. */
	public Rectangle getPreferredBounds(){
		// Fixed x=500, y=50, width 350, height 160.
		return new Rectangle(500, 50, 350, 160);
	}
	
	/** Sync data. */
	private void syncData(){
		final INameProps nameProps = suffixPrefixPanel_.getNameProps();
				
		// Builds a new object instead of mutating the old one; prefix, separator and suffix come
		// from the nested panel and the flags from the boxes.
		final IDbNameProps newDbNameProps = new DbNameProps(nameProps.getPrefix(), nameProps.getSeparator(),
				nameProps.getSuffix(), chkUseTableName_.isSelected(), chkUseColumnNames_.isSelected());
		
		dbNameProps_ = newDbNameProps;
	}
	
	//observable
	/**{@inheritDoc}. */
	public int getObserverCount(){
		return observable_.getObserverCount();
	}
	/**{@inheritDoc}. */
	public void removeAllObservers(){
		observable_.removeAllObservers();
	}
	/**{@inheritDoc}. */
	public void addObserver(final IObserver observer){
		observable_.addObserver(observer);
	}
	/**{@inheritDoc}. */
	public void notifyObservers(UpdateChain chain){
		// A null chain is replaced by an empty one, so this panel is always appended and observers
		// can see it as the latest link.
		if(chain==null){
			chain = new UpdateChain();
		}
		chain.add(this);
		observable_.notifyObservers(chain);
	}
	/**{@inheritDoc}. */
	public void removeObserver(final IObserver observer){
		observable_.removeObserver(observer);
	}
	/** {@inheritDoc}. */
	//observer
	public void update(final UpdateChain chain){
		// The incoming chain, which already holds the nested panel, is extended with this panel
		// and passed on, so listeners see the full path of the change.
		syncData();
		notifyObservers(chain);
	}

	//fields
	private IDbNameProps dbNameProps_ = null;
	/**
	 * All observer bookkeeping is delegated to this object; the IObservable methods above only
	 * forward to it.
	 */
	private BasicObservable observable_ = new BasicObservable();
	private SuffixPrefixPanel suffixPrefixPanel_;
	private JCheckBox chkUseTableName_ = new JCheckBox("Use Table Name");
	private JCheckBox chkUseColumnNames_ = new JCheckBox("Use Column Names");

	private SwingThemeCtrl themeCtrl_; 
}
//end DbNamePropsPanel
