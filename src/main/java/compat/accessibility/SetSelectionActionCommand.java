/*
 * Memberless abstract ActionCommand subtype; AccessibilityActionCompat names it as the command
 * class for id 131072.
 */
package compat.accessibility;

import app.bridge.ActionCommand;

public abstract class SetSelectionActionCommand extends ActionCommand {
}
