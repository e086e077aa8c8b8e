/*
 * The same callback contract, without an error hook.
 */
package com.dornevia.javelin.utilities.rest;

public interface ResultReceiver<T> {
	public abstract void preResultReceived(Object jsonObj);

	public abstract void onResultReceived(T result);

}
