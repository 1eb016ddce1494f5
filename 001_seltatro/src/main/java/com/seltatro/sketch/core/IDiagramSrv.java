package com.seltatro.sketch.core;

import com.seltatro.coreclasses.notification.IObservable;

import java.awt.Dimension;
import java.util.List;

/**
 * Interface for a class offering services to manage the diagrams.
 */
public interface IDiagramSrv extends IObservable {

    /**
     * Obtain the diagram with the given name.
     *
     * @param diagramName String
     *
     * @return Diagram
     */
    Diagram getDiagram(String diagramName);

    /**
     * Obtain a list of all the managed diagrams.
     *
     * @return List
     */
    List getDiagrams();

    /**
     * Obtain the maximum size of a diagram.
     *
     * @return Dimension
     */
    Dimension getMaxSize();



}
