/*
 * Stateless checked exception that both sync callbacks report when a response's status is "error".
 */
package com.dornevia.javelin.error;

public class ServerErrorException extends Exception {

}
