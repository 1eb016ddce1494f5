/*
 * Navigator contract for a diagram: it holds a portal rectangle in diagram coordinates, takes an
 * INavigatorSrc, and keeps observers that can be removed by class name.
 */
package com.seltatro.sketch.interfaces;

import com.seltatro.coreclasses.notification.IObserver;
import com.seltatro.sketch.core.Diagram;

import java.awt.geom.Rectangle2D;

public interface INavigator {
    public void setDiagram(Diagram diagram);
    public void setPortalInDiaCoords(Rectangle2D portal);
    public Rectangle2D getPortalInDiaCoords();
    public void setNavigatorSrc(INavigatorSrc source);
    public void addObserver(IObserver observer);
    public void clearObserversOfClass(String className);
}
