package com.hacknife.briefness;

/**
 * Stand-in for the Briefness view binder library (not served by any registry here): the type of a
 * generated binder. No binder is generated in this build.
 */
public interface Briefnessor {
}
