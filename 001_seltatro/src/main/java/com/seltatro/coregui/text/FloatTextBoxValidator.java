package com.seltatro.coregui.text;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JTextField;

/**
 * A Text Field of a JFrame or Dialog which only allows entry of float types.
 * Minus signs are not allowed, to keep the validation simple.
 * 
 */

public final class FloatTextBoxValidator implements KeyListener {

  /**
   * Constructor of TextBoxValidator
   * @param jtf A JTextField containing floating point values.
   */
  public FloatTextBoxValidator(JTextField jtf){
    this.floatField = jtf;
  }
  
  public JTextField getFloatField() {
    return floatField;
  }  
//--------------------------------------------------
  /**
   * Used to check whether the string contains a dot.
   * @param str The string to check
   * @return true if the string contains a dot
   */
  public boolean isDot(String str) {
    // Returns true as soon as the first '.' is found.
    int val = 0;
    for (int i = 0;i<str.length(); i++){
      if(str.charAt(i) == '.') {
        val = 1;
        break;
      }
    }
    if (val == 0) {
      return false;
    }
    else{
      return true;
    }
  }
//-----------------------------------------------
  /**
   * If the user hits backspace then we monitor the delete.    
   */
  public void keyPressed(KeyEvent e) { 
    // The backspace flag set here lets keyTyped pass the character through until keyReleased
    // clears it.
    if(e.getKeyCode() == KeyEvent.VK_BACK_SPACE) {
      bkSpace = 1; 
    }    
  }
//-----------------------------------------------    
  /**
   * A key has been released, reset the backspace flag.    
   */
  public void keyReleased(KeyEvent e) { 
    bkSpace = 0;
  }

//-----------------------------------------------
  /**
   * The method is used to detect the input pressed code. 
   */
  public void keyTyped(KeyEvent ke) {
    
        // flag grows by 2 for each typed '.', so any value above 1 means a dot has been typed.
        char c = ke.getKeyChar();
          String curVal = floatField.getText().trim();
          /* If a user enters a dot, we must make sure there are
           * no more dots in the sequence,
           * so that we do not get number format exception */
           
          if (c == '.') { 
            flag = flag + 2;
          }
        
        Character ch = new Character(c);
        // For a non-numeric key while flag is above 1, flag resets when the field no longer holds
        // a dot, so after a deleted dot a new one is accepted again.
        if(Character.getNumericValue(c) == -1 && flag > 1) {       
          if (!isDot(curVal)){
            flag = 0;
          }
        }
        /* Only a number, a dot or a backspace is let through */
        if((c >= '0' && c <= '9') || c == '.' || bkSpace == 1) {
          
          // A second dot is consumed while flag says one was already typed.
          if((flag) > 1 && c == '.') {
            ke.consume();
          }         
        }
        else{
          // Every other character is consumed, including '-', unless backspace is held.
          ke.consume();
        }        
  }
//-----------------------------------------------
  public void setFlag(int newFlag) {
    this.flag = newFlag;
  }
  
  public void setFloatField(JTextField newFloatField) {
    this.floatField = newFloatField;
  }
//-----------------------------------------------    
  private JTextField floatField;
  private int flag = 0;
  /* Was the back-space hit ? */
  private int bkSpace = 0;
}
