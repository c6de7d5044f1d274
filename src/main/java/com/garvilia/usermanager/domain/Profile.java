package com.garvilia.usermanager.domain;

import java.io.Serializable;
import java.util.Collection;

/**
 * A profile: a named set of roles given to personnel.
 */
public class Profile implements Serializable {

	/** The id. */
	private int id;

	/** The name. */
	private String name;

	/** The roles. */
	private Collection<Role> roles;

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
	 * Gets the roles.
	 * 
	 * @return the roles
	 */
	public Collection<Role> getRoles() {
		return roles;
	}

	/**
	 * Sets the roles.
	 * 
	 * @param roles the new roles
	 */
	public void setRoles(Collection<Role> roles) {
		this.roles = roles;
	}
}
