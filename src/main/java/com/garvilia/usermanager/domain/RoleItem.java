package com.garvilia.usermanager.domain;

import java.io.Serializable;

/**
 * RoleItem entity.
 */

public class RoleItem implements Serializable {

	// Fields

	/** The id. */
	private int id;

	/** The role id. */
	private int roleId;
	
	/** The item definition id. */
	private Integer itemDefinitionId;

    /** The value. */

	private String value;	
	
	/** The item definition. */
	private ItemDefinition itemDefinition;
	
	
    
    // Constructors

    /** default constructor. */
    public RoleItem() {
    }

	/**
	 * Initialization constructor.
	 *
	 * @param id the id
	 * @param roleid the roleid
	 */
	public RoleItem(int id, int roleid) {
		this.id = id;
		this.roleId = roleid;
	}

	/**
	 * Initialization constructor.
	 *
	 * @param id the id
	 * @param roleid the roleid
	 * @param itemdefinitionid the itemdefinitionid
	 * @param value the value
	 */
	public RoleItem(int id, int roleid, Integer itemdefinitionid, String value) {
		this.id = id;
		this.roleId = roleid;
		this.itemDefinitionId = itemdefinitionid;
		this.value = value;
	}

	// Property accessors

	/**
	 * Gets the item definition.
	 * 
	 * @return the item definition
	 */
	public ItemDefinition getItemDefinition() {
		// Set independently of itemDefinitionId. The two are not kept in step.
		return itemDefinition;
	}

	/**
	 * Sets the item definition.
	 * 
	 * @param itemDefinition the new item definition
	 */
	public void setItemDefinition(ItemDefinition itemDefinition) {
		this.itemDefinition = itemDefinition;
	}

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
	 * Gets the role id.
	 * 
	 * @return the role id
	 */
	public int getRoleId() {
		return this.roleId;
	}

	/**
	 * Sets the role id.
	 * 
	 * @param roleid the new role id
	 */
	public void setRoleId(int roleid) {
		this.roleId = roleid;
	}

	/**
	 * Gets the item definition id.
	 * 
	 * @return the item definition id
	 */
	public Integer getItemDefinitionId() {
		return this.itemDefinitionId;
	}

	/**
	 * Sets the item definition id.
	 * 
	 * @param itemdefinitionid the new item definition id
	 */
	public void setItemDefinitionId(Integer itemdefinitionid) {
		this.itemDefinitionId = itemdefinitionid;
	}

	/**
	 * Gets the value.
	 * 
	 * @return the value
	 */
	public String getValue() {
		return this.value;
	}

	/**
	 * Sets the value.
	 * 
	 * @param value the new value
	 */
	public void setValue(String value) {
		this.value = value;
	}
	
	/**  
	 * Returns a boolean indicating the RoleItems value as a Boolean. Returns false if the
	 * ItemDefinition is not a permission or the value is empty; otherwise true if the
	 * value starts with "T" or "Y" (case-insensitive).
	 * 
	 * @return the value as a boolean
	 */
	
	public boolean getBooleanValue() {
		// Throws if no item definition is set.
		if (!getItemDefinition().isPermission()) {
			return false; 
		}			
		// A null, empty or whitespace-only value is false.
		if (getValue() == null || getValue().trim().length() == 0 )
			return false;
		// Only the emptiness test uses the trimmed value. " true" with a leading space is
		// therefore false.
		String upValue = getValue().toUpperCase();
		
		// "yes", "TRUE" and "t" give true. "N", "F", "1" and "0" give false.
		return (upValue.startsWith("T") || upValue.startsWith("Y"));
	}

	
}
