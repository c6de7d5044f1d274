/*
 * Checks how a person's profiles flatten into permissions and preference values, and how a role
 * sorts its items. The helpers build one-item roles in argument order, so each test controls which
 * role comes first.
 */
package com.garvilia.usermanager.domain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;

public class PermissionsUtilityTest {

	static RoleItem item(String name, boolean permission, String value) {
		// All ids are zero; a permission gets definition kind 'T' and a preference 'F'.
		RoleItem ri = new RoleItem(0, 0, 0, value);
		ri.setItemDefinition(new ItemDefinition(0, name, name, permission ? 'T' : 'F'));
		return ri;
	}

	static Profile profile(RoleItem... items) {
		List<Role> roles = new ArrayList<Role>();
		for (RoleItem ri : items) {
			// Role ids run 0, 1, 2 and so on, taken from the list size before each add.
			Role role = new Role(roles.size());
			role.setRoleItems(Arrays.asList(ri));
			roles.add(role);
		}
		Profile p = new Profile();
		p.setRoles(roles);
		return p;
	}

	@Test
	public void falsePermissionStaysFalseAndLaterPreferenceReplacesEarlier() {
		Personnel person = new Personnel();
		person.addProfile(profile(item("EDIT", true, "N"), item("ZOOM", false, "8"), item("EDIT", true, "Y"),
				item("ZOOM", false, "12"), item("PRINT", true, "Y"), item("PRINT", true, "N"), item("SEND", true, "Y")));
		// EDIT is given N then Y yet reads false, and PRINT, given Y then N, is false too: once a
		// permission is false, a later true does not lift it.
		assertFalse(person.hasPermission("EDIT"));
		assertFalse(person.hasPermission("PRINT"));
		assertTrue(person.hasPermission("SEND"));
		// ZOOM is a preference, so it is not a permission; its flattened value is 12, the later of
		// 8 and 12.
		assertFalse(person.hasPermission("ZOOM"));
		assertFalse(person.hasPermission("UNKNOWN"));
		assertEquals("12", person.getFlattenedSettings().get("ZOOM").getValue());
	}

	@Test
	public void flattenedPersonSeesPermissionsOfAnAddedProfile() {
		Personnel person = new Personnel();
		assertFalse(person.hasPermission("EDIT"));
		// Each add, remove and replace of profiles must show at once in hasPermission.
		person.addProfile(profile(item("EDIT", true, "Y")));
		assertTrue(person.hasPermission("EDIT"));
		person.removeProfile(person.getProfiles().iterator().next());
		assertFalse(person.hasPermission("EDIT"));
		person.setProfiles(new HashSet<Profile>(Arrays.asList(profile(item("EDIT", true, "Y")))));
		assertTrue(person.hasPermission("EDIT"));
	}

	@Test
	public void booleanValueReadsTOrYFirstLetterOfPermissionsOnly() {
		assertTrue(item("A", true, "true").getBooleanValue());
		assertTrue(item("A", true, "yes").getBooleanValue());
		assertFalse(item("A", true, "N").getBooleanValue());
		assertFalse(item("A", true, null).getBooleanValue());
		// The same T reads false when the item is a preference.
		assertFalse(item("A", false, "T").getBooleanValue());
	}

	@Test
	public void roleSplitsItemsIntoPermissionsAndPreferences() {
		RoleItem edit = item("EDIT", true, "Y");
		RoleItem zoom = item("ZOOM", false, "8");
		Role role = new Role(1);
		role.setRoleItems(Arrays.asList(zoom, edit));
		assertEquals(Arrays.asList(zoom), role.getPreferences());
		assertEquals(Arrays.asList(edit), role.getPermissions());
		RoleItem send = item("SEND", true, "Y");
		// Setting new items sorts them again and leaves no earlier preference behind.
		role.setRoleItems(Arrays.asList(send));
		assertEquals(Arrays.asList(send), role.getPermissions());
		assertTrue(role.getPreferences().isEmpty());
	}
}
