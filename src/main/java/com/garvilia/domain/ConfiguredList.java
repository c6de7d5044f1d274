package com.garvilia.domain;

/**
 * An entry of a configured list: an id, a name and a description that can be
 * made active or inactive, and that may be deleted.
 */
public interface ConfiguredList {

	/**
	 * Sets the active.
	 * 
	 * @param active the new active
	 */
	void setActive(boolean active);

	/**
	 * Checks if is active.
	 * 
	 * @return true, if is active
	 */
	boolean isActive();

	/**
	 * Checks if is deleted.
	 * 
	 * @return true, if is deleted
	 */
	boolean isDeleted();

	/**
	 * Gets the description.
	 * 
	 * @return the description
	 */
	String getDescription();

	/**
	 * Sets the description.
	 * 
	 * @param desc the new description
	 */
	void setDescription(String desc);

	/**
	 * Gets the id.
	 * 
	 * @return the id
	 */
	int getId();

	/**
	 * Sets the id.
	 * 
	 * @param id the new id
	 */
	void setId(int id);

	/**
	 * Sets the name.
	 * 
	 * @param name the new name
	 */
	void setName(String name);
}
