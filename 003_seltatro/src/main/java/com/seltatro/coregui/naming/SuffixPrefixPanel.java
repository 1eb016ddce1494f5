/*
 * Lets the user edit a prefix, a separator and a suffix in three text fields and turns them into
 * name properties. The constructor builds the widgets, lays them out, names them and wires
 * listeners, then fills the fields from the given properties. Every key release in any field
 * rebuilds the properties from the current text and notifies this panel's observers, so listeners
 * see each edit as it happens. The properties object passed in is never modified; it is replaced
 * by a fresh NameProps on each sync, and getNameProps syncs before returning.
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

public final class SuffixPrefixPanel extends JPanel implements IObservable{

  /**
   * Starts as the caller's properties (possibly null) and is replaced, not mutated, by syncData,
   * so callers holding the original object keep the original values.
   */
  private INameProps props_ = null;
  private BasicObservable observable_ = new BasicObservable();
  private JTextField            txtSuffix_ = new JTextField(5);
  private JTextField            txtSeparator_ = new JTextField(2);
  private JTextField            txtPrefix_ = new JTextField(5);

  private JLabel                lblPrefix_;
  private JLabel                lblSeparator_;
  private JLabel                lblSuffix_;

  private SwingThemeCtrl themeCtrl_;

  public SuffixPrefixPanel(INameProps props){
    props_ = props;

    themeCtrl_ = SwingThemeCtrl.getDefaultCtrlInstance();

    // The GUI must exist before loadData, because loadData writes into the text fields.
    setupGui();

    loadData();
  }

  private void setupGui(){

    // Labels are created here and must exist before layoutComponents adds them to the grid,
    // otherwise null labels would be placed.
    buildControls();
    layoutComponents();
    setCosmetics();
    setNames();
    addListeners();
  }

  private void buildControls(){
    String div = "";
    lblPrefix_         = new JLabel("Prefix" + div);
    lblSeparator_      = new JLabel("Separator" + div);
    lblSuffix_         = new JLabel("Suffix" + div);
  }

  private void setCosmetics(){
    // nothing.
  }

  private void loadData(){

    // With null properties all three fields start empty, and the first key release or getNameProps
    // call then builds properties from the empty text.
    if (props_ != null){
      txtPrefix_.setText(props_.getPrefix());
      txtSeparator_.setText(props_.getSeparator() );
      txtSuffix_.setText(props_.getSuffix());
    }
    else{
      txtPrefix_.setText("");
      txtSeparator_.setText("");
      txtSuffix_.setText("");

    }
  }

  private void layoutComponents(){
    // The grid sits in the NORTH slot so its rows keep their preferred height instead of
    // stretching to fill the panel.
    JPanel northPanel= getNorthPanel();
    themeCtrl_.process(northPanel);

    setLayout( new BorderLayout(0, 0));
    add(northPanel, BorderLayout.NORTH);
  }

  private JPanel getNorthPanel(){

    JPanel panel = new JPanel();

    GridBagLayout gbl = new GridBagLayout();
    GridBagConstraints gbc = new GridBagConstraints();
    panel.setLayout(gbl);

    // Each pair takes the current row and then increments it, giving prefix on row 0, separator on
    // row 1 and suffix on row 2.
    int row = 0;
    GuiHelper.addGridbagPairFixed(lblPrefix_, txtPrefix_, gbc, panel, row++);
    GuiHelper.addGridbagPairFixed(lblSeparator_, txtSeparator_, gbc, panel, row++);
    GuiHelper.addGridbagPairFixed(lblSuffix_, txtSuffix_, gbc, panel, row++);

    return panel;
  }

  private void setNames(){
    lblPrefix_                .setName("lblPrefix");
    txtPrefix_                .setName("txtPrefix");
    txtSeparator_           .setName("txtSeparator");
    lblSuffix_               .setName("lblSuffix");
    txtSuffix_               .setName("txtSuffix");
  }

  private void addListeners(){
    addListenersGetFocus();
    addKeyListeners();
  }

  private void addListenersGetFocus(){

    // Selecting all text on focus means typing replaces the old value instead of appending to it.
    txtPrefix_.addFocusListener(new FocusAdapter() {
      @Override
      public void focusGained(FocusEvent evt) {
        txtPrefix_.selectAll();
      }
    });
    txtSeparator_.addFocusListener(new FocusAdapter() {
      @Override
      public void focusGained(FocusEvent evt) {
        txtSeparator_.selectAll();
      }
    });
    txtSuffix_.addFocusListener(new FocusAdapter() {
      @Override
      public void focusGained(FocusEvent evt) {
        txtSuffix_.selectAll();
      }
    });
  }

  private void addKeyListeners(){
    KeyListener lisTyped = new KeyListener() {
      @Override
      public void keyPressed(KeyEvent e){

      }

      // Acting on release rather than on press means the field's text already contains the typed
      // character when it is read.
      @Override
      public void keyReleased(KeyEvent e){
        syncData();
        // The update chain is started from the freshly synced properties, and notifyObservers
        // appends this panel to it.
        notifyObservers(new UpdateChain(props_));
      }

      @Override
      public void keyTyped(KeyEvent e){

      }

    };
    txtPrefix_.addKeyListener(lisTyped);
    txtSeparator_.addKeyListener(lisTyped);
    txtSuffix_.addKeyListener(lisTyped);
  }

  /**
   * Syncs first so the returned properties reflect the fields even when no key has been released
   * since the last change.
   */
  public INameProps getNameProps(){
    syncData();
    return props_;
  }

  public Rectangle getPreferredBounds(){
    // Fixed window placement at x 500, y 50 with width 350 and height 160.
    return new Rectangle(500, 50, 350, 160);
  }

  private void syncData(){

    String prefix = txtPrefix_.getText();
    String separator = txtSeparator_.getText();
    String suffix = txtSuffix_.getText();

    // The separator is kept exactly as typed, including blanks, so a space in the field becomes
    // part of the properties.
    INameProps newNameProps = new NameProps(prefix, separator, suffix);
    props_ = newNameProps;
  }

  @Override
  public int getObserverCount(){
    return observable_.getObserverCount();
  }

  @Override
  public void removeAllObservers(){
    observable_.removeAllObservers();
  }

  @Override
  public void addObserver(IObserver observer){
    observable_.addObserver(observer);
  }

  @Override
  public void notifyObservers(UpdateChain chain){
    // A null chain is replaced with an empty one so that this panel can always be appended as the
    // source before delegating.
    if (chain == null){
      chain = new UpdateChain();
    }
    chain.add(this);
    observable_.notifyObservers(chain);
  }

  @Override
  public void removeObserver(IObserver observer){
    observable_.removeObserver(observer);
  }
}
