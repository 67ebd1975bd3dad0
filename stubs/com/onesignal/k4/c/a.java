// Stand-in for the push SDK's influence.
package com.onesignal.k4.c;

public class a {
}
