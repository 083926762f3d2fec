/*
 * Stand-in for the push service's opened notice: a is the notice, b the action taken on it (its
 * type a and its id b).
 */
package com.onesignal;

public class an {
    public final ak a;
    public final Action b;

    an(ak notice, Action action) {
        this.a = notice;
        this.b = action;
    }

    public static class Action {
        public final al.a a;
        public final String b;

        Action(al.a type, String id) {
            this.a = type;
            this.b = id;
        }
    }
}
