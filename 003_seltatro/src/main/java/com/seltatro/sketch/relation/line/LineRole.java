/*
 * Roles of a line, used to pick which link box or boxes anchor it.
 */
package com.seltatro.sketch.relation.line;

public enum LineRole {
	SINGLE_LINE, CHILD_LINE, MIDDLE_LINE, PARENT_LINE;
}
