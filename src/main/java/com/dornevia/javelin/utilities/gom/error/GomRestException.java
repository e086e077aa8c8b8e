package com.dornevia.javelin.utilities.gom.error;

/**
 * @Description: This exception is thrown if we get an error returned on the
 *               REST API, i.e. a response that has 'error' as its status key.
 */
public class GomRestException extends Exception {

}
