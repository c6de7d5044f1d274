package com.garvilia.usermanager.domain;

import java.sql.Date;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * This is a static client for the user manager service. Personnel are cached in four maps, always
 * rebuilt together, and refreshed when the service reports a newer update time. Workgroup,
 * delegate, department and profile calls go to the service each time.
 */
public class UserManagerClient 
{
	public static final int ROLE_SUPERVISOR = 9999999;
	public static final int ROLE_ADMIN      = 9999998;
	
	
	private static boolean isInDummyMode = false;
	private static boolean admin = false;
	private static LinkedHashMap<Integer, Personnel>   personnelCache           = null;
	private static LinkedHashMap<Integer, Personnel>   activePersonnelCache     = null;
	private static LinkedHashMap<String,List<Personnel>> departmentPersonnelCache = null;
	private static LinkedHashMap<Integer, List<Personnel>> profilePersonnelCache = null;
	
	private static UserManagerCommandHandler cmdHandler = new UserManagerCommandHandler();
	private static Logger log = Logger.getLogger(UserManagerClient.class.getName());
	private static Timestamp lastUpdatedDate = null;
	private static Timestamp lastUpdateCheck = null;
	
		
	/** 
	 * this is called by the client application so the api know where the service is located.
	 * @param serviceurl - url of the service that will be called.
	 */ 
	public static void setServiceURL(String serviceurl)
	{
		UserManagerCommandHandler.setService(serviceurl);
	}
	
	/**
	 * this method gets an individual Personnel object
	 * 
	 * @param persId - the id of the Personnel object that is to be returned
	 * 
	 * @return Personnel
	 * @throws UserManagerException
	 */
	public static Personnel getPersonnel(int persId) throws UserManagerException
	{
		// Dummy mode answers from fixed objects and never touches the cache or the service.
		if(isInDummyMode)
		{
			Personnel p = new Personnel();
			p.setId(1);
			p.setLastName("Tester");
			p.setFirstName("SAM!");
			return p;
		}
		
		checkPersonnelCache();	
		
		if (personnelCache != null)
		{
			// This returns null for an id that is unknown or belongs to a deleted personnel.
			return personnelCache.get(persId);
		}
		else
		{
			return null;   // no personnel
		}
	}
	
	/**
	 * gets an individual personnel object from the active users, for use in on existing session
	 * background users won't ever show up
	 * @param persId
	 * @return
	 * @throws UserManagerException
	 */
	public static Personnel getActivePersonnel(int persId) throws UserManagerException
	{
		checkPersonnelCache();
		if ( activePersonnelCache != null)
		{
			return activePersonnelCache.get(persId);
		}
		return null;
	}
	
	/**
	 * gets a List<Personnel> object from a list<Integer> of ids
	 * 
	 * @param ids - the ids of the Personnel object that are to be returned
	 * 
	 * @return List<Personnel>
	 * @throws UserManagerException
	 */
	public static List<Personnel> getPersonnel(List<Integer> ids) throws UserManagerException
	{
		if(isInDummyMode)
		{
			List<Personnel> dummyList = new ArrayList<Personnel>();
			Personnel p = new Personnel();
			p.setId(1);
			p.setLastName("Tester");
			p.setFirstName("SAM!");
			dummyList.add(p);
			return dummyList;
		}
		
		checkPersonnelCache();
		
		if (personnelCache != null)
		{
			ArrayList<Personnel> results = new ArrayList<Personnel>();
			// Ids missing from the cache are skipped without notice, so the result can be shorter
			// than ids. A null ids list throws. The method returns null only when no personnel are
			// cached.
			for(Integer i : ids)
			{
				Personnel temp = personnelCache.get(i);
				if(temp!=null)
				{
					results.add(temp);
				}
			}
			return results;
		}
		return null;    // no personnel available
	}
	
	/**
	 * gets a List<Personnel> of active users from a list of ids
	 * 
	 * @param ids - the ids of the Personnel object that are to be returned
	 * 
	 * @return List<Personnel>
	 * @throws UserManagerException
	 */
	public static List<Personnel> getActivePersonnel(List<Integer> ids)
	throws UserManagerException
	{
		checkPersonnelCache();
		if( activePersonnelCache != null)
		{
			ArrayList<Personnel> results = new ArrayList<Personnel>();
			for (Integer i : ids)
			{
				Personnel temp = activePersonnelCache.get(i);
				if( temp != null)
				{
					results.add(temp);
				}
			}
			return results;
		}
		return null;
	}
	
	/**
	 * gets a list<Personnel> of active users (who are not deleted)
	 * @return
	 * @throws UserManagerException
	 */
	public static List<Personnel> getActivePersonnel()
	throws UserManagerException
	{
		checkPersonnelCache();
		// Both caches are built together, so this is null only when the last fetch gave no
		// personnel. getPersonnel() runs checkPersonnelCache again, which retries that fetch.
		if(activePersonnelCache == null) // populate
		{
			getPersonnel(); // check cache refresh and populate
		}
		if (activePersonnelCache != null)
		{
			return new ArrayList<Personnel>(activePersonnelCache.values());
		}
		return null; //no personnel available
	}
	
	/**
	 * this method gets an Personnel object having a certain badge number
	 * 
	 * @param badgeNum
	 * 
	 * @return Personnel
	 * 
	 */
	public static Personnel getPersonnelByBadge(String badgeNum)
	throws UserManagerException
	{
		if (badgeNum == null)
		{
			return null;
		}
		
		checkPersonnelCache();
		
		if (personnelCache != null)
		{
			Collection<Personnel> userList = personnelCache.values();
			// This is a linear scan in cached sort order, and the first case-insensitive match
			// wins. A stored null badge never matches, and a blank argument trims to "" and
			// matches a stored blank badge.
			for (Personnel p : userList)
			{				
				// both badgeNum and the stored badge are trimmed before comparing
				String pBadge = p.getBadge();
				if(pBadge != null){pBadge = pBadge.trim();}
				String aBadge = badgeNum.trim();
				if (aBadge.equalsIgnoreCase(pBadge))
				{	
					return p;
				}
					
			}
		}
		return null;
	}
	
	/**
	 * this method gets an Personnel object having a certain talon username
	 * 
	 * @param talonUserName
	 * 
	 * @return Personnel
	 * 
	 */
	public static Personnel getPersonnel(String talonUserName)
	throws UserManagerException
	{
		if (talonUserName == null)
		{
			return null;
		}
		
		checkPersonnelCache();
		
		if (personnelCache != null)
		{
			Collection<Personnel> userList = personnelCache.values();
			for (Personnel p : userList)
			{
				// The user name matches ignoring case but is not trimmed, unlike the badge lookup.
				// A stored null name never matches.
				if (talonUserName.equalsIgnoreCase(p.getTalonUserName()))
				{
					return p;
				}
			}
		}
		
		return null;
	}
		
	/**
	 * this method gets a list containing all the Personnel objects available
	 * 
	 * @return a list of all the personnel
	 * @throws UserManagerException
	 */
	public static List<Personnel> getPersonnel() throws UserManagerException
	{
		if(isInDummyMode)
		{
			List<Personnel> dummyList = new ArrayList<Personnel>();
			Personnel p = new Personnel();
			p.setId(1);
			p.setFirstName("Homer");
			p.setLastName("Simpson");
			p.setMiddleName("J");
			p.setBadge("1234");
			p.setId(34);
			dummyList.add(p);
			Personnel p2 = new Personnel();
			p2.setId(2);
			p2.setFirstName("Marge");
			p2.setLastName("Simpson");
			p2.setMiddleName("M");
			p2.setBadge("1235");
			dummyList.add(p2);
			return dummyList;
		}
		
		checkPersonnelCache();
		
		if (personnelCache != null)
		{
			return new ArrayList<Personnel>(personnelCache.values());
		}
		else
		{	
			return null;
		}
	}
	/**
	 * at most every 30 seconds checks the service for a newer personnel update and clears
	 * the cache if one is found, then populates the cache if it is empty.
	 * @throws UserManagerException
	 */
	private static void checkPersonnelCache()
	throws UserManagerException
	{
		// The service is asked for its last-update time at most once every 30 seconds. Example:
		// with a check at t=0 ms, nextTime is 30000, so a call at exactly 30000 skips the check
		// and one at 30001 makes it. The first call always checks because lastUpdateCheck is still
		// null.
		Timestamp now = new Timestamp(Calendar.getInstance().getTime().getTime());
		long nextTime = 0;
		long nowTime = now.getTime();
		if(lastUpdateCheck != null)
		{
			nextTime = lastUpdateCheck.getTime() + (1000*30);
		}
		
		if(lastUpdateCheck == null || nextTime < nowTime)
		{
			Timestamp temp = getPersonnelLastUpdateDate();
			// On the very first check the service timestamp is only recorded. The cache is not
			// cleared, because there is nothing older to compare against.
			if(lastUpdatedDate == null)
			{
				lastUpdatedDate = temp;
			}
			// Only a strictly later timestamp clears the four caches. An equal timestamp keeps
			// them.
			if(temp.after(lastUpdatedDate))
			{
				lastUpdatedDate = temp;
				clearPersonnelCache();
				log.info("Clear Personnel cache because new update found.");
			}
			// The check time is recorded only after the service call returns. If
			// getPersonnelLastUpdateDate throws, the next call will try again at once.
			lastUpdateCheck = now;
		}
		/*
		 * If cache not populated populate it.
		 */
		if (personnelCache == null)
		{    
			// This runs on every call while personnelCache is null. setPersonnel leaves it null
			// for an empty or null list, so an empty personnel table causes a full fetch on each
			// read.
			setPersonnel((List)serviceInteraction(UserManagerCommands.GET_PERSONNEL_CMD, null));
		}
	}

	/**
	 * Gets timestamp of last update to person's table.
	 * @return the last update timestamp reported by the service
	 * @throws UserManagerException
	 */
	public static Timestamp getPersonnelLastUpdateDate()
	throws UserManagerException
	{
		return (Timestamp)serviceInteraction(UserManagerCommands.GET_PERSONNEL_LASTUPDATE_DATE, null);
	}
	
	@SuppressWarnings("unchecked")
	public static void setPersonnel(List pers)
	{
		// The four maps are always cleared together and rebuilt together. That way
		// activePersonnelCache, departmentPersonnelCache and profilePersonnelCache are never left
		// over from an older list than personnelCache.
		clearPersonnelCache();
		if (pers != null && !pers.isEmpty())
		{
			// Collections.sort needs the elements to be Comparable and reorders the caller's list
			// in place. The LinkedHashMaps keep this sorted order, so values() and every
			// department and profile list come out sorted.
			Collections.sort(pers);
			personnelCache = new LinkedHashMap<Integer, Personnel>(pers.size());
			activePersonnelCache = new  LinkedHashMap<Integer, Personnel>(pers.size());
			departmentPersonnelCache = new LinkedHashMap<String,List<Personnel>>(pers.size());
			profilePersonnelCache = new LinkedHashMap<Integer, List<Personnel>>();
			
			String dept;
			List<Personnel> deptMembers;
			for (Personnel p : (List<Personnel>)pers)
			{
				// Deleted personnel are left out of every cache. Lookups by id, badge or talon
				// user name therefore return null for them.
				if( !isDeleted(p))
				{
					// If an id appears twice, the later entry replaces the earlier one here. The
					// department and profile lists still get both entries.
					personnelCache.put(p.getPersonnelId(), p);
					// activePersonnelCache is always a subset of personnelCache. It holds only
					// entries that also pass isActive.
					if( isActive(p)) activePersonnelCache.put(p.getPersonnelId(), p); // Builds active user cache for personnel lists
					
					dept = p.getDepartment();
					// Department keys are trimmed, and a null department is keyed by "".
					// getDepartmentMembers and getNonDepartmentMembers apply the same fixNullStr
					// to their argument, so " Sales " and "Sales" find the same list.
					dept = fixNullStr(dept);// a null department is stored under an empty string key
					
					deptMembers = departmentPersonnelCache.get(dept);
					if(deptMembers == null)
					{
						deptMembers = new LinkedList<Personnel>();
						departmentPersonnelCache.put(dept, deptMembers);
					}
					deptMembers.add(p);
					
					// A user with several profiles is added to each profile's list. Callers that
					// merge these lists can see that user more than once.
					if (p.getProfiles() != null && p.getProfiles().size()>0)
					{
						List<Personnel> pList;
						for( Profile prof : p.getProfiles())
						{
							pList = profilePersonnelCache.get(prof.getId());
							if (pList == null)
							{
								pList = new LinkedList<Personnel>();
								profilePersonnelCache.put(prof.getId(), pList);
							}
							
							pList.add(p);
						}
					}
					else // add the user so that it is there to unassign profiles from him later
					{
						// LinkedHashMap accepts a null key. Users with a null or empty profile
						// list are grouped under it, so they still show up in
						// getUsersNotInProfile.
						List<Personnel> nulList = profilePersonnelCache.get(null);
						if (nulList == null)
						{
							nulList = new LinkedList<Personnel>();
							profilePersonnelCache.put(null, nulList);
						}
						nulList.add(p);
					}
				}
			}	
			log.info("UserManagerClient.setPersonnel personnelCache null at end?:" + (personnelCache == null));
		}
	}
	
	public static void clearPersonnelCache()
	{
		personnelCache = null;
		activePersonnelCache = null;
		departmentPersonnelCache = null;
		profilePersonnelCache = null;
	}
	/**
	 * add the passed in Personnel.
	 * 
	 * <b>THIS IS A REMOTE PERSISTENCE CALL</b><br>
	 * 
	 * @param p Personnel to add
	 * @return Personnel
	 */
	public static Personnel addPersonnel(Personnel p)  throws UserManagerException
	{
		// The cache is cleared before the remote call, so it is dropped even if the call then
		// throws. The next read fetches the full list again.
		clearPersonnelCache();
		return (Personnel)serviceInteraction(UserManagerCommands.ADD_PERSONNEL_CMD,p);
	}
	
	/**
	 * delete the passed in Personnel.
	 * 
	 * <b>THIS IS A REMOTE PERSISTENCE  CALL</b><br>
	 * 
	 * @param p
	 */
	public static void deletePersonnel(Personnel p) throws UserManagerException
	{
		clearPersonnelCache();
		serviceInteraction(UserManagerCommands.DELETE_PERSONNEL_CMD, p);
	}
	
	/**
	 * update the passed in Personnel.
	 * 
	 * <b>THIS IS A REMOTE PERSISTENCE  CALL</b><br>
	 * 
	 * @param p
	 */
	public static void updatePersonnel(Personnel p)  throws UserManagerException
	{
		clearPersonnelCache();
		serviceInteraction(UserManagerCommands.UPDATE_PERSONNEL_CMD, p);
	}

	/**
	 * 
	 * @param grps List of WorkGroup to be filtered
	 * @return filtered to remove inactive
	 */
	private static List<WorkGroup> filterActiveGroups(List<WorkGroup> grps)
	{
		// This always returns a list, empty for null input. An empty result never comes back as
		// null.
		List<WorkGroup> actives = new ArrayList<WorkGroup>();
		if(grps != null)
		{
			for(WorkGroup wg : grps)
			{
				if(wg.isActive()) actives.add(wg);
			}
		}
		return actives;
	}
	/**
	 * this method gets a List of WorkGroups, given their wogkgroup ids
	 * 
	 * @param ids
	 * 
	 * @return List<WorkGroup>
	 * @throws UserManagerException
	 */
	@SuppressWarnings("unchecked")
	private static List<WorkGroup> getWorkGroups(List<Integer> ids)
	throws UserManagerException
	{
		if(isInDummyMode)
		{
			List<WorkGroup> groupL = new ArrayList<WorkGroup>();
			WorkGroup wg = new WorkGroup();
			wg.setId(1);
			wg.setName("Road kill patrol");
			wg.setComments("Something Something Road Patrol...");
			wg.setWorkgroupId(1);
			groupL.add(wg);
			WorkGroup wg1 = new WorkGroup();
			wg1.setId(2);
			wg1.setName("Detective kill patrol");
			wg1.setComments("Something something Detective...");
			wg1.setWorkgroupId(2);
			groupL.add(wg1);
			return groupL;
		}
		// A null id list is what getWorkgroups passes to get every workgroup, inactive ones
		// included.
		return (List)serviceInteraction(UserManagerCommands.GET_WORKGROUP_CMD, ids);
	}
	/**
	 * gets ALL workgroups, including inactives
	 * @return List<WorkGroup> containing ALL workgroups
	 * @throws UserManagerException
	 */
	public static List<WorkGroup> getWorkgroups()
	throws UserManagerException
	{
		return getWorkGroups(null);
	}
	
	/**
	 * get all <b>active</b> workgroups 
	 * @return List of active WorkGroup
	 * @throws UserManagerException
	 */
	public static List<WorkGroup> getActiveWorkgroups()
	throws UserManagerException
	{
		return filterActiveGroups(getWorkGroups(null));
	}
	
	/**
	 * 
	 * @param personnelId the personnelID of the user
	 * @return List of WorkGroup associated to the user by UserWorkGroup
	 * @throws UserManagerException
	 */
	@SuppressWarnings("unchecked")
	public static List<WorkGroup> getMyWorkGroups( int personnelId)
	throws UserManagerException
	{
		ArrayList<Integer> temp = new ArrayList<Integer>();
		temp.add(personnelId);
		
		return (List)serviceInteraction(UserManagerCommands.GET_MY_WORK_GROUPS_CMD, temp);
	}
	
	/**
	 * get the workgroup item marked as the default groups of the user
	 * @param personnelId
	 * @return the default WorkGroup of the user or the 1st WorkGroup returned by getWorkGroups
	 * 		   or null, if user has no workgroups
	 * @throws UserManagerException
	 */
	@SuppressWarnings("unchecked")
	public static WorkGroup getMyDefaultWorkGroup(int personnelId)
	throws UserManagerException
	{
		WorkGroup result = null;
		ArrayList<Integer> temp = new ArrayList<Integer>();
		temp.add(personnelId);
		
		List<WorkGroup> wgList = (List)serviceInteraction(UserManagerCommands.GET_MY_DEFAULT_WORK_GROUP_CMD, temp);
		// The instanceof test guards the unchecked cast from the service result. An empty list or
		// a non-WorkGroup first element falls through to the search over all workgroups.
		if( wgList != null && wgList.size() > 0 && wgList.get(0) instanceof WorkGroup)
		{
			result = wgList.get(0);
		}
		else
		{
			/* none returned, find first workgroup in all list */
			List<WorkGroup> allList = getWorkgroups();
			if (allList != null && !allList.isEmpty())
			{
				for (WorkGroup g : allList)
				{
					// The fallback searches every workgroup, inactive ones included. It takes the
					// first with default flag exactly "Y", else the first workgroup, else null.
					if ("Y".equals(g.getDefaultFlag()))
					{
						result = g;
						break;
					}
				}
				if (result == null)
				{
					result = allList.get(0);
				}
			}
			
			// if STILL null this means there are no workgroups for the system
		}
		
		return result;
	}
	
	/**
	 * obviously the inverse of the {@link #getMyWorkGroups(int)}} method.
	 * it gets a list of workgroups not associated to the user
	 * 
	 * @param personnelId
	 * 
	 * @return List<WorkGroup> 
	 * @throws UserManagerException
	 */
	@SuppressWarnings("unchecked")
	public static List<WorkGroup> getNotMyWorkGroups( int personnelId)
	throws UserManagerException
	{
		ArrayList<Integer> temp = new ArrayList<Integer>();
		temp.add(personnelId);
		
		return (List)serviceInteraction(UserManagerCommands.GET_NOT_MY_WORK_GROUPS_CMD, temp);
	}
	
	/**
	 * Gets the workgroups matching the given workgroup id.
	 * 
	 * <b>THIS IS A REMOTE CALL</b><br>
	 * 
	 * @param id
	 * @throws UserManagerException
	 */
	public static List<WorkGroup> getWorkgroups( int id)
	throws UserManagerException
	{
		List<Integer> list = new ArrayList<Integer>();
		list.add(id);
		
		return getWorkGroups(list);
	}
		
	/**
	 * adds a WorkGroup to the DB
	 * @param workGroup
	 * @return WorkGroup of added item
	 * @throws UserManagerException
	 */
	public static WorkGroup addWorkGroup(WorkGroup workGroup)
	throws UserManagerException
	{
		return (WorkGroup)serviceInteraction(UserManagerCommands.ADD_WORKGROUP_CMD, workGroup);
	}
		
	public static void deleteWorkGroup(WorkGroup workGroup)
	throws UserManagerException
	{
		serviceInteraction(UserManagerCommands.DELETE_WORKGROUP_CMD, workGroup);
	}
	
	public static void updateWorkGroup(WorkGroup workGroup)
	throws UserManagerException
	{
		if(!isInDummyMode)
		{
			serviceInteraction(UserManagerCommands.UPDATE_WORKGROUP_CMD, workGroup);
		}
	}
	
	public static void updateUserWorkGroup(UserWorkGroup userworkGroup)
	throws UserManagerException
	{
		if(!isInDummyMode)
		{
			serviceInteraction(UserManagerCommands.UPDATE_USERWORKGROUP_CMD, userworkGroup);
		}
	}

	@SuppressWarnings("unchecked")
	private static List<Personnel> getWorkgroupMembers( List<Integer> id)
	throws UserManagerException
	{
		if(isInDummyMode)
		{
			List<Personnel> dummyList = new ArrayList<Personnel>();
			Personnel p = new Personnel();
			p.setId(1);
			p.setName("Ima Dolt");
			dummyList.add(p);
			return dummyList;
		}
		return (List)serviceInteraction(UserManagerCommands.GET_WORKGROUP_MEMBERS_CMD, id);
	}
	
	/**
	 * this method returns a list of Personnel objects that make up the workgroup
	 * 
	 * @param workgroupId 
	 * 
	 * @return List<Personnel>
	 * @throws UserManagerException
	 */
	public static List<Personnel> getWorkgroupMembers(int workgroupId)
	throws UserManagerException
	{
		List<Integer> list = new ArrayList<Integer>();
		list.add(workgroupId);
		
		return getWorkgroupMembers(list);		
	}
	
	/**
	 * this method returns a list of the userIDs that make up the workgroup
	 * 
	 * @param workgroupId 
	 * 
	 * @return List<Integer>
	 * @throws UserManagerException
	 */
	public static List<Integer> getWorkgroupMembersUserIds(int workgroupId)
	throws UserManagerException
	{
		List<Integer> list = new ArrayList<Integer>();
		list.add(workgroupId);
		
		return getWorkgroupMembersUserIds(list);		
	}
	
	/**
	 * this method returns a list of the userIDs that make up the workgroups
	 * 
	 * @param workgroupIdList 
	 * 
	 * @return List<Integer>
	 * @throws UserManagerException
	 */
	@SuppressWarnings("unchecked")
	public static List<Integer> getWorkgroupMembersUserIds(List<Integer>  workgroupIdList)
	throws UserManagerException
	{
		
		return (List)serviceInteraction(UserManagerCommands.GET_WORKGROUP_MEMBERS_IDS_CMD, workgroupIdList);
	}
	
	/**
	 * this method gets persons who are not in the workgroup
	 * the inverse of {@link #getWorkgroupMembers(int)}
	 * 
	 * @param workgroupId
	 * 
	 * @return List<Personnel>
	 * @throws UserManagerException
	 */
	@SuppressWarnings("unchecked")
	public static List<Personnel> getNotWorkgroupMembers( int workgroupId)
	throws UserManagerException
	{
		if(isInDummyMode)
		{
			List<Personnel> dummyList = new ArrayList<Personnel>();
			Personnel p = new Personnel();
			p.setId(1);
			p.setLastName("Tester");
			p.setFirstName("not SAM");
			dummyList.add(p);
			return dummyList;
		}
		
		List<Integer> ids = new ArrayList<Integer>();
		ids.add(workgroupId);
		return (List)serviceInteraction(UserManagerCommands.GET_WORKGROUP_NON_MEMBERS_CMD, ids);
	}	
	
	/**
	 * This method gets the a WorkGroup's workgroup members based entirely off the passed in workgroup object.
	 * @param workGroup
	 * 
	 * @return List<Personnel>
	 * @throws UserManagerException
	 */
	public static List<Personnel> getWorkgroupMembers(WorkGroup workGroup)
	throws UserManagerException
	{
		if( workGroup == null)
		{
			throw new UserManagerException("Can not getWorkgroupMembers on a null WorkGroup");
		}
		
		return getWorkgroupMembers(workGroup.getWorkgroupId());
	}
	
	/**
	 * Gets a list of active workgroup members from the passed in list of workgroupids.
	 * 
	 * @param ids
	 * @return
	 * @throws UserManagerException
	 */
	public static List<Personnel> getActiveWorkgroupMembers(List<Integer> ids)
	throws UserManagerException
	{
		return filterActivePersonnel(getWorkgroupMembers(ids));
	}
	
	/**
	 * Gets a list of active workgroup members from the passed in workgroup id.
	 * 
	 * @param id
	 * @return
	 * @throws UserManagerException
	 */
	public static List<Personnel> getActiveWorkgroupMembers(int id)
	throws UserManagerException
	{
		ArrayList<Integer> ids = new ArrayList<Integer>();
		ids.add(id);
		return getActiveWorkgroupMembers(ids);
	}
	
	/**
	 * Gets a list of active workgroup members from the passed in WorkGroup object
	 * 
	 * @param workGroup
	 * @return
	 * @throws UserManagerException
	 */
	public static List<Personnel> getActiveWorkgroupMembers(WorkGroup workGroup)
	throws UserManagerException
	{
		return getActiveWorkgroupMembers(workGroup.getWorkgroupId());
	}
	
	/**
	 * 
	 * @param persons List of Personnel to filter out non ACTIVE users
	 * @return List of ACTIVE personnel - if all personnel are inactive the returned List will be null.
	 */
	public static List<Personnel> filterActivePersonnel(List<Personnel> persons)
	{
		// The result stays null unless at least one active person is found.
		// getActiveWorkgroupMembers can therefore return null instead of an empty list.
		List<Personnel> active = null;
				
		if(persons != null)
		{
			for(Personnel p : persons)
			{
				if(isActive(p))
				{
					if(active == null) active = new ArrayList<Personnel>();
					active.add(p);
				}
			}
		}
		return active; // this will return null if no ACTIVE users were found in Personnel passed in
	}
	
	/**
	 * 
	 * @param p Personnel to be tested
	 * @return true if ACTIVE
	 */
	public static boolean isActive(Personnel p)
	{
		// Only an exact "Y" counts as deleted here, while isDeleted also accepts "y". Both
		// p.isActive() and the flag test must pass.
		return p.isActive() && !"Y".equals(p.getDeletedFlag());  
	}
	
	/**
	 * @param p personnel to test
	 * @return true if the deleted flag is Y
	 */
	public static boolean isDeleted(Personnel p)
	{
		return "Y".equalsIgnoreCase(p.getDeletedFlag());
	}
	
	// this method filters out delegates whose deleted flag is Y.
	@SuppressWarnings("unchecked")
	private static List<UserDelegate> getDelegates( List<Integer> id)
	throws UserManagerException
	{
		if(isInDummyMode)
		{
			List<UserDelegate> dummyList = new ArrayList<UserDelegate>();
			UserDelegate p = new UserDelegate();
			p.setId(1);
			p.setPersonnelId(2);
			p.setDelegatedPersonnelId(3);
			p.setExpirationDate(new java.sql.Date(System.currentTimeMillis()));
			dummyList.add(p);
			return dummyList;
		}
		// Entries whose deleted flag is "Y" in any case are dropped. getDelegated passes the
		// service list through unfiltered.
		List<UserDelegate> fullList = (List)serviceInteraction(UserManagerCommands.GET_DELEGATES_CMD, id);
		List<UserDelegate> delegates = new ArrayList<UserDelegate>();
		for( UserDelegate o : fullList)
		{
			if( !o.getDeletedFlag().equalsIgnoreCase("Y"))
			{
				delegates.add(o);
			}
		}
		
		return delegates;
	}
	
	/**
	 * This method gets a list of UserDelegate objects that are associated with a certain Personnel
	 * @param personnelId
	 * @return List<UserDelegate>
	 * @throws UserManagerException
	 */
	public static List<UserDelegate> getDelegates( int personnelId)
	throws UserManagerException
	{
		List<Integer> list = new ArrayList<Integer>();
		list.add(personnelId);
		
		return getDelegates(list);
	}	
	
	/**
	 * This method gets a List of UserDelegate objects that are associated with a certain Personnel 
	 * @param Personnel 
	 * 
	 * @return List<UserDelegate>
	 * @throws UserManagerException
	 */
	public static List<UserDelegate> getDelegates( Personnel personnel)
	throws UserManagerException
	{
		if( personnel == null)
		{
			throw new UserManagerException("Can not getDelegates on a null Personnel");
		}
		
		return getDelegates(personnel.getPersonnelId());
	}	
	
	@SuppressWarnings("unchecked")
	private static List<UserDelegate> getDelegated( List<Integer> id)
	throws UserManagerException
	{
		return (List)serviceInteraction(UserManagerCommands.GET_DELEGATED_CMD, id);
	}
	
	/**
	 * This method gets a list of UserDelegate objects that are include a certain Personnel 
	 * @param personnelId 
	 * 
	 * @return List<UserDelegate>
	 * @throws UserManagerException
	 */
	public static List<UserDelegate> getDelegated( int personnelId)
	throws UserManagerException
	{
		List<Integer> ids = new ArrayList<Integer>();
		ids.add(personnelId);
		
		return getDelegated( ids);
	}	
	
	/**
	 * This method gets the List of UserDelegates for the user who is delegated to. <br>
	 * For example, searching for Personnel id = 3 returns a list containing UserDelegate 
	 * with delegatedPersonnelId 3, this will come from delegatePersonID 2 as 
	 * Personid 3 would not have done the delegation him/her self.
	 * 
	 * @param Personnel 
	 * 
	 * @return List<UserDelegate>
	 * @throws UserManagerException
	 */
	public static List<UserDelegate> getDelegated( Personnel personnel)
	throws UserManagerException
	{
		if( personnel == null)
		{
			throw new UserManagerException("Can not getDelegates on a null Personnel");
		}
		
		return getDelegated(personnel.getPersonnelId());
	}
	
	/**
	 * adds the delegate and stores it.
	 * <b>THIS IS A REMOTE PERSISTENCE CALL</b>
	 * 
	 * @param delegate - object to add.
	 * @throws UserManagerException
	 */
	public static UserDelegate addDelegate(UserDelegate delegate)
	throws UserManagerException
	{
		if( delegate == null)
		{
			throw new UserManagerException("Cant add null UserDelegate");
		}
		
		return (UserDelegate)serviceInteraction(UserManagerCommands.ADD_DELEGATE_CMD, delegate);
		
	}
		
	/**
	 * adds each delegate in the list.
	 * @param delegates delegates to add
	 * @return the added delegates
	 * @throws UserManagerException
	 */
	public static List<UserDelegate> addDelegate(List<UserDelegate> delegates)
	throws UserManagerException
	{
		List<UserDelegate> added = new ArrayList<UserDelegate>();
		if( delegates != null && !delegates.isEmpty())
		{
			for( UserDelegate ud : delegates)
			{
				added.add(addDelegate(ud));
			}
		}
		
		return added;
	}
	
	/**
	 * delete the passed in delegate.
	 * <b>THIS IS A REMOTE PERSISTENCE CALL</b>
	 * 
	 * @param delegate - the delegate to delete
	 */
	public static void deleteDelegate(UserDelegate delegate)
	throws UserManagerException
	{
		if( delegate == null)
		{
			throw new UserManagerException("Cant delete null UserDelegate");
		}
		serviceInteraction(UserManagerCommands.DELETE_DELEGATE_CMD, delegate);
	}	
	
	/**
	 * find the delegate with the matching ids, it throws an exception if the personnel has no delegates.
	 * @param personnelId
	 * @param delegatedPersonnelId
	 * @throws UserManagerException
	 */
	public static void deleteDelegate(int personnelId, int delegatedPersonnelId)
	throws UserManagerException
	{
		List<UserDelegate> delegates = getDelegates(personnelId);
		// The exception is thrown only when the personnel has no non-deleted delegates at all.
		if( delegates == null || delegates.size() == 0)
		{ // throw exception in this case
			throw new UserManagerException("A UserDelegate does not exist with keys: personnel: "+personnelId+" delegated: "+delegatedPersonnelId);
		}
		for(UserDelegate ud : delegates) // search the list for the matching delegate
		{
			// Both ids are unboxed for comparison. If the personnel has delegates but none match
			// delegatedPersonnelId, the method returns without deleting anything and without an
			// exception.
			if( ud.getPersonnelId().intValue() == personnelId && ud.getDelegatedPersonnelId().intValue() == delegatedPersonnelId )
			{
				deleteDelegate(ud);
				return; // break out, we found the one, we are good, no need for looking further
			}
		}
		
	}
	
	/**
	 * <b>THIS IS A REMOTE PERSISTENCE CALL</b>
	 * updates the passed in delegate.
	 * 
	 * @param delegate
	 */
	public static void updateDelegate(UserDelegate delegate)
	throws UserManagerException
	{
		if( delegate == null)
		{
			throw new UserManagerException("Cant update null UserDelegate");
		}
		
		serviceInteraction(UserManagerCommands.UPDATE_DELEGATE_CMD, delegate);
	}	
	
	/**
	 * create a new UserWorkGroup
	 * @param personnelId
	 * @param workGroupId
	 * @return
	 */
	private static UserWorkGroup makeUserWorkGroup( int personnelId, int workGroupId, boolean isDefaultGroup)
	{
		// Every new membership starts active and not deleted. Only the default-group flag depends
		// on the caller.
		UserWorkGroup uwg = new UserWorkGroup();
		uwg.setActiveFlag("Y");
		uwg.setDefaultGroupFlag(isDefaultGroup?"Y":"N");
		uwg.setDeletedDate(null);
		uwg.setDeletedFlag("N");
		uwg.setPersonnelId(personnelId);
		uwg.setWorkgroupId(workGroupId);
		return uwg;
	}
	/**
	 * Adds a group of personnel to a workgroup.
	 * 
	 * <b>THIS IS A REMOTE PERSISTENCE CALL</b>
	 * 
	 * @param personnelList
	 * @param workGroupId
	 * @throws UserManagerException
	 */
	@SuppressWarnings("unchecked")
	public static void addPersonsToGroup( ArrayList<Integer> personnelList,int workGroupId, boolean isDefaultGroup)
	throws UserManagerException
	{
		ArrayList<UserWorkGroup> groups = new ArrayList<UserWorkGroup>();
		// An empty list still sends a request with no UserWorkGroup entries. Only the
		// List<Personnel> overload rejects an empty list.
		for( Integer id : personnelList)
		{
			groups.add( makeUserWorkGroup(id, workGroupId,isDefaultGroup));
		}
		UserManagerClient.serviceInteraction(UserManagerCommands.ADD_PERSON_TO_GROUP_CMD, groups);
	}
	
	/**
	 * Adds a person to a workgroup.
	 * 
	 * <b>THIS IS A REMOTE PERSISTENCE CALL</b>
	 * 
	 * @param personnelId
	 * @param workGroupId
	 * @throws UserManagerException
	 */
	@SuppressWarnings("unchecked")
	public static void addPersonToGroup( int personnelId,int workGroupId, boolean isDefaultGroup)
	throws UserManagerException
	{
		UserWorkGroup uwg = makeUserWorkGroup(personnelId, workGroupId,isDefaultGroup);
		ArrayList<UserWorkGroup> temp = new ArrayList<UserWorkGroup>();
		temp.add(uwg);
		
		UserManagerClient.serviceInteraction(UserManagerCommands.ADD_PERSON_TO_GROUP_CMD, temp);
	}
	
	
	/**
	 * Adds a List<Personnel> to a workgroup.
	 * 
	 * <b>THIS IS A REMOTE PERSISTENCE CALL</b>
	 * 
	 * @param personnelList
	 * @param workGroupId
	 * @throws UserManagerException
	 */
	public static void addPersonsToGroup( List<Personnel> personnelList,int workGroupId, boolean isDefaultGroup)
	throws UserManagerException
	{
		if( personnelList != null && !personnelList.isEmpty())
		{
			ArrayList<Integer> ids = new ArrayList<Integer>();
			for( Personnel p : personnelList)
			{
				 ids.add(p.getPersonnelId());
			}
			// ids is declared ArrayList<Integer>, so this resolves to the id overload. It does not
			// call this method again, and all ids go to the service in a single request.
			UserManagerClient.addPersonsToGroup(ids, workGroupId,isDefaultGroup);
		}
		else
		{
			throw new UserManagerException("Personnel list may not be null or empty.");
		}
	}
	
	
	
	/**
	 * Removes a person from a workgroup.
	 * 
	 * <b>THIS IS A REMOTE PERSISTENCE CALL</b>
	 * 
	 * @param personnelId
	 * @param workGroupId
	 * @throws UserManagerException
	 */
	public static void deletePersonFromGroup( int personnelId,int  workGroupId)
	throws UserManagerException
	{
		UserWorkGroup uwg = new UserWorkGroup();
		uwg.setPersonnelId(personnelId);
		uwg.setWorkgroupId(workGroupId);
		
		serviceInteraction(UserManagerCommands.DELETE_PERSON_FROM_GROUP_CMD, uwg);
	}
	
	/**
	 * Removes a person from a workgroup.
	 * 
	 * <b>THIS IS A REMOTE PERSISTENCE CALL</b>
	 * 
	 * @param p Personnel to remove
	 * @param wg WorkGroup to remove person from
	 * @throws UserManagerException
	 */
	public static void deletePersonFromGroup( Personnel p,WorkGroup wg)
	throws UserManagerException
	{
		if( p == null || wg == null)
		{
			throw new UserManagerException("Neither Personnel nor WorkGroup may be null.");
		}
		
		deletePersonFromGroup(p.getPersonnelId(),wg.getWorkgroupId());
	}
	
	@SuppressWarnings("unchecked")
	public static List<UserWorkGroup> getUserWorkGroups()
	throws UserManagerException
	{
		return (List)serviceInteraction(UserManagerCommands.GET_USER_WORK_GROUP_CMD, null);
	}
		
	@SuppressWarnings("unchecked")
	public static List<UserWorkGroup> getUserWorkGroupList( Integer personnelid)
	throws UserManagerException
	{
		return (List)serviceInteraction(UserManagerCommands.GET_USER_WORK_GROUP_LIST_CMD, personnelid);
	}
	
	@SuppressWarnings("unchecked")
	public static List<Department> getDepartments()
	throws UserManagerException
	{
		return (List)serviceInteraction(UserManagerCommands.GET_DEPARTMENTS_CMD, null);
	}
	
	/**
	 * adds the passed in Department to the DB
	 * @param department
	 * @throws UserManagerException
	 */
	public static Department addDepartment(Department department)
	throws UserManagerException
	{
		if( department == null)
		{
			throw new UserManagerException("Cant add null Department");
		}
		
		return (Department)serviceInteraction(UserManagerCommands.ADD_DEPARTMENT_CMD, department);
		
	}
	
	/**
	 * delete the passed in department.
	 * @param department - the department to delete
	 */
	public static void deleteDepartment(Department department)
	throws UserManagerException
	{
		if( department == null)
		{
			throw new UserManagerException("Cant delete null Department");
		}
		
		serviceInteraction(UserManagerCommands.DELETE_DEPARTMENTS_CMD, department);

	}	
	
	/**
	 * update the passed in department.
	 * command pattern to access db table
	 * @param department - the updated version of a department
	 */
	public static void updateDepartment(Department department)
	throws UserManagerException
	{
		if( department == null)
		{
			throw new UserManagerException("Cant update null Department");
		}
		
		serviceInteraction(UserManagerCommands.UPDATE_DEPARTMENT_CMD, department);
	}	
	
	/**
	 *removes a user from a department by assigning them the empty department.
	 *@param personnelId the id of the user to remove. 
	 */
	public static void removePersonnelFromDepartment(Integer personnelId) throws UserManagerException
	{
		ArrayList<Integer> pids = new ArrayList<Integer>();
		pids.add(personnelId);
		removePersonnelFromDepartment(pids);
	}
	
	/**
	 *removes a list of personnel from a department.
	 *@param personnelIds integers in a list to validate. 
	 */
	public static void removePersonnelFromDepartment(List<Integer> personnelIds) throws UserManagerException
	{
		// The empty string is the same key setPersonnel gives a null department. Removed users
		// therefore show up under getDepartmentMembers("") or getDepartmentMembers(null) after the
		// next refresh.
		addPersonnelToDepartment(personnelIds, "");
	}
	
	/**
	 * Sends list of personnel ids and a specified department name<br>
	 * to service to have the department column of these users changed
	 * in the database.
	 * @param personnelIds - must not be null or empty
	 * @param department - the department name
	 * @throws UserManagerException
	 */
	public static void addPersonnelToDepartment(List<Integer> personnelIds, String department) throws UserManagerException
	{
		if (personnelIds==null || personnelIds.isEmpty())
		{
			throw new UserManagerException("Must supply some Personnel IDS to update!");
		}
		else
		{
			List<Object> transferList = new ArrayList<Object>();
			transferList.add(personnelIds);
			transferList.add(department);
			serviceInteraction(UserManagerCommands.ADD_PERSONNEL_TO_DEPARTMENT_CMD, transferList);
			// The cache is cleared only after the service call succeeds. A failed update keeps the
			// current cache.
			clearPersonnelCache();
		}
		
	}
	
	/**
	 * getDepartmentMembers - returns a List of Personnel or null if no members.
	 */
	public static List<Personnel> getDepartmentMembers( String departmentName)throws UserManagerException
	{
		checkPersonnelCache();
		if (departmentPersonnelCache != null)
		{
			// This returns the cached list itself, or null for an unknown department. A null name
			// looks up the "" key that holds users without a department.
			return departmentPersonnelCache.get(fixNullStr(departmentName));
		}
		return null; //no people available.
	}
	
	/**getDepartmentMembers - overloaded ease of use version of existing method
	 * 
	 * @param department
	 * @return List<Personnel>
	 * @throws UserManagerException
	 */
	public static List<Personnel> getDepartmentMembers( Department department)throws UserManagerException
	{
		return getDepartmentMembers(department.getName());
	}
	
	/**getNonDepartmentMembers - returns a List of Personnel not in the department, empty if none.
	 * 
	 * @param departmentName
	 * @return List<Personnel>
	 * @throws UserManagerException
	 */
	public static List<Personnel> getNonDepartmentMembers( String departmentName)throws UserManagerException
	{
		ArrayList<Personnel> rc = new ArrayList<Personnel>();
		checkPersonnelCache();
		if (departmentPersonnelCache != null)
		{
			String dept = fixNullStr(departmentName);
			//loop through all departments
			for(String key : departmentPersonnelCache.keySet())
			{
				if(!dept.equals(key))
				{
					rc.addAll(departmentPersonnelCache.get(key));
				}
						
			}
		}
		return rc;
	}
	
	/**
	 * Gets all profiles
	 * @return
	 * @throws UserManagerException
	 */
	public static List<Profile> getProfiles() throws UserManagerException
	{
		return (List)serviceInteraction("GET_PROFILES", null);
	}
	
	/**
	 * <b>This is a cached version no service call is made</b> 
	 * @param p
	 * @return empty list - if no users have p
	 * @throws UserManagerException
	 */
	public static List<Personnel> getUsersInProfile(Profile p) throws UserManagerException
	{
		checkPersonnelCache();
		List<Personnel> rc = profilePersonnelCache == null ? null : profilePersonnelCache.get(p.getId());
		if(rc != null)
		{
			// The cached list itself is returned, not a copy. Changing it changes what later calls
			// see until the cache is rebuilt.
			return rc;
		}
		return new LinkedList<Personnel>();	// return empty list to avoid null pointers
	}
	
	/**
	 * Collects the users of every other profile (and users without a profile) who do not hold p into a list.
	 * <b>This is a cached version no service call is made</b>
	 * @param p
	 * @return empty list if all Personnel need this Profile
	 * @throws UserManagerException
	 */
	public static List<Personnel> savegetUsersNotInProfile(Profile p) throws UserManagerException
	{
		checkPersonnelCache();
		//for every profile id except the profile I have, get the users.
		List<Personnel> rc = new LinkedList<Personnel>();
		if (profilePersonnelCache == null)
		{
			return rc;
		}
		for (Integer id : profilePersonnelCache.keySet())
		{
			// The null key holds users without profiles. Testing id==null first keeps intValue()
			// from being called on it.
			if(id==null || id.intValue() != p.getId()) // This works for the null key
			{				
				// The lists are concatenated without removing duplicates. A user holding profiles
				// 2 and 3 but not p appears twice in the result.
				rc.addAll(profilePersonnelCache.get(id));
			}
		}
		List<Personnel> holders = profilePersonnelCache.get(p.getId());
		if (holders != null)
		{
			// removeAll drops every holder of p, including copies picked up from other profiles.
			// Example: {1:[a,b], 2:[b,c], null:[d]} with p=1 collects b,c,d and leaves c,d.
			rc.removeAll(holders);
		}
		return rc;
	}

	/**
	 * Collects the users of every other profile (and users without a profile) who do not hold p into a set,
	 * so each user appears only once.
	 * <b>This is a cached version no service call is made</b>
	 * @param p
	 * @return empty list if all Personnel need this Profile
	 * @throws UserManagerException
	 */
	public static List<Personnel> getUsersNotInProfile(Profile p) throws UserManagerException
	{
		checkPersonnelCache();
		//for every profile id except the profile I have, get the users.
		HashSet<Personnel> rc = new HashSet<Personnel>();
		if (profilePersonnelCache == null)
		{
			return new ArrayList<Personnel>();
		}
		for (Integer id : profilePersonnelCache.keySet())
		{
			if(id==null || id.intValue() != p.getId()) // This works for the null key
			{				
				rc.addAll(profilePersonnelCache.get(id));
			}
		}
		List<Personnel> holders = profilePersonnelCache.get(p.getId());
		if (holders != null)
		{
			rc.removeAll(holders);
		}
		if ( rc.isEmpty())
		{
			return new ArrayList<Personnel>();
		}
		else
		{	//using defensive copy
			// Arrays.asList gives a fixed-size list backed by a new array. Callers can set
			// elements but cannot add or remove them.
			return Arrays.asList(rc.toArray(new Personnel[rc.size()]));
		}
	}
	
	/**
	 * adds a specified profile to a specified user
	 * @param p	- profile to add to user
	 * @param user - user who needs the Profile
	 * @throws UserManagerException
	 */
	public static void addProfileToUser(Profile p, Personnel user) throws UserManagerException
	{
		addProfileToUser(p.getId(),user.getPersonnelId());
	}
	public static void addProfileToUser(int profileId, int personnelId) throws UserManagerException
	{
		ArrayList<Integer> args = new ArrayList<Integer>();
		args.add(profileId);
		args.add(personnelId);
		// The profile id goes first and the personnel id second in the argument list.
		serviceInteraction("ADD_PROFILE_TO_USER", args);
		clearPersonnelCache();
	}
	
	/**
	 * simple loop to add a profile to many user ids
	 * @param profileId
	 * @param personnelIds
	 */
	public static void addProfileToUsers(int profileId, List<Integer> personnelIds) throws UserManagerException
	{
		if(personnelIds != null)
		{
			if (!personnelIds.isEmpty())
			{
				for(Integer id : personnelIds)
				{
					// Each id is a separate remote call that also clears the cache. If one call
					// fails, the earlier ids keep the profile and the later ones are not
					// attempted.
					addProfileToUser(profileId, id.intValue());
				}
			}
			else
			{
				throw new UserManagerException("List of personnel ids may not be null or empty");
			}
		}
		else
		{
			throw new UserManagerException("List of personnel ids may not be null or empty");
		}
	}
	
	/**
	 * simple loop to add multiple personnel to a profile
	 * @param profile
	 * @param persons
	 */
	public static void addProfileToUsers(Profile profile, List<Personnel> persons) throws UserManagerException
	{
		if(profile != null)
		{
			if(persons != null)
			{
				if(persons.isEmpty() == false)
				{
					List<Integer> ids = new ArrayList<Integer>();
					for( Personnel p : persons)
					{
						ids.add(p.getPersonnelId());
					}
					addProfileToUsers(profile.getId(), ids);
				}
				else
				{
					throw new UserManagerException("List of personnel may not be null or empty");
				}
			}
			else
			{
				throw new UserManagerException("List of personnel may not be null or empty");
			}
		}
		else
		{
			throw new UserManagerException("Profile may not be null");
		}
	}
	
	/**
	 * Removes a specified profile from a specified user
	 * @param p
	 * @param user
	 * @throws UserManagerException
	 */
	public static void removeProfileFromUser(Profile p, Personnel user) throws UserManagerException
	{
		removeProfileFromUser(p.getId(),user.getId());
	}
	
	public static void removeProfileFromUser(int profileId, int personnelId) throws UserManagerException
	{
		ArrayList<Integer> args = new ArrayList<Integer>();
		args.add(profileId);
		args.add(personnelId);
		serviceInteraction("REMOVE_PROFILE_FROM_USER", args);
		clearPersonnelCache();
	}
	/**
	 * tests a permission/PermissionManager permission name to see if user has rights to that permission.
	 * This is set up so permission objects can be tested indepent of permission manager.
	 * @param permissionName
	 * @param person
	 * @return
	 * @throws UserManagerException
	 */
	public static boolean userHasPermission(String permissionName, Personnel person) throws UserManagerException
	{
		boolean rc = false;
		if (person == null)
		{
			return rc;
		}
		else
		{
			rc = person.hasPermission(permissionName);
		}
		return rc;
	}
	
	public static boolean userHasPermission(String permissionName, int personnelId) throws UserManagerException
	{
		// A personnel not in the cache, including a deleted one, becomes null here, so the answer
		// is false.
		Personnel person = getPersonnel(personnelId);
		return userHasPermission(permissionName, person);
	}
	/**
	 * does a loop through a given Personnel's flattened settings to find 
	 * all items whose app category has the given name.
	 *  
	 * @param category - name of the category to collect all items for.
	 * @param person - personnel object whose settings are to be searched
	 * @return
	 * @throws UserManagerException
	 */
	public static List<RoleItem> getItemsInCategory(String category, Personnel person) throws UserManagerException
	{
		List<RoleItem> items = new ArrayList<RoleItem>(); 
		if (category == null)
		{
			log.warn("getItemsInCategory called with null category!");
			return items;
		}
		else if (person != null)
		{
			Map<String, RoleItem> flatSettings = person.getFlattenedSettings();
			if (flatSettings != null && !flatSettings.isEmpty())
			{
				//doesn't run at all on an empty or null map.
				for (RoleItem ri : flatSettings.values())
				{
					if (ri.getItemDefinition() != null && 
						ri.getItemDefinition().getAppCategory()!= null)
					{
						// Category names match ignoring case. Items with no definition or no app
						// category are skipped.
						if (category.equalsIgnoreCase(ri.getItemDefinition().getAppCategory().getName()))
						{
							items.add(ri);
						}
					}
				}
			}
		}
		return items;
	}
	public static List<RoleItem> getItemsInCategory(String category, int personnelId) throws UserManagerException
	{
		return getItemsInCategory(category, getPersonnel(personnelId));
	}
	/**
	 * used by unit tests to override what service commands go to
	 * @param handler which should be a mock handler
	 */
	public static void setCommandHandler(UserManagerCommandHandler handler)
	{
		// This replaces the handler for every later call in the JVM, since all state in this class
		// is static.
		cmdHandler = handler;
	}
	
	public static boolean isAdmin()
	{
		return admin;
	}
	
	public static void setAdmin(boolean adminValue)
	{
		admin = adminValue;
	}
	
	/**
	 * Simple utility method to pass a request 
	 * object to UserManagerCommandHandler.processCommand method.
	 * 
	 * <b>THIS IS A REMOTE CALL</b>
	 * @param command
	 * @param data
	 * @return
	 */
	private static Object serviceInteraction(String command, Object data)
	throws UserManagerException
	{
		UserManagerRequest request   = new UserManagerRequest();
		request.setRequestType(command);
		request.setRequestData( data);
		Object rc = cmdHandler.processCommand(request);
		// A null or foreign result from the handler raises an exception, and so does an
		// unsuccessful response. A successful response can still carry a null payload, which
		// callers receive as is.
		if( rc instanceof UserManagerResponse)
		{
			UserManagerResponse resp = (UserManagerResponse)rc;
			if( resp.isSuccess())
			{
				return resp.getResponse();
			}
			else
			{
				throw new UserManagerException("Service failed. "+resp.getFailReason());
			}
		}
		else
		{
			throw new UserManagerException("Service return object is not UserManagerResponse?");
		}
	}

	public static HashSet<Integer> determineUserRoles(int personnelId){
		// The set mixes the personnel id with ROLE_SUPERVISOR and ROLE_ADMIN, so those two values
		// must not match any real personnel id.
		HashSet<Integer> usrRoles = new HashSet<Integer>();
		
		try{
		// An unknown or deleted id makes p null. The exception that follows is logged, and the set
		// returned has no roles in it.
		Personnel p = getPersonnel(personnelId);
		usrRoles.add(p.getPersonnelId());
		if (p.isSupervisor())
		{
			usrRoles.add(ROLE_SUPERVISOR);
		}
		// isAdmin() is one flag for the whole client, so once it is set ROLE_ADMIN is added for
		// any personnelId.
		if (UserManagerClient.isAdmin())
		{
			usrRoles.add(ROLE_ADMIN);
		}
		}catch(Exception e){log.error("Error setting User Roles!", e);}
		
		return usrRoles;
	}
	
	private static String fixNullStr(String s)
	{
		// A null value and a value trimmed to nothing both become "". This keeps department keys
		// consistent between setPersonnel and the department lookups.
		if(s == null) return "";
		return s.trim();
	}
}
