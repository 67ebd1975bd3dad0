// Stand-in for the push SDK's outcome event.
package com.onesignal;

public class a3 {
}
