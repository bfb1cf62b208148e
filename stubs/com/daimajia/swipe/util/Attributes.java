package com.daimajia.swipe.util;

/** Stand-in for the daimajia swipe library: how many rows may be open. */
public class Attributes {
    public enum Mode {
        Single, Multiple
    }
}
