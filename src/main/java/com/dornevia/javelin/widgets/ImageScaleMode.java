/*
 * Declares a public enum with three constants: FIT_CENTER, STREACH_TO_FIT and AS_IS.
 */
package com.dornevia.javelin.widgets;

public enum ImageScaleMode {FIT_CENTER, STREACH_TO_FIT, AS_IS}
