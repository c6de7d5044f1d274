package com.garvilia.usermanager.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

/**
 * A role holds a collection of role items, split into permissions and
 * preferences.
 */
public class Role implements Serializable {

	// Fields

	/** The id. */
	private int id;
	
	/** The name. */
	private String name;
	
	/** The description. */
	private String description;
	
	/** The deleted flag. */
	private Character deletedFlag;
	
	/** The deleted date. */
	private Date deletedDate;
	
	/** The ori. */
	private String ori;

	/** The role items. */
	private Collection<RoleItem> roleItems;
	
	/** The permissions. */
	private List<RoleItem> permissions = null;
	
	/** The preferences. */
	private List<RoleItem> preferences = null;

	/**
	 * Gets the permissions.
	 * 
	 * @return the permissions
	 */
	public List<RoleItem> getPermissions() {
		// Lazily splits roleItems into permissions and preferences, building both lists together.
		// Only setRoleItems() resets the cache. Changing the collection returned by getRoleItems()
		// does not.
		if (permissions != null)
			return permissions;
		permissions = new ArrayList<RoleItem>();
		preferences = new ArrayList<RoleItem>();
		if (this.roleItems != null) {
			for (RoleItem ri : roleItems) {
				// Every role item must have an item definition, or this throws.
				if (ri.getItemDefinition().isPermission())
					permissions.add(ri);
				else
					preferences.add(ri);
			}
		}
		return permissions;
	}
	
	/**
	 * Gets the preferences.
	 * 
	 * @return the preferences
	 */
	public List<RoleItem> getPreferences() {
		// Preferences are filled only as a side effect of building permissions. Without this call
		// the result could be null.
		getPermissions();
		return preferences;
	}

	/**
	 * Gets the role items.
	 * 
	 * @return the role items
	 */
	public Collection<RoleItem> getRoleItems() {
		return roleItems;
	}

	/**
	 * Sets the role items.
	 * 
	 * @param roleItems the new role items
	 */
	public void setRoleItems(Collection<RoleItem> roleItems) {
		this.roleItems = roleItems;
		// Clearing permissions alone is enough, because getPermissions() rebuilds both lists
		// whenever permissions is null.
		permissions = null;
	}

	// Constructors

	/** default constructor. */
	public Role() {
	}

	/**
	 * <p>
	 * Initialization constructor.
	 * </p>
	 *
	 * @param id the id
	 */
	public Role(int id) {
		this.id = id;
	}

	/**
	 * <p>
	 * Initialization constructor.
	 * </p>
	 *
	 * @param id the id
	 * @param name the name
	 * @param description the description
	 * @param deletedflag the deletedflag
	 * @param deleteddate the deleteddate
	 */
	public Role(int id, String name, String description, Character deletedflag,
			Date deleteddate) {
		this.id = id;
		this.name = name;
		this.description = description;
		this.deletedFlag = deletedflag;
		this.deletedDate = deleteddate;

	}

	// Property accessors

	/**
	 * Gets the id.
	 * 
	 * @return the id
	 */
	public int getId() {
		return this.id;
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
		return this.name;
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
	 * Gets the description.
	 * 
	 * @return the description
	 */
	public String getDescription() {
		return this.description;
	}

	/**
	 * Sets the description.
	 * 
	 * @param description the new description
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * Gets the deleted flag.
	 * 
	 * @return the deleted flag
	 */
	public Character getDeletedFlag() {
		return this.deletedFlag;
	}

	/**
	 * Sets the deleted flag.
	 * 
	 * @param deletedflag the new deleted flag
	 */
	public void setDeletedFlag(Character deletedflag) {
		this.deletedFlag = deletedflag;
	}

	/**
	 * Gets the deleted date.
	 * 
	 * @return the deleted date
	 */
	public Date getDeletedDate() {
		return this.deletedDate;
	}

	/**
	 * Sets the deleted date.
	 * 
	 * @param deleteddate the new deleted date
	 */
	public void setDeletedDate(Date deleteddate) {
		this.deletedDate = deleteddate;
	}

	/**
	 * Gets the ori.
	 * 
	 * @return the ori
	 */
	public String getOri() {
		return this.ori;
	}

	/**
	 * Sets the ori.
	 * 
	 * @param ori the new ori
	 */
	public void setOri(String ori) {
		this.ori = ori;
	}

}
