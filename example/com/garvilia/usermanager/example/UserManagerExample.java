/*
 * Runs a short end-to-end session against the User Manager service whose URL is the first
 * command-line argument. It adds two people, puts them in a department and a workgroup, makes the
 * first a delegator to the second, and gives the first the first profile the service lists. It
 * then prints what the service reports back. Each step reuses ids or names returned by earlier
 * steps, so the calls must run in this order.
 */
package com.garvilia.usermanager.example;

import java.util.ArrayList;
import java.util.List;

import com.garvilia.usermanager.domain.Department;
import com.garvilia.usermanager.domain.Personnel;
import com.garvilia.usermanager.domain.PersonnelSearchPredicate;
import com.garvilia.usermanager.domain.Profile;
import com.garvilia.usermanager.domain.UserDelegate;
import com.garvilia.usermanager.domain.UserManagerClient;
import com.garvilia.usermanager.domain.WorkGroup;

/**
 * Uses the User Manager client library against the service whose url is given
 * on the command line.
 */
public class UserManagerExample {

	public static void main(String[] args) throws Exception {
		// The URL is set before any other call; with no argument, args[0] throws before anything
		// is sent.
		UserManagerClient.setServiceURL(args[0]);

		// The returned Personnel is kept, not the one built locally, because its personnel id is
		// used for the department, group, delegate and permission calls.
		Personnel ann = UserManagerClient.addPersonnel(person("Ann", "Lopez", "alopez", "101"));
		Personnel ben = UserManagerClient.addPersonnel(person("Ben", "Okafor", "bokafor", "102"));

		Department dept = new Department();
		dept.setName("Dispatch");
		// The return value is ignored because the department is later referred to only by its
		// name.
		UserManagerClient.addDepartment(dept);
		List<Integer> ids = new ArrayList<Integer>();
		ids.add(ann.getPersonnelId());
		ids.add(ben.getPersonnelId());
		UserManagerClient.addPersonnelToDepartment(ids, dept.getName());

		WorkGroup group = new WorkGroup();
		group.setName("Night shift");
		group.setActiveFlag("Y");
		// The group is replaced by the returned one so that getWorkgroupId below reads the id the
		// service assigned.
		group = UserManagerClient.addWorkGroup(group);
		// A fresh copy of the id list is sent, not the list already used for the department call.
		UserManagerClient.addPersonsToGroup(new ArrayList<Integer>(ids), group.getWorkgroupId(), true);

		UserDelegate delegate = new UserDelegate();
		delegate.setPersonnelId(ann.getPersonnelId());
		delegate.setDelegatedPersonnelId(ben.getPersonnelId());
		UserManagerClient.addDelegate(delegate);

		// This takes whichever profile the service lists first, and fails if the service returns
		// no profiles.
		Profile dispatcher = UserManagerClient.getProfiles().get(0);
		UserManagerClient.addProfileToUser(dispatcher, ann);

		System.out.println("Personnel: " + UserManagerClient.getPersonnel());
		System.out.println("Members of " + group.getName() + ": " + UserManagerClient.getWorkgroupMembers(group));
		System.out.println("Delegates of " + ann + ": " + UserManagerClient.getDelegates(ann).size());
		System.out.println(ann + " may EDIT_INCIDENTS: "
				+ UserManagerClient.userHasPermission("EDIT_INCIDENTS", ann.getPersonnelId()));
		System.out.println(ben + " may EDIT_INCIDENTS: "
				+ UserManagerClient.userHasPermission("EDIT_INCIDENTS", ben.getPersonnelId()));
		System.out.println("Last name Lop in " + dept.getName() + ": "
				+ PersonnelSearchPredicate.filterPersonnel(null, "", "", "Lop", "", dept.getName(), true));
	}

	/**
	 * Builds an unsaved person with an empty middle name and active flag Y; ids come only from
	 * addPersonnel.
	 */
	private static Personnel person(String first, String last, String userName, String badge) {
		Personnel p = new Personnel();
		p.setFirstName(first);
		p.setMiddleName("");
		p.setLastName(last);
		p.setTalonUserName(userName);
		p.setBadge(badge);
		p.setActiveFlag("Y");
		return p;
	}
}
