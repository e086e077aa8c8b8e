/*
 * Checked exception type that declares no fields, constructors or methods of its own.
 */
package com.dornevia.javelin.utilities.gom.error;

public class InactiveSubscriptionException extends Exception{

}
