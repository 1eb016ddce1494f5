package com.seltatro.coregui.dnd;

import java.util.List;

/**
 * An interface to be implemented by any object that can act as a drag source.
 */

public interface IDragSource{
   /**
    * @return DragObjects involved in the current drag operation.
    */
    public abstract List getDragObjects();
}//end interface
