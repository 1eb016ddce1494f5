/*
 * Edits the prefix and suffix of an INameBuilder and tells observers about each change. The
 * constructor keeps the builder, lays out the fields and loads the builder's prefix, suffix and
 * base-name flag into the widgets. It then copies the field text back through syncData. After
 * that, each key released in either text field, and each action on the base-name checkbox, copies
 * the fields into the builder and notifies observers with an UpdateChain that holds this panel.
 * getGeneratedName syncs first, so its result matches the field text at the moment of the call.
 */
package com.seltatro.coregui.dataEntry;

import com.seltatro.coreclasses.dataEntry.INameBuilder;
import com.seltatro.coreclasses.notification.BasicObservable;
import com.seltatro.coreclasses.notification.IObservable;
import com.seltatro.coreclasses.notification.IObserver;
import com.seltatro.coreclasses.notification.UpdateChain;
import com.seltatro.coregui.helper.GuiHelper;
import com.seltatro.util.ResMgr;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;

public final class NameBuilderPanel extends JPanel implements IObservable, KeyListener {
	/**
	 * The panel writes prefix, suffix and the base-name flag into this builder and reads the
	 * generated name back from it.
	 */
	private INameBuilder builder_;
	////data vars
	private boolean enabled_ = true;
	////gui vars
	private JLabel lblPrefix = new JLabel(ResMgr.getRes("prefix.label"));
	private JLabel lblSuffix = new JLabel(ResMgr.getRes("suffix.label"));
	private JTextField txtPrefix_ = new JTextField(6);
	private JTextField txtSuffix_ = new JTextField(6);
	private JSeparator sep_ = new JSeparator();
	/**
	 * setBaseNameDisplay rebuilds its text to show the builder's current base name.
	 */
	private JCheckBox chkIncludeBaseName_ = new JCheckBox();
	// observer stuff
	private BasicObservable observable_ = new BasicObservable();
	// listeners
	private ActionListener lisAction_;
	
	public NameBuilderPanel(INameBuilder builder) {
		builder_ = builder;
		lblSuffix.setHorizontalAlignment(JLabel.RIGHT);
		setupGui();
	}

	/**
	 * The builder gets the new name before the checkbox text is rebuilt from it, and observers are
	 * told only after the builder has been synced with the text fields.
	 */
	public void setBaseName(String baseName) {
		builder_.setBaseName(baseName);
		setBaseNameDisplay();
		refresh();
		notifyObservers(null);
	}
	
	/**
	 * Changes only the field; the builder picks up the text at the next syncData, key release or
	 * getGeneratedName, because setText fires no key event.
	 */
	public void setSuffix(String suffix) {
		txtSuffix_.setText(suffix);
	}

	public void setPrefix(String prefix) {
		txtPrefix_.setText(prefix);
	}
	
	public String getGeneratedName() {
		syncData();
		return builder_.getGeneratedName();
	}

	public INameBuilder getNameBuilder() {
		return builder_;
	}
	/**
	 * Copies both field texts into the builder and sets the use-base-name flag to true on every
	 * call.
	 */
	public void syncData() {
		builder_.setUseBaseName(true);
		builder_.setPrefix(txtPrefix_.getText());
		builder_.setSuffix(txtSuffix_.getText());
	}

	private void refresh(){
		syncData();
	}
	
	public boolean getEnabled() {
		return enabled_;
	}
	
	/**
	 * Stores the flag and passes it to the checkbox, both text fields and both labels; getEnabled
	 * returns the stored flag.
	 */
	public void setEnabled(boolean enabled) {
		enabled_ = enabled;
		updateEnabled();
	}
	
	////Gui implemented methods

	private void setupGui() {
		// loadData has to run before refresh: refresh copies the fields into the builder, so if it
		// ran first it would write the empty fields' text over the builder's own prefix and
		// suffix.
		layoutComponents();
		setCosmetics();
		setNames();
		buildListeners();
		addListeners();
		loadData();
		refresh();
	}

	private void layoutComponents() {
		GridBagLayout gbl = new GridBagLayout();
		GridBagConstraints gbc = new GridBagConstraints();
		setLayout(gbl);
		int row = 0;
		//1,2,3 + 1 gb
		JPanel triPanel = GuiHelper.getTriItemPanel(txtPrefix_, lblSuffix, txtSuffix_);
		GuiHelper.addGridbagPair(lblPrefix, triPanel, gbc, this, row++);
	}
	
	/**
	 * With one row fixed, GridLayout ignores the five-column argument and takes its column count
	 * from the components: four here, each a quarter of the width with 5-pixel gaps. The blank
	 * label fills the fourth cell so the three real items do not stretch to thirds.
	 */
	public JPanel getTriItemPanel(JComponent itemA, JComponent itemB, JComponent itemC) {
		JPanel panel = new JPanel();
		panel.setLayout(new GridLayout(1, 5, 5, 0));
		panel.add(itemA);
		panel.add(itemB);
		panel.add(itemC);
		panel.add(new JLabel());
		return panel;
	}

	private void setCosmetics() {
		setBaseNameDisplay();
	}

	/**
	 * Text is the localized label, a colon and the builder's base name, so it has to be rebuilt
	 * whenever the base name changes, as setBaseName does.
	 */
	private void setBaseNameDisplay() {
		chkIncludeBaseName_.setText(ResMgr.getRes("base.name.include.label") + ": " + builder_.getBaseName());
	}

	private void setNames() {
		chkIncludeBaseName_.setName("chkIncludeBaseName");
		txtPrefix_.setName("txtPrefix");
		txtSuffix_.setName("txtSuffix");
		setName("nameBuilderPanel");
	}

	private void loadData() {
		chkIncludeBaseName_.setSelected(builder_.getUseBaseName());
		txtPrefix_.setText(builder_.getPrefix());
		txtSuffix_.setText(builder_.getSuffix());
	}

	private void buildListeners() {
		// Does the same sync-then-notify step as keyReleased, for the checkbox.
		lisAction_ = new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				refresh();
				notifyObservers(null);
			}
		};
	}

	private void addListeners() {
		chkIncludeBaseName_.addActionListener(lisAction_);
		txtPrefix_.addKeyListener(this);
		txtSuffix_.addKeyListener(this);
	}

	private void updateEnabled() {
		chkIncludeBaseName_.setEnabled(enabled_);
		txtPrefix_.setEnabled(enabled_);
		txtSuffix_.setEnabled(enabled_);
		lblPrefix.setEnabled(enabled_);
		lblSuffix.setEnabled(enabled_);
	}

	////IObservable
	@Override
	public int getObserverCount() {
		return observable_.getObserverCount();
	}

	@Override
	public void removeAllObservers() {
		observable_.removeAllObservers();
	}

	@Override
	public void addObserver(IObserver observer) {
		observable_.addObserver(observer);
	}

	@Override
	public void notifyObservers(UpdateChain chain) {
		// A null chain starts a new UpdateChain; in both cases this panel is appended before
		// forwarding, so observers can tell which IObservable sent the change.
		if(chain == null) {
			chain = new UpdateChain();
		}
		chain.add(this);
		observable_.notifyObservers(chain);
	}
	
	@Override
	public void removeObserver(IObserver observer) {
		observable_.removeObserver(observer);
	}

	////Key Listener
	@Override
	public void keyTyped(KeyEvent e) {
		//do nothing
	}

	@Override
	public void keyPressed(KeyEvent e) {
		//do nothing
	}

	@Override
	public void keyReleased(KeyEvent e) {
		// Runs on release, when the typed character is already in the field, so the builder gets
		// the updated text.
		refresh();
		notifyObservers(null);
	}
}
