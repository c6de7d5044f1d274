package com.garvilia.usermanager.domain;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.Predicate;
import org.apache.log4j.Logger;

/**
 * Predicate for searching personnel objects.
 */
public class PersonnelSearchPredicate implements Predicate {
	/**
	 * Each text filter is a regular expression fragment matched anywhere, case-insensitively. ""
	 * matches everything. Null disables a filter through the == null checks in evaluate(), since
	 * the compiled pattern would otherwise search for the text "null".
	 */
	String txtFilter = "";
	String txtFirst = "";
	String txtMiddle = "";
	String txtLast = "";
	int assId;
	int taskTypeFilter;
	/**
	 * Null by default, so there is no user name filter unless one is set.
	 */
	String talonFilter;
	String deptName;
	Date dateFrom;
	Date dateTo;
	boolean displayActiveOnly;
	List<Integer> workgroupIdList = null;
	List<Integer> wgMembers = null;
	List<Integer> deptMembers = null;
	private static Logger log = Logger.getLogger(PersonnelSearchPredicate.class
			.getName());

	/**
	 * return a true to indicate that an item should be kept.
	 */
	public boolean evaluate(Object o) {
		boolean eval = false;
		try {

			// Patterns are compiled on every call, and user text is read as regex syntax. An
			// invalid pattern throws, is caught and logged, and every item is dropped.
			Pattern p = Pattern.compile("(?i)" + txtFilter);
			Pattern pFirst = Pattern.compile("(?i)" + txtFirst);
			Pattern pMiddle = Pattern.compile("(?i)" + txtMiddle);
			Pattern pLast = Pattern.compile("(?i)" + txtLast);
			Pattern pTalon = Pattern.compile("(?i)" + talonFilter);

			if (o instanceof Personnel) {
				Personnel person = (Personnel) o;
				Matcher match = p.matcher(person.getName());
				// Pattern.matcher() throws on null input. The exception is caught below and the
				// person is dropped.
				Matcher matchFirst = pFirst.matcher(person.getFirstName());
				Matcher matchMiddle = pMiddle.matcher(person.getMiddleName());
				Matcher matchLast = pLast.matcher(person.getLastName());
				Matcher matchTalon = pTalon.matcher(person.getTalonUserName());
				// An assId of 0 means any id. Both date bounds are inclusive, checked against the
				// created date. The single & evaluates both membership tests but gives the same
				// result as &&.
				if ((person.getPersonnelId() == assId || assId == 0)
						&& ((match.find()) || txtFilter == null) 
						&& ((matchFirst.find()) || txtFirst == null) 
						&& ((matchMiddle.find()) || txtMiddle == null) 
						&& ((matchLast.find()) || txtLast == null)
						&& ((matchTalon.find()) || talonFilter == null) 
						&& ((wgMembers == null || wgMembers.contains(Integer.valueOf(person.getPersonnelId())))
						& (deptMembers == null || deptMembers.contains(Integer.valueOf(person.getPersonnelId())))) 
						&& ((dateFrom == null) || (!(person.getCreatedDate().before(dateFrom)))) 
						&& ((dateTo == null) || !(person.getCreatedDate().after(dateTo)))) {
					eval = true;
					// The active filter is applied last, after all other tests have passed.
					if (displayActiveOnly && !person.isActive()) {
						eval = false;
					}
				}
				
			}
		} catch (Exception e) {
			// Any exception leaves eval false, so the item is excluded.
			log.error("Error Applying Filter!", e);
		}
		return eval;
	}

	/**
	 * setDepartmentMembers.
	 * @param dptName the department name
	 */
	public void setDepartmentMembers(String dptName) {
		// The list is created before the lookup. If the lookup fails it stays empty, and no one
		// passes the department filter.
		deptMembers = new ArrayList<Integer>();
		try {
			for (Personnel per : UserManagerClient
					.getDepartmentMembers(dptName)) {
				deptMembers.add(per.getPersonnelId());
			}
		} catch (Exception e) {
			log.error("Exception applying Department Filter!", e);
		}
	}

	/**
	 * setWorkGroupMembers.
	 * @param wg the workgroup ids list
	 */
	public void setWorkGroupMembers(List<Integer> wg) {
		try {
			// On failure wgMembers stays null, which turns the workgroup filter off rather than
			// excluding everyone.
			wgMembers = UserManagerClient.getWorkgroupMembersUserIds(wg);
		} catch (Exception e) {
			log.error("Error setting Work Group Members for Search Predicate!",
					e);
		}
	}

	/**
	 * filterPersonnel.
	 * @param allpersonnel the personnel
	 * @param txtSearch name search
	 * @param persId the personnel id
	 * @param taskType the task type
	 * @param source the opt source
	 * @param dept the dept
	 * @param fromdate the from date
	 * @param todate the to date
	 * @param wgId the workgroup id list
	 * @return predicated collection
	 */
	public static Collection<Personnel> filterPersonnel(
			ArrayList allpersonnel, String txtSearch, int persId, int taskType,
			String source, String dept, Date fromdate,
			Date todate, List<Integer> wgId) {

		// New predicate
		PersonnelSearchPredicate sp = new PersonnelSearchPredicate();

		// Populate predicate with search fields
		sp.assId = persId;
		sp.txtFilter = txtSearch;
		sp.taskTypeFilter = taskType;
		sp.talonFilter = source;
		sp.workgroupIdList = wgId;
		if (wgId != null) {
			sp.setWorkGroupMembers(wgId);
		} // populate list

		sp.deptName = dept;
		if (dept != null) {
			sp.setDepartmentMembers(dept);
		}
		sp.dateFrom = fromdate;
		sp.dateTo = todate;
		// Returns a new collection. The input list is not changed.
		return CollectionUtils.select(allpersonnel, sp);
	}

	/**
	 * returns collection of filtered personnel objects. Personnel will be
	 * retrieved from db.
	 * 
	 * @param txtName
	 *            name specified in box
	 * @param fName
	 * @param mName
	 * @param lName
	 * @param talonUsr
	 * @param dept
	 * @return Collection of Personnel.
	 */
	public static Collection<Personnel> filterPersonnel(
			String txtName, String fName, String mName, String lName,
			String talonUsr, String dept, boolean activeOnly) {
		List allpersonnel = null;
		try {
			// On failure allpersonnel stays null and is still passed to select().
			allpersonnel = UserManagerClient.getPersonnel();
		} catch (Exception e) {
			log.error("error getting personnel to filter!", e);
		}

		// New predicate
		PersonnelSearchPredicate sp = new PersonnelSearchPredicate();

		// Populate predicate with search fields
		sp.txtFilter = txtName;
		// Unlike the first overload, which leaves these at "", null arguments here switch each
		// name filter off.
		sp.txtFirst = fName;
		sp.txtMiddle = mName;
		sp.txtLast = lName;
		sp.talonFilter = talonUsr;

		sp.deptName = dept;
		if (dept != null) {
			sp.setDepartmentMembers(dept);
		}
		sp.displayActiveOnly = activeOnly;
		return CollectionUtils.select(allpersonnel, sp);
	}

	/**
	 * returns collection of filtered personnel objects.
	 * 
	 * @param txtName
	 *            name specified in box
	 * @param fName
	 * @param mName
	 * @param lName
	 * @param talonUsr
	 * @param dept
	 * @return Collection of Personnel.
	 */
	public static Collection<Personnel> filterPersonnel(
			String txtName, String fName, String mName, String lName,
			String talonUsr, String dept, boolean activeOnly,
			List<Personnel> allpersonnel
	) {
		// New predicate
		PersonnelSearchPredicate sp = new PersonnelSearchPredicate();

		// Populate predicate with search fields
		sp.txtFilter = txtName;
		sp.txtFirst = fName;
		sp.txtMiddle = mName;
		sp.txtLast = lName;
		sp.talonFilter = talonUsr;

		sp.deptName = dept;
		if (dept != null) {
			sp.setDepartmentMembers(dept);
		}
		sp.displayActiveOnly = activeOnly;
		return CollectionUtils.select(allpersonnel, sp);
	}
}
