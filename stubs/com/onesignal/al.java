/*
 * Stand-in for the push service's action types on an opened notice.
 */
package com.onesignal;

public class al {

    public enum a {
        Opened, ActionTaken
    }
}
