/*
 * Lets a holder's size be read and replaced as a Dimension.
 */
package com.seltatro.coregui.display;

import java.awt.Dimension;

public interface ISizeStorable
{
   public void setSize(Dimension size);

   public Dimension getSize();
}
