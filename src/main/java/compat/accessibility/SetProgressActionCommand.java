/*
 * Memberless abstract ActionCommand subtype; AccessibilityActionCompat names it for the
 * set-progress action.
 */
package compat.accessibility;

import app.bridge.ActionCommand;

public abstract class SetProgressActionCommand extends ActionCommand {
}
