package com.garvilia.usermanager.domain;

import java.io.Serializable;

/**
 * A request to the User Manager service: the command to run and its data.
 */
public class UserManagerRequest implements Serializable {

	/** The request type, one of the UserManagerCommands. */
	private String requestType;

	/** The request data. */
	private Object requestData;

	/**
	 * Gets the request type.
	 * 
	 * @return the request type
	 */
	public String getRequestType() {
		return requestType;
	}

	/**
	 * Sets the request type.
	 * 
	 * @param requestType the new request type
	 */
	public void setRequestType(String requestType) {
		this.requestType = requestType;
	}

	/**
	 * Gets the request data.
	 * 
	 * @return the request data
	 */
	public Object getRequestData() {
		return requestData;
	}

	/**
	 * Sets the request data.
	 * 
	 * @param requestData the new request data
	 */
	public void setRequestData(Object requestData) {
		this.requestData = requestData;
	}
}
