/*
 * Lets icon code set and read the icon of a tab by its index.
 */
package com.seltatro.coregui.image;

import javax.swing.Icon;

public interface IIconTabPane{
    public void setIconAt(int index, Icon icon);

    public Icon getIconAt(int index);


}
