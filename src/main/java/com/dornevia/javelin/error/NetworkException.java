/*
 * Checked exception type that carries no message, cause or extra state.
 */
package com.dornevia.javelin.error;

public class NetworkException extends Exception {

}
