package com.garvilia.usermanager.domain;

import java.io.Serializable;

/**
 * The answer of the User Manager service: the result of a successful command,
 * or the reason it failed.
 */
public class UserManagerResponse implements Serializable {

	/** The success. */
	private boolean success;

	/** The response. */
	private Object response;

	/** The fail reason. */
	private String failReason;

	/**
	 * Checks if is success.
	 * 
	 * @return true, if is success
	 */
	public boolean isSuccess() {
		return success;
	}

	/**
	 * Sets the success.
	 * 
	 * @param success the new success
	 */
	public void setSuccess(boolean success) {
		this.success = success;
	}

	/**
	 * Gets the response.
	 * 
	 * @return the response
	 */
	public Object getResponse() {
		return response;
	}

	/**
	 * Sets the response.
	 * 
	 * @param response the new response
	 */
	public void setResponse(Object response) {
		this.response = response;
	}

	/**
	 * Gets the fail reason.
	 * 
	 * @return the fail reason
	 */
	public String getFailReason() {
		return failReason;
	}

	/**
	 * Sets the fail reason.
	 * 
	 * @param failReason the new fail reason
	 */
	public void setFailReason(String failReason) {
		this.failReason = failReason;
	}
}
