/*
 * Memberless abstract ActionCommand subtype; AccessibilityActionCompat names it as the command
 * class for id 2097152.
 */
package compat.accessibility;

import app.bridge.ActionCommand;

public abstract class SetTextActionCommand extends ActionCommand {
}
