/*
 * Edits a prefix, separator and suffix in three text fields and publishes each edit to observers.
 * On every key release the three texts are copied into a new NameProps that replaces the held
 * props. Observers then receive an update chain carrying that new object, with the panel appended.
 * Observer bookkeeping is delegated to a BasicObservable. The props passed in are only read to
 * fill the fields, so callers get edits through getNameProps or the notifications.
 */
package com.seltatro.coregui.naming;

import com.seltatro.coreclasses.naming.INameProps;
import com.seltatro.coreclasses.naming.NameProps;
import com.seltatro.coreclasses.notification.BasicObservable;
import com.seltatro.coreclasses.notification.IObservable;
import com.seltatro.coreclasses.notification.IObserver;
import com.seltatro.coreclasses.notification.UpdateChain;
import com.seltatro.coregui.display.SwingThemeCtrl;
import com.seltatro.coregui.helper.GuiHelper;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Rectangle;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
* This panel supports user modification of naming properties
*
*/
public final class SuffixPrefixPanel extends JPanel implements IObservable {
   
	/**
	 * Replaced by a fresh NameProps on each sync, so after the first edit it is no longer the
	 * instance given to the constructor.
	 */
	private INameProps props_ = null;
    private BasicObservable observable_;
		
	/**
	 * Column counts of 5, 2 and 5 set the fields' preferred widths.
	 */
	private JTextField txtSuffix_ =  new JTextField(5);
	private JTextField txtSeparator_ = new JTextField(2);
	private JTextField txtPrefix_ = new JTextField(5);
    private JLabel lblPrefix_;
    private JLabel lblSeparator_;
    private JLabel lblSuffix_;
    
	private SwingThemeCtrl themeCtrl_;

	/**
	 *Setup panel and populate with Props object.  User updates are synced to the Props object.
	 */
	public SuffixPrefixPanel(INameProps props) {
		observable_ = new BasicObservable(); 
		props_ = props;
		// The theme controller must be set before setupGui, because layoutComponents uses it on
		// the north panel.
		themeCtrl_ = SwingThemeCtrl.getDefaultCtrlInstance();
		setupGui();
		loadData();
	}
	
	private void setupGui() {
		buildControls();
		// Labels are created in buildControls before layout places them in the grid.
		layoutComponents();
		setCosmetics();
		setNames();
		addListeners();
	} 
	
	private void buildControls() {
		String div = "";
		lblPrefix_ = new JLabel("Prefix" + div);
		lblSeparator_ = new JLabel("Separator" + div);
		lblSuffix_ = new JLabel("Suffix" + div);
	}
	
	private void setCosmetics(){
	}
	
	/**
	 * Get the data and update form.
	 *
	 */
	private void loadData() {
		// A null props shows three empty fields; the first later sync still creates a NameProps.
		if(props_ != null) {
			txtPrefix_.setText(props_.getPrefix());
			txtSeparator_.setText(props_.getSeparator());
			txtSuffix_.setText(props_.getSuffix());
		}
		else {
			txtPrefix_.setText("");
			txtSeparator_.setText("");
			txtSuffix_.setText("");
		}
	}
	/**
	 * Layout the custom form controls on the panel
	 *  
	 */	
	private void layoutComponents() {
		JPanel northPanel = getNorthPanel();
		themeCtrl_.process(northPanel);
		
		//add subpanels to the main panel
		this.setLayout(new BorderLayout(0, 0));
		add(northPanel, BorderLayout.NORTH);
	}
	
		
	private JPanel getNorthPanel() {
		JPanel panel = new JPanel();
		GridBagLayout gbl = new GridBagLayout();
		GridBagConstraints gbc = new GridBagConstraints();

		panel.setLayout(gbl);
		
		int row = 0;
		// Each call places one label and field pair on its own grid row, numbered 0 to 2.
		GuiHelper.addGridbagPairFixed(lblPrefix_, txtPrefix_, gbc, panel, row++);
		GuiHelper.addGridbagPairFixed(lblSeparator_, txtSeparator_, gbc, panel, row++);
		GuiHelper.addGridbagPairFixed(lblSuffix_, txtSuffix_, gbc, panel, row++);
		
		return panel;
	}
	
	
	
	private void setNames() {
		lblPrefix_.setName("lblPrefix");
		txtPrefix_.setName("txtPrefix");
		txtSeparator_.setName("txtSeparator");
		lblSuffix_.setName("lblSuffix");
		txtSuffix_.setName("txtSuffix");		
	}

	/**
	 * Setup any event listeners for the form.
	 * 
	 */
	private void addListeners() {
		addListenersGetFocus();
		addKeyListeners();
	}
	
	/**
	 * Selecting all text on focus lets typing replace the whole value.
	 */
	private void addListenersGetFocus() {
		txtPrefix_.addFocusListener(new FocusAdapter() {
			public void focusGained(FocusEvent evt) {
				txtPrefix_.selectAll();
			}
		});
		txtSeparator_.addFocusListener(new FocusAdapter() {
			public void focusGained(FocusEvent evt) {
				txtSeparator_.selectAll();
			}
		});
		txtSuffix_.addFocusListener(new FocusAdapter() {
			public void focusGained(FocusEvent evt) {
				txtSuffix_.selectAll();
			}
		});
	}
	
	private void addKeyListeners() {
		KeyListener lisTyped = new KeyListener() {
			public void keyPressed(KeyEvent e) {
				//empty
			}
			// Handling release means the field text already reflects the key, and any key,
			// including deletion, triggers a sync and a notification.
			public void keyReleased(KeyEvent e) {
				syncData();
				notifyObservers(new UpdateChain(props_));
			}
			public void keyTyped(KeyEvent e) {
				//empty
			}
		};
		txtPrefix_.addKeyListener(lisTyped);
		txtSeparator_.addKeyListener(lisTyped);
		txtSuffix_.addKeyListener(lisTyped);
	}
	
	/**
	 * Get the prefix/suffix naming properties
	 * @return A INameProps instance with scrubbed data.
	 */
	public INameProps getNameProps() {
		// Syncs first so the returned object matches the fields even if no key has been released
		// since they changed.
		syncData();
		return props_;
	}     
	
	public Rectangle getPreferredBounds() {
		// Preferred bounds of 350 by 160 placed at 500, 50.
		return new Rectangle(500, 50, 350, 160);
	}

	/**
	 * Builds a new NameProps from the raw field text each time; no trimming or checking is done
	 * here.
	 */
	private void syncData() {
		String prefix = txtPrefix_.getText();
		String separator = txtSeparator_.getText();
		String suffix = txtSuffix_.getText();
		
		INameProps newNameProps = new NameProps(prefix, separator, suffix);
		props_ = newNameProps;
	} 
	
	public int getObserverCount() {
		return observable_.getObserverCount();
	}

	public void removeAllObservers() {
		observable_.removeAllObservers();
	}

	public void addObserver(IObserver observer) {
		observable_.addObserver(observer);	
	}

	public void notifyObservers(UpdateChain chain) {
		// A null chain is replaced by an empty one, and this panel is added before forwarding so
		// observers can see the source.
		if(chain == null) {chain = new UpdateChain();}
		chain.add(this);
		observable_.notifyObservers(chain);
	}

	public void removeObserver(IObserver observer) {
		observable_.removeObserver(observer);
	}
}
