package com.garvilia.usermanager.domain;

import java.io.Serializable;
import java.sql.Date;

/**
 * A delegation from one person (personnelId) to another (delegatedPersonnelId) until the expiration date.
 */
public class UserDelegate implements Serializable {

	/** The id. */
	private int id;

	/** The personnel id. */
	private Integer personnelId;

	/** The delegated personnel id. */
	private Integer delegatedPersonnelId;

	/** The expiration date. */
	private Date expirationDate;

	/** The deleted flag. */
	private String deletedFlag = "N";

	/**
	 * Gets the id.
	 * 
	 * @return the id
	 */
	public int getId() {
		return id;
	}

	/**
	 * Sets the id.
	 * 
	 * @param id the new id
	 */
	public void setId(int id) {
		this.id = id;
	}

	/**
	 * Gets the personnel id.
	 * 
	 * @return the personnel id
	 */
	public Integer getPersonnelId() {
		return personnelId;
	}

	/**
	 * Sets the personnel id.
	 * 
	 * @param personnelId the new personnel id
	 */
	public void setPersonnelId(Integer personnelId) {
		this.personnelId = personnelId;
	}

	/**
	 * Gets the delegated personnel id.
	 * 
	 * @return the delegated personnel id
	 */
	public Integer getDelegatedPersonnelId() {
		return delegatedPersonnelId;
	}

	/**
	 * Sets the delegated personnel id.
	 * 
	 * @param delegatedPersonnelId the new delegated personnel id
	 */
	public void setDelegatedPersonnelId(Integer delegatedPersonnelId) {
		this.delegatedPersonnelId = delegatedPersonnelId;
	}

	/**
	 * Gets the expiration date.
	 * 
	 * @return the expiration date
	 */
	public Date getExpirationDate() {
		return expirationDate;
	}

	/**
	 * Sets the expiration date.
	 * 
	 * @param expirationDate the new expiration date
	 */
	public void setExpirationDate(Date expirationDate) {
		this.expirationDate = expirationDate;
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
}
