/*
 * Memberless abstract ActionCommand subtype; AccessibilityActionCompat names it for ids 256 and
 * 512.
 */
package compat.accessibility;

import app.bridge.ActionCommand;

public abstract class MoveAtGranularityActionCommand extends ActionCommand {
}
