package com.seltatro.coreclasses.element;

import com.seltatro.sketch.core.Diagram;

/**
 * Provides an interface for any class that wants to become copyable between
 * coreclasses, and DS diagrams.
 * 
 */
public interface IDiagramCopyable {
	/**
	 * Makes a copy of this object for the diagram provided.
	 * @param diagram Diagram - the diagram to copy this object onto.
	 * @return IDiagramCopyable - this object copied to the specified diagram.
	 */
	public IDiagramCopyable copy (Diagram diagram);
	
}
