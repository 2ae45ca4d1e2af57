/*
 * Memberless abstract ActionCommand subtype; AccessibilityActionCompat names it for the
 * scroll-to-position action.
 */
package compat.accessibility;

import app.bridge.ActionCommand;

public abstract class ScrollToPositionActionCommand extends ActionCommand {
}
