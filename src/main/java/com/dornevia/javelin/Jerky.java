/*
 * Application subclass that adds nothing to the base Application behaviour.
 */
package com.dornevia.javelin;

import android.app.Application;

public class Jerky extends Application {
}
