/*
 * Stand-in for the action taken on an opened notice: its type and its id.
 */
package com.onesignal;

public class OSNotificationAction {
    public final ActionType type;
    public final String actionID;

    OSNotificationAction(ActionType type, String actionID) {
        this.type = type;
        this.actionID = actionID;
    }

    public enum ActionType {
        Opened, ActionTaken
    }
}
