/*
 * Memberless abstract ActionCommand subtype; AccessibilityActionCompat names it for the
 * move-window action.
 */
package compat.accessibility;

import app.bridge.ActionCommand;

public abstract class MoveWindowActionCommand extends ActionCommand {
}
