// Stand-in for the push SDK's cached influence record.
package com.onesignal.m4.b;

public class b {
}
