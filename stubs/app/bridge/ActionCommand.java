// Stand-in for AndroidX AccessibilityViewCommand.CommandArguments (used only as class literals).
package app.bridge;

public abstract class ActionCommand {
}
