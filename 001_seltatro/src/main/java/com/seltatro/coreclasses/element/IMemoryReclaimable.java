/*
 * Implemented by objects that expose a single reclaimMemory operation.
 */
package com.seltatro.coreclasses.element;

public interface IMemoryReclaimable {
	void reclaimMemory();
}
