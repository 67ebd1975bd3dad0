// Stand-in for the push SDK's influence channel.
package com.onesignal.k4.c;

public class b {
}
