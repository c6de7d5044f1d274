/*
 * Runs UserManagerClient calls against one UserManagerService started for the whole class and
 * checks what comes back. Records made by one test stay in the service for the next, so each test
 * adds its own people and groups under distinct names and, where other tests' records may also
 * appear, checks with contains rather than whole lists. The client's service url is static and is
 * also changed by another test class, so it is set again before each test.
 */
package com.garvilia.usermanager.domain;

import static com.garvilia.usermanager.domain.UserManagerClient.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.sql.Date;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import com.garvilia.usermanager.stub.UserManagerService;

/**
 * The jobs of UserManagerClient, through the real transport, against one
 * stand-in service shared by all the tests.
 */
public class UserManagerClientTest {

	private static String url;

	@BeforeClass
	public static void startService() throws Exception {
		// Started once before any test, so its data carries across the tests.
		url = new UserManagerService("stubs/seed.txt").start(0);
	}

	@Before
	public void pointAtService() {
		// UserManagerCommandHandlerTest points the client at a closed port, so without this reset
		// a later test here could fail to reach the service.
		setServiceURL(url);
	}

	/**
	 * Lou Lookup gets user name loulookup and badge LOOKUP; the tests use the id of the returned
	 * record, not of p.
	 */
	private static Personnel add(String first, String last, String active) throws Exception {
		Personnel p = new Personnel();
		p.setFirstName(first);
		p.setMiddleName("");
		p.setLastName(last);
		p.setTalonUserName(first.toLowerCase() + last.toLowerCase());
		p.setBadge(last.toUpperCase());
		p.setActiveFlag(active);
		return addPersonnel(p);
	}

	private static WorkGroup group(String name, String active) throws Exception {
		WorkGroup wg = new WorkGroup();
		wg.setName(name);
		wg.setActiveFlag(active);
		return addWorkGroup(wg);
	}

	/**
	 * Built only, not sent; it has no expiration date and keeps the default deleted flag N.
	 */
	private static UserDelegate delegate(Personnel from, Personnel to) {
		UserDelegate d = new UserDelegate();
		d.setPersonnelId(from.getId());
		d.setDelegatedPersonnelId(to.getId());
		return d;
	}

	/**
	 * Fails the test, naming the profile, when the service holds no profile with exactly that
	 * name.
	 */
	private static Profile profile(String name) throws Exception {
		for (Profile p : getProfiles()) {
			if (p.getName().equals(name)) {
				return p;
			}
		}
		throw new AssertionError(name);
	}

	private static List<Integer> ids(Collection<?> items) {
		List<Integer> ids = new ArrayList<Integer>();
		for (Object o : items) {
			// A Personnel or WorkGroup gives its own id; anything else is cast to UserDelegate and
			// gives the id of the person delegated to, so on delegate lists this yields targets,
			// not row ids.
			ids.add(o instanceof Personnel ? ((Personnel) o).getId() : o instanceof WorkGroup
					? ((WorkGroup) o).getId() : ((UserDelegate) o).getDelegatedPersonnelId());
		}
		return ids;
	}

	@Test
	public void personnelLookup() throws Exception {
		Personnel active = add("Lou", "Lookup", "Y");
		Personnel inactive = add("Ina", "Lookupi", "N");
		Personnel deleted = add("Del", "Lookupd", "Y");
		// Marked deleted through an update rather than deletePersonnel, so the lookups below must
		// respect the flag itself.
		deleted.setDeletedFlag("Y");
		updatePersonnel(deleted);
		int a = active.getId(), i = inactive.getId(), d = deleted.getId();

		assertEquals("Lookup", getPersonnel(a).getLastName());
		assertNull(getPersonnel(d));
		// Lookup by ids keeps the order asked for and drops the deleted person but not the
		// inactive one.
		assertEquals(Arrays.asList(a, i), ids(getPersonnel(Arrays.asList(a, i, d))));
		assertTrue(ids(getPersonnel()).containsAll(Arrays.asList(a, i)));
		assertFalse(ids(getPersonnel()).contains(d));
		// loulookup is found as LOULOOKUP and badge LOOKUP as " lookup ", so these lookups are
		// expected to ignore case and, for the badge, surrounding spaces.
		assertEquals(a, getPersonnel("LOULOOKUP").getId());
		assertEquals(a, getPersonnelByBadge(" lookup ").getId());
		assertEquals(a, getActivePersonnel(a).getId());
		assertNull(getActivePersonnel(i));
		assertEquals(Arrays.asList(a), ids(getActivePersonnel(Arrays.asList(a, i, d))));
		assertTrue(ids(getActivePersonnel()).contains(a));
		assertFalse(ids(getActivePersonnel()).contains(i));
	}

	@Test
	public void personnelUpkeep() throws Exception {
		Personnel p = add("Uma", "Upkeep", "Y");
		assertEquals("Upkeep", getPersonnel(p.getId()).getLastName());
		p.setLastName("Upkept");
		updatePersonnel(p);
		assertEquals("Upkept", getPersonnel(p.getId()).getLastName());
		deletePersonnel(p);
		assertNull(getPersonnel(p.getId()));
	}

	@Test
	public void workgroups() throws Exception {
		WorkGroup night = group("Night", "Y");
		WorkGroup day = group("Day", "Y");
		night.setActiveFlag("N");
		updateWorkGroup(night);
		Personnel p = add("Wes", "Groups", "Y");
		// Day is joined with true as the last argument, and the default-workgroup check below
		// expects Day back.
		addPersonToGroup(p.getId(), day.getId(), true);

		assertTrue(ids(getWorkgroups()).containsAll(Arrays.asList(day.getId(), night.getId())));
		assertEquals("Night", getWorkgroups(night.getId()).get(0).getName());
		assertTrue(ids(getActiveWorkgroups()).contains(day.getId()));
		assertFalse(ids(getActiveWorkgroups()).contains(night.getId()));
		assertEquals(Arrays.asList(day.getId()), ids(getMyWorkGroups(p.getId())));
		assertTrue(ids(getNotMyWorkGroups(p.getId())).contains(night.getId()));
		assertFalse(ids(getNotMyWorkGroups(p.getId())).contains(day.getId()));
		assertEquals(day.getId(), getMyDefaultWorkGroup(p.getId()).getId());
		deleteWorkGroup(night);
		// After deletion, lookup by id gives an empty list rather than null.
		assertTrue(getWorkgroups(night.getId()).isEmpty());
	}

	@Test
	public void workgroupMembership() throws Exception {
		WorkGroup wg = group("Members", "Y");
		int id = wg.getWorkgroupId();
		Personnel a = add("Ann", "Member", "Y"), b = add("Bob", "Member", "Y"), c = add("Cy", "Member", "N");
		Personnel out = add("Otto", "Member", "Y");
		// Members are added three ways, as ids, as Personnel and as a single id; c is inactive but
		// still joins.
		addPersonsToGroup(new ArrayList<Integer>(Arrays.asList(a.getId())), id, false);
		addPersonsToGroup(Arrays.asList(b), id, false);
		addPersonToGroup(c.getId(), id, false);

		List<Integer> members = Arrays.asList(a.getId(), b.getId(), c.getId());
		// Members come back in joining order whether the group is given by id or by object.
		assertEquals(members, ids(getWorkgroupMembers(id)));
		assertEquals(members, ids(getWorkgroupMembers(wg)));
		assertEquals(members, getWorkgroupMembersUserIds(id));
		assertTrue(ids(getNotWorkgroupMembers(id)).contains(out.getId()));
		assertFalse(ids(getNotWorkgroupMembers(id)).contains(a.getId()));
		// The active list leaves out c, whose personnel record is inactive.
		assertEquals(Arrays.asList(a.getId(), b.getId()), ids(getActiveWorkgroupMembers(wg)));

		UserWorkGroup uwg = getUserWorkGroupList(a.getId()).get(0);
		assertEquals(id, uwg.getWorkgroupId());
		// Counts memberships of this new group among all memberships; exactly the three made here
		// are expected.
		int inGroup = 0;
		for (UserWorkGroup m : getUserWorkGroups()) {
			inGroup += m.getWorkgroupId() == id ? 1 : 0;
		}
		assertEquals(3, inGroup);
		uwg.setActiveFlag("N");
		updateUserWorkGroup(uwg);
		assertEquals("N", getUserWorkGroupList(a.getId()).get(0).getActiveFlag());

		// One membership is removed by objects and one by ids, leaving only c.
		deletePersonFromGroup(a, wg);
		deletePersonFromGroup(b.getId(), id);
		assertEquals(Arrays.asList(c.getId()), ids(getWorkgroupMembers(id)));
	}

	@Test
	public void delegates() throws Exception {
		Personnel a = add("Ada", "Delegates", "Y"), b = add("Bea", "Delegates", "Y"), c = add("Cal", "Delegates", "Y");
		UserDelegate ab = addDelegate(delegate(a, b));
		addDelegate(Arrays.asList(delegate(a, c)));
		// getDelegates lists the delegations a made, in order made, so ids gives b then c.
		assertEquals(Arrays.asList(b.getId(), c.getId()), ids(getDelegates(a)));
		// getDelegated lists delegations made to a person: b has one, from a, and a has none.
		assertEquals(Arrays.asList(a.getId()), Arrays.asList(getDelegated(b).get(0).getPersonnelId()));
		assertTrue(getDelegated(a).isEmpty());

		ab.setExpirationDate(Date.valueOf("2030-01-31"));
		updateDelegate(ab);
		assertEquals(Date.valueOf("2030-01-31"), getDelegates(a.getId()).get(0).getExpirationDate());
		// A delegation can be removed by object or by the pair of personnel ids.
		deleteDelegate(ab);
		assertEquals(Arrays.asList(c.getId()), ids(getDelegates(a)));
		deleteDelegate(a.getId(), c.getId());
		assertTrue(getDelegates(a).isEmpty());
	}

	@Test
	public void departments() throws Exception {
		Department dept = new Department();
		dept.setName("Patrl");
		// The misspelt name is replaced by the update, so the list must hold the new name and not
		// the old.
		dept = addDepartment(dept);
		dept.setName("Patrol");
		updateDepartment(dept);
		List<String> names = new ArrayList<String>();
		for (Department d : getDepartments()) {
			names.add(d.getName());
		}
		assertTrue(names.contains("Patrol"));
		assertFalse(names.contains("Patrl"));

		Personnel a = add("Al", "Dept", "Y"), b = add("Bo", "Dept", "Y");
		// People join a department by its name and are read back by the Department or its name, in
		// the order given.
		addPersonnelToDepartment(Arrays.asList(a.getId(), b.getId()), "Patrol");
		assertEquals(Arrays.asList(a.getId(), b.getId()), ids(getDepartmentMembers(dept)));
		removePersonnelFromDepartment(a.getId());
		assertEquals(Arrays.asList(b.getId()), ids(getDepartmentMembers("Patrol")));
		assertTrue(ids(getDepartmentMembers("")).contains(a.getId()));
		assertTrue(ids(getNonDepartmentMembers("Patrol")).contains(a.getId()));
		assertFalse(ids(getNonDepartmentMembers("Patrol")).contains(b.getId()));
		deleteDepartment(dept);
		// names was read after the add, so deleting leaves one department fewer.
		assertEquals(names.size() - 1, getDepartments().size());
	}

	@Test
	public void profiles() throws Exception {
		Profile dispatcher = profile("Dispatcher"), records = profile("Records"), admin = profile("Administrator");
		Personnel b = add("Bel", "Profiles", "Y"), a = add("Abe", "Profiles", "Y"), c = add("Cal", "Profiles", "Y");
		addProfileToUser(dispatcher, a);
		addProfileToUser(dispatcher, c);
		// After these calls a holds Dispatcher, b holds Records and Administrator, and c holds
		// Dispatcher and Records.
		addProfileToUsers(records.getId(), Arrays.asList(b.getId(), c.getId()));
		addProfileToUsers(admin, Arrays.asList(b));

		assertTrue(ids(getUsersInProfile(dispatcher)).contains(a.getId()));
		assertFalse(ids(getUsersInProfile(dispatcher)).contains(b.getId()));
		assertFalse(ids(getUsersNotInProfile(dispatcher)).contains(a.getId()));
		// b holds two profiles besides Dispatcher and is expected once in getUsersNotInProfile but
		// twice in savegetUsersNotInProfile; c, holding Dispatcher, is in neither.
		assertEquals(1, ids(getUsersNotInProfile(dispatcher)).stream().filter(id -> id == b.getId()).count());
		assertEquals(2, ids(savegetUsersNotInProfile(dispatcher)).stream().filter(id -> id == b.getId()).count());
		assertFalse(ids(getUsersNotInProfile(dispatcher)).contains(c.getId()));
		assertFalse(ids(savegetUsersNotInProfile(dispatcher)).contains(c.getId()));
		// Removed from a freshly read copy of a, after which a moves to the not-in-profile list.
		removeProfileFromUser(dispatcher, getPersonnel(a.getId()));
		assertFalse(ids(getUsersInProfile(dispatcher)).contains(a.getId()));
		assertTrue(ids(getUsersNotInProfile(dispatcher)).contains(a.getId()));
	}

	@Test
	public void permissions() throws Exception {
		Personnel p = add("Pat", "Permissions", "Y");
		assertFalse(userHasPermission("EDIT_INCIDENTS", p.getId()));
		addProfileToUser(profile("Dispatcher").getId(), p.getId());
		assertTrue(userHasPermission("EDIT_INCIDENTS", getPersonnel(p.getId())));
		assertTrue(userHasPermission("EDIT_INCIDENTS", p.getId()));
		assertFalse(userHasPermission("PRINT_REPORTS", p.getId()));
		// The item count and the Maps value depend on what the service holds for the Dispatcher
		// profile.
		assertEquals(2, getItemsInCategory("incidents", p.getId()).size());
		assertEquals("12", getItemsInCategory("Maps", p.getId()).get(0).getValue());

		// A plain user's role set is just the person's id; the supervisor flag and the static
		// admin flag add ROLE_SUPERVISOR and ROLE_ADMIN.
		assertEquals(new HashSet<Integer>(Arrays.asList(p.getId())), determineUserRoles(p.getId()));
		p = getPersonnel(p.getId());
		p.setSupervsor(true);
		updatePersonnel(p);
		setAdmin(true);
		try {
			assertEquals(new HashSet<Integer>(Arrays.asList(p.getId(), ROLE_SUPERVISOR, ROLE_ADMIN)),
					determineUserRoles(p.getId()));
		} finally {
			// The admin flag is static, so it is cleared even when the check fails, keeping it
			// from other tests.
			setAdmin(false);
		}
	}

	@Test
	public void personnelSearch() throws Exception {
		Personnel old = new Personnel();
		old.setFirstName("Olga");
		old.setMiddleName("Q");
		old.setLastName("Searchable");
		old.setTalonUserName("osearch");
		old.setActiveFlag("Y");
		// Olga gets an early creation date so the date filters below can tell her from people
		// created during the test.
		old.setCreatedDate(Timestamp.valueOf("2020-01-01 00:00:00"));
		old = addPersonnel(old);
		Personnel neu = add("Nils", "Searchable", "Y"), idle = add("Ivo", "Searchable", "N");
		Personnel other = add("Olaf", "Other", "Y");
		idle.setMiddleName("Q");
		updatePersonnel(idle);
		addPersonnelToDepartment(Arrays.asList(old.getId(), idle.getId(), other.getId()), "Search");
		WorkGroup wg = group("Search", "Y");
		addPersonToGroup(neu.getId(), wg.getId(), false);

		// With true last, only old is found among the Searchable people in department Search; idle
		// is there too but inactive.
		assertEquals(Arrays.asList(old.getId()), ids(PersonnelSearchPredicate.filterPersonnel(
				"", "", "", "searchab", "", "Search", true)));
		// This form filters the list it is given instead of fetching one.
		assertEquals(Arrays.asList(old.getId()), ids(PersonnelSearchPredicate.filterPersonnel(
				"", "ol", "q", "", "", "Search", false, getPersonnel())));
		assertEquals(Arrays.asList(idle.getId()), ids(PersonnelSearchPredicate.filterPersonnel(
				"", "", "", "", "IVO", null, false, getPersonnel())));

		ArrayList<Personnel> all = new ArrayList<Personnel>(getPersonnel());
		Timestamp since = Timestamp.valueOf("2021-01-01 00:00:00");
		// since in the eighth slot keeps only old, created before it; in the seventh slot it keeps
		// the two Searchable people created during the test.
		assertEquals(Arrays.asList(old.getId()), ids(PersonnelSearchPredicate.filterPersonnel(
				all, "Searchable", 0, 0, "", null, null, since, null)));
		assertEquals(Arrays.asList(idle.getId(), neu.getId()), ids(PersonnelSearchPredicate.filterPersonnel(
				all, "Searchable", 0, 0, "", null, since, null, null)));
		assertEquals(Arrays.asList(neu.getId()), ids(PersonnelSearchPredicate.filterPersonnel(
				all, "", 0, 0, "", null, null, null, Arrays.asList(wg.getId()))));
		assertEquals(Arrays.asList(idle.getId()), ids(PersonnelSearchPredicate.filterPersonnel(
				all, "", idle.getId(), 0, "", null, null, null, null)));
	}

	@Test
	public void serviceFailureReachesCallerWithItsReason() {
		WorkGroup unknown = new WorkGroup();
		unknown.setId(99999);
		// 99999 is an id no test creates; the exception's message must carry the service's own
		// reason.
		UserManagerException e = assertThrows(UserManagerException.class, () -> updateWorkGroup(unknown));
		assertTrue(e.getMessage(), e.getMessage().contains("Unknown workgroup id 99999"));
	}

	@Test
	public void delegateRules() throws Exception {
		Personnel a = add("Ari", "Rules", "Y"), b = add("Bix", "Rules", "Y");
		assertThrows(UserManagerException.class, () -> deleteDelegate(a.getId(), b.getId()));
		UserDelegate d = addDelegate(delegate(a, b));
		d.setDeletedFlag("Y");
		// Setting the deleted flag through an update hides the delegation from getDelegates.
		updateDelegate(d);
		assertTrue(getDelegates(a).isEmpty());
	}

	@Test
	public void defaultWorkgroupFallsBackToFlaggedThenFirst() throws Exception {
		Personnel p = add("Flo", "Fallback", "Y");
		WorkGroup first = group("Fallback", "Y");
		addPersonToGroup(p.getId(), first.getId(), false);
		// Joined with false, p's default is expected to be the first of all workgroups, not
		// necessarily the one p joined.
		assertEquals(getWorkgroups().get(0).getId(), getMyDefaultWorkGroup(p.getId()).getId());
		WorkGroup flagged = group("Flagged", "Y");
		flagged.setDefaultFlag("Y");
		updateWorkGroup(flagged);
		try {
			// A workgroup flagged default wins even though p never joined it.
			assertEquals(flagged.getId(), getMyDefaultWorkGroup(p.getId()).getId());
		} finally {
			deleteWorkGroup(flagged);
		}
	}

	@Test
	public void badInputIsRefused() {
		Class<UserManagerException> ex = UserManagerException.class;
		// Empty and null lists, null objects and a new Profile never added must all fail as
		// UserManagerException; the casts choose which overload receives null.
		assertThrows(ex, () -> addPersonsToGroup(new ArrayList<Personnel>(), 1, false));
		assertThrows(ex, () -> addProfileToUsers(1, new ArrayList<Integer>()));
		assertThrows(ex, () -> addProfileToUsers(1, null));
		assertThrows(ex, () -> addProfileToUsers(new Profile(), new ArrayList<Personnel>()));
		assertThrows(ex, () -> addProfileToUsers(null, new ArrayList<Personnel>()));
		assertThrows(ex, () -> addPersonnelToDepartment(new ArrayList<Integer>(), "Patrol"));
		assertThrows(ex, () -> addDelegate((UserDelegate) null));
		assertThrows(ex, () -> updateDelegate(null));
		assertThrows(ex, () -> deleteDelegate(null));
		assertThrows(ex, () -> addDepartment(null));
		assertThrows(ex, () -> updateDepartment(null));
		assertThrows(ex, () -> deleteDepartment(null));
		assertThrows(ex, () -> deletePersonFromGroup(null, new WorkGroup()));
		assertThrows(ex, () -> getWorkgroupMembers((WorkGroup) null));
		assertThrows(ex, () -> getDelegates((Personnel) null));
		assertThrows(ex, () -> getDelegated((Personnel) null));
	}
}
