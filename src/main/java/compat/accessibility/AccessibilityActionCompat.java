/*
 * Wraps an Android AccessibilityAction together with an integer action id, and builds one wrapper
 * for each standard action when the class loads. The constructor falls back to a label-less
 * platform action made from the id, so every instance holds a non-null platformAction. Equality
 * and hashing rest only on that platform action, while toString takes its text from the id and can
 * fall back to the action's label. The static initializer reads the SDK level once. For actions
 * gated on a later release it passes null on older devices, so the fallback builds the action
 * instead.
 */
package compat.accessibility;

import android.os.Build;
import android.view.accessibility.AccessibilityNodeInfo.AccessibilityAction;

import compat.api.Api34Helper;

public final class AccessibilityActionCompat {

   /**
    * Used by toString for the name lookup; equals and hashCode ignore it.
    */
   public final int actionId;
   /**
    * toString casts this to AccessibilityAction, so it must hold one; the constructor never leaves
    * it null.
    */
   public final Object platformAction;
   /**
    * The scroll forward/backward pair wrap bit ids 4096 and 8192; the scroll up/down pair wrap
    * platform constants that are passed without a version check.
    */
   public static final AccessibilityActionCompat ACTION_SCROLL_FORWARD;
   public static final AccessibilityActionCompat ACTION_SCROLL_BACKWARD;
   public static final AccessibilityActionCompat ACTION_SCROLL_UP;
   public static final AccessibilityActionCompat ACTION_SCROLL_DOWN;

   /**
    * A given platform action is stored as-is and its own id is never checked against the id
    * argument. A mismatch would print one name while comparing as a different action.
    */
   public AccessibilityActionCompat(Object platform, int id, Class commandClass) {
      this.actionId = id;
      // Without a platform action, one is built from the id alone.
      if(platform == null) {
         this.platformAction = new AccessibilityAction(id, (CharSequence)null);
      } else {
         this.platformAction = platform;
      }
   }

   /**
    * Wrappers are equal when their platform actions are equal by the platform's own equals. The
    * actionId plays no part, so different ids with equal platform actions compare equal.
    */
   @Override
   public final boolean equals(Object other) {
      boolean result;
      if(other == null) {
         result = false;
      } else {
         if(!(other instanceof AccessibilityActionCompat)) {
            result = false;
         } else {
            Object otherAction = ((AccessibilityActionCompat)other).platformAction;
            Object action = this.platformAction;
            if(action == null) {
               result = false;
               if(otherAction != null) {
                  return result;
               }
            } else {
               result = action.equals(otherAction);
               if(!result) {
                  return result;
               }
            }

            result = true;
         }
      }

      return result;
   }

   /**
    * Derived from the platform action alone so it agrees with equals; a null action would hash to
    * 0.
    */
   @Override
   public final int hashCode() {
      Object action = this.platformAction;
      int hash;
      if(action != null) {
         hash = action.hashCode();
      } else {
         hash = 0;
      }

      return hash;
   }

   @Override
   public final String toString() {
      StringBuilder builder = new StringBuilder("AccessibilityActionCompat: ");
      String name = ActionNames.nameOf(this.actionId);
      // The label is consulted only when the id's name is "ACTION_UNKNOWN". With a null label the
      // result stays "AccessibilityActionCompat: ACTION_UNKNOWN".
      if(name.equals("ACTION_UNKNOWN")) {
         Object action = this.platformAction;
         // The cast holds for every instance built with a null platform argument, since the
         // constructor then creates an AccessibilityAction.
         if(((AccessibilityAction)action).getLabel() != null) {
            name = ((AccessibilityAction)action).getLabel().toString();
         }
      }

      return builder.append(name).toString();
   }

   static {
      // The first twenty-two ids are single bits, each double the last (1, 2, 4 … 2097152). All
      // use the id-only fallback, so each wraps a new label-less AccessibilityAction.
      new AccessibilityActionCompat((Object)null, 1, (Class)null);
      new AccessibilityActionCompat((Object)null, 2, (Class)null);
      new AccessibilityActionCompat((Object)null, 4, (Class)null);
      new AccessibilityActionCompat((Object)null, 8, (Class)null);
      new AccessibilityActionCompat((Object)null, 16, (Class)null);
      new AccessibilityActionCompat((Object)null, 32, (Class)null);
      new AccessibilityActionCompat((Object)null, 64, (Class)null);
      new AccessibilityActionCompat((Object)null, 128, (Class)null);
      new AccessibilityActionCompat((Object)null, 256, MoveAtGranularityActionCommand.class);
      new AccessibilityActionCompat((Object)null, 512, MoveAtGranularityActionCommand.class);
      new AccessibilityActionCompat((Object)null, 1024, MoveHtmlElementActionCommand.class);
      new AccessibilityActionCompat((Object)null, 2048, MoveHtmlElementActionCommand.class);
      ACTION_SCROLL_FORWARD = new AccessibilityActionCompat((Object)null, 4096, (Class)null);
      ACTION_SCROLL_BACKWARD = new AccessibilityActionCompat((Object)null, 8192, (Class)null);
      new AccessibilityActionCompat((Object)null, 16384, (Class)null);
      new AccessibilityActionCompat((Object)null, 32768, (Class)null);
      new AccessibilityActionCompat((Object)null, 65536, (Class)null);
      new AccessibilityActionCompat((Object)null, 131072, SetSelectionActionCommand.class);
      new AccessibilityActionCompat((Object)null, 262144, (Class)null);
      new AccessibilityActionCompat((Object)null, 524288, (Class)null);
      new AccessibilityActionCompat((Object)null, 1048576, (Class)null);
      new AccessibilityActionCompat((Object)null, 2097152, SetTextActionCommand.class);
      // Read once and reused by every version check below.
      int sdkInt = Build.VERSION.SDK_INT;
      // From here on ids are platform resource ids rather than bit flags, and the platform action
      // comes from AccessibilityAction constants.
      new AccessibilityActionCompat(AccessibilityAction.ACTION_SHOW_ON_SCREEN, android.R.id.accessibilityActionShowOnScreen, (Class)null);
      new AccessibilityActionCompat(AccessibilityAction.ACTION_SCROLL_TO_POSITION, android.R.id.accessibilityActionScrollToPosition, ScrollToPositionActionCommand.class);
      ACTION_SCROLL_UP = new AccessibilityActionCompat(AccessibilityAction.ACTION_SCROLL_UP, android.R.id.accessibilityActionScrollUp, (Class)null);
      new AccessibilityActionCompat(AccessibilityAction.ACTION_SCROLL_LEFT, android.R.id.accessibilityActionScrollLeft, (Class)null);
      ACTION_SCROLL_DOWN = new AccessibilityActionCompat(AccessibilityAction.ACTION_SCROLL_DOWN, android.R.id.accessibilityActionScrollDown, (Class)null);
      new AccessibilityActionCompat(AccessibilityAction.ACTION_SCROLL_RIGHT, android.R.id.accessibilityActionScrollRight, (Class)null);
      Object platform;
      // The pattern for each gated action: below the gate platform is null, so the constructor
      // builds the action from the resource id. For example, below Q page-up becomes new
      // AccessibilityAction(android.R.id.accessibilityActionPageUp, null). Both branches assign
      // platform, so nothing carries over from the previous entry.
      if(sdkInt >= Build.VERSION_CODES.Q) {
         platform = AccessibilityAction.ACTION_PAGE_UP;
      } else {
         platform = null;
      }

      new AccessibilityActionCompat(platform, android.R.id.accessibilityActionPageUp, (Class)null);
      if(sdkInt >= Build.VERSION_CODES.Q) {
         platform = AccessibilityAction.ACTION_PAGE_DOWN;
      } else {
         platform = null;
      }

      new AccessibilityActionCompat(platform, android.R.id.accessibilityActionPageDown, (Class)null);
      if(sdkInt >= Build.VERSION_CODES.Q) {
         platform = AccessibilityAction.ACTION_PAGE_LEFT;
      } else {
         platform = null;
      }

      new AccessibilityActionCompat(platform, android.R.id.accessibilityActionPageLeft, (Class)null);
      if(sdkInt >= Build.VERSION_CODES.Q) {
         platform = AccessibilityAction.ACTION_PAGE_RIGHT;
      } else {
         platform = null;
      }

      new AccessibilityActionCompat(platform, android.R.id.accessibilityActionPageRight, (Class)null);
      new AccessibilityActionCompat(AccessibilityAction.ACTION_CONTEXT_CLICK, android.R.id.accessibilityActionContextClick, (Class)null);
      new AccessibilityActionCompat(AccessibilityAction.ACTION_SET_PROGRESS, android.R.id.accessibilityActionSetProgress, SetProgressActionCommand.class);
      // Gates for the remaining actions: move-window on O, tooltips on P, press-and-hold and
      // IME-enter on R, the three drag actions on S_V2, text suggestions on TIRAMISU,
      // scroll-in-direction on UPSIDE_DOWN_CAKE.
      if(sdkInt >= Build.VERSION_CODES.O) {
         platform = AccessibilityAction.ACTION_MOVE_WINDOW;
      } else {
         platform = null;
      }

      new AccessibilityActionCompat(platform, android.R.id.accessibilityActionMoveWindow, MoveWindowActionCommand.class);
      if(sdkInt >= Build.VERSION_CODES.P) {
         platform = AccessibilityAction.ACTION_SHOW_TOOLTIP;
      } else {
         platform = null;
      }

      new AccessibilityActionCompat(platform, android.R.id.accessibilityActionShowTooltip, (Class)null);
      if(sdkInt >= Build.VERSION_CODES.P) {
         platform = AccessibilityAction.ACTION_HIDE_TOOLTIP;
      } else {
         platform = null;
      }

      new AccessibilityActionCompat(platform, android.R.id.accessibilityActionHideTooltip, (Class)null);
      if(sdkInt >= Build.VERSION_CODES.R) {
         platform = AccessibilityAction.ACTION_PRESS_AND_HOLD;
      } else {
         platform = null;
      }

      new AccessibilityActionCompat(platform, android.R.id.accessibilityActionPressAndHold, (Class)null);
      if(sdkInt >= Build.VERSION_CODES.R) {
         platform = AccessibilityAction.ACTION_IME_ENTER;
      } else {
         platform = null;
      }

      new AccessibilityActionCompat(platform, android.R.id.accessibilityActionImeEnter, (Class)null);
      if(sdkInt >= Build.VERSION_CODES.S_V2) {
         platform = AccessibilityAction.ACTION_DRAG_START;
      } else {
         platform = null;
      }

      new AccessibilityActionCompat(platform, android.R.id.accessibilityActionDragStart, (Class)null);
      if(sdkInt >= Build.VERSION_CODES.S_V2) {
         platform = AccessibilityAction.ACTION_DRAG_DROP;
      } else {
         platform = null;
      }

      new AccessibilityActionCompat(platform, android.R.id.accessibilityActionDragDrop, (Class)null);
      if(sdkInt >= Build.VERSION_CODES.S_V2) {
         platform = AccessibilityAction.ACTION_DRAG_CANCEL;
      } else {
         platform = null;
      }

      new AccessibilityActionCompat(platform, android.R.id.accessibilityActionDragCancel, (Class)null);
      if(sdkInt >= Build.VERSION_CODES.TIRAMISU) {
         platform = AccessibilityAction.ACTION_SHOW_TEXT_SUGGESTIONS;
      } else {
         platform = null;
      }

      new AccessibilityActionCompat(platform, android.R.id.accessibilityActionShowTextSuggestions, (Class)null);
      // On UPSIDE_DOWN_CAKE and later the platform action comes from Api34Helper rather than from
      // a constant referenced here.
      if(sdkInt >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
         platform = Api34Helper.scrollInDirectionAction();
      } else {
         platform = null;
      }

      new AccessibilityActionCompat(platform, android.R.id.accessibilityActionScrollInDirection, (Class)null);
   }
}
