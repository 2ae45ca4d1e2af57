/*
 * Memberless abstract ActionCommand subtype; AccessibilityActionCompat names it for ids 1024 and
 * 2048.
 */
package compat.accessibility;

import app.bridge.ActionCommand;

public abstract class MoveHtmlElementActionCommand extends ActionCommand {
}
