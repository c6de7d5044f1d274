package com.garvilia.usermanager.domain;

/**
 * Thrown when a User Manager call fails: a bad argument, a service that can't
 * be reached, or a failure answered by the service.
 */
public class UserManagerException extends Exception {

	/**
	 * Initialization constructor.
	 *
	 * @param message the message
	 */
	public UserManagerException(String message) {
		super(message);
	}

	/**
	 * Initialization constructor.
	 *
	 * @param message the message
	 * @param cause the cause
	 */
	public UserManagerException(String message, Throwable cause) {
		super(message, cause);
	}
}
