package com.garvilia.usermanager.domain;

import java.io.Serializable;

/**
 * A workgroup of personnel. Its id is the workgroup id.
 */
public class WorkGroup implements Serializable {

	/** The workgroup id. */
	private int workgroupId;

	/** The name. */
	private String name;

	/** The comments. */
	private String comments;

	/** The active flag. */
	private String activeFlag;

	/** The default flag. */
	private String defaultFlag;

	/**
	 * Checks if is active.
	 * 
	 * @return true, if the active flag is Y
	 */
	public boolean isActive() {
		return "Y".equals(activeFlag);
	}

	/**
	 * Gets the id, the same as the workgroup id.
	 * 
	 * @return the id
	 */
	public int getId() {
		return workgroupId;
	}

	/**
	 * Sets the id, the same as the workgroup id.
	 * 
	 * @param id the new id
	 */
	public void setId(int id) {
		this.workgroupId = id;
	}

	/**
	 * Gets the workgroup id.
	 * 
	 * @return the workgroup id
	 */
	public int getWorkgroupId() {
		return workgroupId;
	}

	/**
	 * Sets the workgroup id.
	 * 
	 * @param workgroupId the new workgroup id
	 */
	public void setWorkgroupId(int workgroupId) {
		this.workgroupId = workgroupId;
	}

	/**
	 * Gets the name.
	 * 
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * Sets the name.
	 * 
	 * @param name the new name
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Gets the comments.
	 * 
	 * @return the comments
	 */
	public String getComments() {
		return comments;
	}

	/**
	 * Sets the comments.
	 * 
	 * @param comments the new comments
	 */
	public void setComments(String comments) {
		this.comments = comments;
	}

	/**
	 * Gets the active flag.
	 * 
	 * @return the active flag
	 */
	public String getActiveFlag() {
		return activeFlag;
	}

	/**
	 * Sets the active flag.
	 * 
	 * @param activeFlag the new active flag
	 */
	public void setActiveFlag(String activeFlag) {
		this.activeFlag = activeFlag;
	}

	/**
	 * Gets the default flag.
	 * 
	 * @return the default flag
	 */
	public String getDefaultFlag() {
		return defaultFlag;
	}

	/**
	 * Sets the default flag.
	 * 
	 * @param defaultFlag the new default flag
	 */
	public void setDefaultFlag(String defaultFlag) {
		this.defaultFlag = defaultFlag;
	}
}
