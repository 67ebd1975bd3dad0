// Stand-in for the push SDK's exception for an intent that no receiver handles.
package com.onesignal.n4;

public class b extends Exception {
    public b(String message) {
        super(message);
    }
}
