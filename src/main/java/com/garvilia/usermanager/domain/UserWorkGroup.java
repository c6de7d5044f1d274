package com.garvilia.usermanager.domain;

import java.io.Serializable;
import java.sql.Date;

/**
 * The membership of a person in a workgroup.
 */
public class UserWorkGroup implements Serializable {

	/** The personnel id. */
	private int personnelId;

	/** The workgroup id. */
	private int workgroupId;

	/** The active flag. */
	private String activeFlag;

	/** The default group flag. */
	private String defaultGroupFlag;

	/** The deleted flag. */
	private String deletedFlag;

	/** The deleted date. */
	private Date deletedDate;

	/**
	 * Gets the personnel id.
	 * 
	 * @return the personnel id
	 */
	public int getPersonnelId() {
		return personnelId;
	}

	/**
	 * Sets the personnel id.
	 * 
	 * @param personnelId the new personnel id
	 */
	public void setPersonnelId(int personnelId) {
		this.personnelId = personnelId;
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
	 * Gets the default group flag.
	 * 
	 * @return the default group flag
	 */
	public String getDefaultGroupFlag() {
		return defaultGroupFlag;
	}

	/**
	 * Sets the default group flag.
	 * 
	 * @param defaultGroupFlag the new default group flag
	 */
	public void setDefaultGroupFlag(String defaultGroupFlag) {
		this.defaultGroupFlag = defaultGroupFlag;
	}

	/**
	 * Gets the deleted flag.
	 * 
	 * @return the deleted flag
	 */
	public String getDeletedFlag() {
		return deletedFlag;
	}

	/**
	 * Sets the deleted flag.
	 * 
	 * @param deletedFlag the new deleted flag
	 */
	public void setDeletedFlag(String deletedFlag) {
		this.deletedFlag = deletedFlag;
	}

	/**
	 * Gets the deleted date.
	 * 
	 * @return the deleted date
	 */
	public Date getDeletedDate() {
		return deletedDate;
	}

	/**
	 * Sets the deleted date.
	 * 
	 * @param deletedDate the new deleted date
	 */
	public void setDeletedDate(Date deletedDate) {
		this.deletedDate = deletedDate;
	}
}
