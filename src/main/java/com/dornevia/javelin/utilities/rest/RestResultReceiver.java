/*
 * Callback contract for a request: raw parsed JSON first, then a typed result or an error.
 */
package com.dornevia.javelin.utilities.rest;

public interface RestResultReceiver<T> {
	public abstract void preResultReceived(Object jsonObj);
	public abstract void onResultReceived(T result);
	public abstract void onError(Exception e);
}
