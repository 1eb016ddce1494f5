/*
 * Objects bound to a diagram that expose a RenderConfig and can refresh themselves or react to an
 * UpdateChain.
 */
package com.seltatro.sketch.interfaces;

import com.seltatro.coreclasses.notification.UpdateChain;
import com.seltatro.sketch.core.Diagram;
import com.seltatro.sketch.core.RenderConfig;

public interface IRenderConfigDependent {
    public void setDiagram(Diagram diagram);
    public void refresh();
    public void update(UpdateChain updateChain);
    public RenderConfig getRenderConfig();
}
