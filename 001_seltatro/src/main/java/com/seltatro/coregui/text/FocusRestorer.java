package com.seltatro.coregui.text;

import com.seltatro.coregui.dnd.DragTree;
import com.seltatro.util.LogUtil;

import java.awt.Component;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.Iterator;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.text.JTextComponent;

/**
 * When a save button is enabled, we want to make sure the user doesn't lose
 * focus of the component they were editing when they click the save button.
 * This class makes sure the most recently edited component gains focus
 * again after the save button is clicked.
 * And a little bit more than that : we also add listeners to
 * other components (such as refresh tree) so they too make use
 * of FocusRestorer's functionality.
 */
public class FocusRestorer {
  /* components = the components to get focus restoration functionality. */
  public FocusRestorer(List components) {
    // Every element must be a JComponent; the cast in addFocusListeners fails otherwise.
    init(components);
  }

  /**
   *   Restores focus to the component most recently edited by the user.
   */
  public void restoreFocus() {
    //Restore the component focus and the cursor position (if necessary).
    if (lastFocusComp_ != null) {
      lastFocusComp_.requestFocus();
      // The caret is restored only for text components; other components store -1 and only get
      // focus back.
      if (caretPos_ >= 0) {
        if (lastFocusComp_ instanceof JTextComponent) {
          JTextComponent lastTxtComp = (JTextComponent) lastFocusComp_;
          lastTxtComp.setCaretPosition(caretPos_);
        }
      }
    }
  }

  /**
   * @param evt Focus event.
   * @return   Generally should return true if off-focus is due
   *           to saving changes, making a new DB, etc.
   */
  public boolean getInProcess(FocusEvent evt) {
    // The opposite component may be null when focus leaves the window; null matches neither check,
    // so this returns false.
    Object oppositeObj = evt.getOppositeComponent();
    /* If focus lost was because the user clicked on the save button,
     * we need to restore focus to the component correctly.*/
    boolean fromSaveBtn = (oppositeObj instanceof JButton);

    /* If the focus was changed by the DragTree, also be sure to
       restore focus properly.*/
    boolean fromTreeRefresh = (oppositeObj instanceof DragTree);

    if (fromSaveBtn || fromTreeRefresh) {
      return true;
    }
    return false;
  }

  /* components = components to listen to. */
  private void init(List components) {
    components_ = components;
    addFocusListeners();
  }

  private void addFocusListeners() {
    // One shared listener records the component that last lost focus and, for text components, its
    // caret position.
    FocusAdapter lisLoseFocus = new FocusAdapter() {
      public void focusLost(FocusEvent evt) {
        // Non-JComponent sources are logged, and the earlier record is kept.
        Component comp = evt.getComponent();
        if (comp instanceof JComponent) {
          // The following 2 lines are performed for each component losing focus.
          lastFocusComp_ = (JComponent) comp;
          if(comp instanceof JTextComponent) {
            JTextComponent txtComp = (JTextComponent) comp;
            caretPos_ = txtComp.getCaretPosition();
          }
          else{
            caretPos_ = -1;
          }
        }
        else{
          LogUtil.logErr("FocusRestorer.comp is not JComponent.");
        }
      } // End of focusLost
    };

    // Start of loop to get ready for the component focus listening.
    Iterator it = components_.iterator();
    while (it.hasNext()) {
      JComponent comp = (JComponent) it.next();
      comp.addFocusListener(lisLoseFocus);
    }
  }

  private List components_; // For focus listening.
  private JComponent lastFocusComp_; //Last focus component when SaveBtn clicked.
  private int caretPos_; /* If last focus component is a text component, we store
                                    * the caret position for restoration. */
  { caretPos_ = -1; }
}
