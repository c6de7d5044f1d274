/*
 * Holds the command names that a UserManagerRequest carries in its request type. The service looks
 * up the work to do by this exact string, so changing a value breaks the match with the service,
 * while renaming a constant only affects Java callers. The commands come in add, delete, get and
 * update groups for delegates, departments, personnel and workgroups.
 */
package com.garvilia.usermanager.domain;

/**
 * The names of the commands that UserManagerClient sends to the User Manager
 * service.
 */
public class UserManagerCommands {

	/**
	 * The value of each constant is its name without the _CMD suffix.
	 */
	public static final String ADD_DELEGATE_CMD = "ADD_DELEGATE";
	public static final String ADD_DEPARTMENT_CMD = "ADD_DEPARTMENT";
	public static final String ADD_PERSONNEL_CMD = "ADD_PERSONNEL";
	public static final String ADD_PERSONNEL_TO_DEPARTMENT_CMD = "ADD_PERSONNEL_TO_DEPARTMENT";
	public static final String ADD_PERSON_TO_GROUP_CMD = "ADD_PERSON_TO_GROUP";
	public static final String ADD_WORKGROUP_CMD = "ADD_WORKGROUP";
	/**
	 * DELETE_DEPARTMENTS is plural, while the other delete commands name a single kind of record.
	 */
	public static final String DELETE_DELEGATE_CMD = "DELETE_DELEGATE";
	public static final String DELETE_DEPARTMENTS_CMD = "DELETE_DEPARTMENTS";
	public static final String DELETE_PERSONNEL_CMD = "DELETE_PERSONNEL";
	public static final String DELETE_PERSON_FROM_GROUP_CMD = "DELETE_PERSON_FROM_GROUP";
	public static final String DELETE_WORKGROUP_CMD = "DELETE_WORKGROUP";
	/**
	 * GET_DELEGATED and GET_DELEGATES are separate commands, one on each side of a UserDelegate.
	 */
	public static final String GET_DELEGATED_CMD = "GET_DELEGATED";
	public static final String GET_DELEGATES_CMD = "GET_DELEGATES";
	public static final String GET_DEPARTMENTS_CMD = "GET_DEPARTMENTS";
	public static final String GET_MY_DEFAULT_WORK_GROUP_CMD = "GET_MY_DEFAULT_WORK_GROUP";
	public static final String GET_MY_WORK_GROUPS_CMD = "GET_MY_WORK_GROUPS";
	public static final String GET_NOT_MY_WORK_GROUPS_CMD = "GET_NOT_MY_WORK_GROUPS";
	public static final String GET_PERSONNEL_CMD = "GET_PERSONNEL";
	/**
	 * This constant has no _CMD suffix, but its value is still a command name like the others.
	 */
	public static final String GET_PERSONNEL_LASTUPDATE_DATE = "GET_PERSONNEL_LASTUPDATE_DATE";
	public static final String GET_USER_WORK_GROUP_CMD = "GET_USER_WORK_GROUP";
	public static final String GET_USER_WORK_GROUP_LIST_CMD = "GET_USER_WORK_GROUP_LIST";
	public static final String GET_WORKGROUP_CMD = "GET_WORKGROUP";
	public static final String GET_WORKGROUP_MEMBERS_CMD = "GET_WORKGROUP_MEMBERS";
	/**
	 * The _IDS command is separate from GET_WORKGROUP_MEMBERS so callers can ask for member ids
	 * alone.
	 */
	public static final String GET_WORKGROUP_MEMBERS_IDS_CMD = "GET_WORKGROUP_MEMBERS_IDS";
	public static final String GET_WORKGROUP_NON_MEMBERS_CMD = "GET_WORKGROUP_NON_MEMBERS";
	public static final String UPDATE_DELEGATE_CMD = "UPDATE_DELEGATE";
	public static final String UPDATE_DEPARTMENT_CMD = "UPDATE_DEPARTMENT";
	public static final String UPDATE_PERSONNEL_CMD = "UPDATE_PERSONNEL";
	/**
	 * This command targets UserWorkGroup membership records, not WorkGroup records.
	 */
	public static final String UPDATE_USERWORKGROUP_CMD = "UPDATE_USERWORKGROUP";
	public static final String UPDATE_WORKGROUP_CMD = "UPDATE_WORKGROUP";
}
