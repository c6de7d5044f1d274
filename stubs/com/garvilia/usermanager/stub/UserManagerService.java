/*
 * Stand-in for the User Manager service, which is not part of this project.
 * It keeps its data in memory, answers the commands that UserManagerClient
 * sends through UserManagerCommandHandler, and reads its profiles, roles and
 * role items from a seed file at start.
 */
package com.garvilia.usermanager.stub;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.InetSocketAddress;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.garvilia.usermanager.domain.AppCategory;
import com.garvilia.usermanager.domain.Department;
import com.garvilia.usermanager.domain.ItemDefinition;
import com.garvilia.usermanager.domain.Personnel;
import com.garvilia.usermanager.domain.Profile;
import com.garvilia.usermanager.domain.Role;
import com.garvilia.usermanager.domain.RoleItem;
import com.garvilia.usermanager.domain.UserDelegate;
import com.garvilia.usermanager.domain.UserManagerCommands;
import com.garvilia.usermanager.domain.UserManagerRequest;
import com.garvilia.usermanager.domain.UserManagerResponse;
import com.garvilia.usermanager.domain.UserWorkGroup;
import com.garvilia.usermanager.domain.WorkGroup;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in for the User Manager service: an HTTP server on 127.0.0.1 that
 * reads a serialized UserManagerRequest and answers with a serialized
 * UserManagerResponse.
 */
@SuppressWarnings("unchecked")
public class UserManagerService implements HttpHandler {

	private final Map<Integer, Personnel> personnel = new LinkedHashMap<Integer, Personnel>();
	private final Map<Integer, WorkGroup> workgroups = new LinkedHashMap<Integer, WorkGroup>();
	private final List<UserWorkGroup> memberships = new ArrayList<UserWorkGroup>();
	private final Map<Integer, UserDelegate> delegates = new LinkedHashMap<Integer, UserDelegate>();
	private final Map<Integer, Department> departments = new LinkedHashMap<Integer, Department>();
	private final Map<Integer, Profile> profiles = new LinkedHashMap<Integer, Profile>();
	private Timestamp lastUpdate = new Timestamp(System.currentTimeMillis());
	private HttpServer server;

	/**
	 * Reads the seed file: one role item a line, as
	 * profile,role,item name,app category,permission T/F,value.
	 * 
	 * @param seedFile the seed file
	 * @throws IOException if the seed file can't be read
	 */
	public UserManagerService(String seedFile) throws IOException {
		Map<String, Profile> profileByName = new LinkedHashMap<String, Profile>();
		Map<String, Role> roleByName = new LinkedHashMap<String, Role>();
		Map<String, ItemDefinition> itemByName = new LinkedHashMap<String, ItemDefinition>();
		Map<String, AppCategory> categoryByName = new LinkedHashMap<String, AppCategory>();
		BufferedReader reader = new BufferedReader(new FileReader(seedFile));
		int roleItemId = 0;
		for (String line = reader.readLine(); line != null; line = reader.readLine()) {
			if (line.trim().length() == 0 || line.startsWith("#")) {
				continue;
			}
			String[] f = line.split(",", -1);
			Profile profile = profileByName.get(f[0]);
			if (profile == null) {
				profile = new Profile();
				profile.setId(profileByName.size() + 1);
				profile.setName(f[0]);
				profile.setRoles(new ArrayList<Role>());
				profileByName.put(f[0], profile);
				profiles.put(profile.getId(), profile);
			}
			Role role = roleByName.get(f[1]);
			if (role == null) {
				role = new Role(roleByName.size() + 1, f[1], f[1], null, null);
				role.setRoleItems(new ArrayList<RoleItem>());
				roleByName.put(f[1], role);
			}
			if (!profile.getRoles().contains(role)) {
				profile.getRoles().add(role);
			}
			AppCategory category = categoryByName.get(f[3]);
			if (category == null) {
				category = new AppCategory();
				category.setId(categoryByName.size() + 1);
				category.setName(f[3]);
				categoryByName.put(f[3], category);
			}
			ItemDefinition item = itemByName.get(f[2]);
			if (item == null) {
				item = new ItemDefinition(itemByName.size() + 1, f[2], f[2], f[4].charAt(0));
				item.setAppCategoryId(category.getId());
				item.setAppCategory(category);
				itemByName.put(f[2], item);
			}
			RoleItem roleItem = new RoleItem(++roleItemId, role.getId(), item.getId(), f[5]);
			roleItem.setItemDefinition(item);
			role.getRoleItems().add(roleItem);
		}
		reader.close();
	}

	/**
	 * Starts the service on 127.0.0.1.
	 * 
	 * @param port the port, 0 for a free one
	 * @return the url to hand to UserManagerClient.setServiceURL
	 * @throws IOException if the port can't be bound
	 */
	public String start(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/usermanager", this);
		server.start();
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/usermanager";
	}

	/**
	 * Starts the service: java UserManagerService port seedFile.
	 * 
	 * @param args the port and the seed file
	 * @throws IOException if the seed can't be read or the port bound
	 */
	public static void main(String[] args) throws IOException {
		System.out.println(new UserManagerService(args[1]).start(Integer.parseInt(args[0])));
	}

	/**
	 * Answers one posted request.
	 */
	public void handle(HttpExchange exchange) throws IOException {
		UserManagerResponse response = new UserManagerResponse();
		try {
			UserManagerRequest request = (UserManagerRequest) new ObjectInputStream(exchange.getRequestBody()).readObject();
			try {
				response.setResponse(run(request.getRequestType(), request.getRequestData()));
				response.setSuccess(true);
			} catch (RuntimeException e) {
				response.setFailReason(request.getRequestType() + ": " + e.getMessage());
			}
		} catch (ClassNotFoundException | ClassCastException e) {
			response.setFailReason("not a UserManagerRequest: " + e.getMessage());
		}
		exchange.sendResponseHeaders(200, 0);
		ObjectOutputStream out = new ObjectOutputStream(exchange.getResponseBody());
		out.writeObject(response);
		out.close();
	}

	/**
	 * Runs one command on the data.
	 */
	private Object run(String command, Object data) {
		switch (command) {
		case UserManagerCommands.GET_PERSONNEL_CMD:
			return new ArrayList<Personnel>(personnel.values());
		case UserManagerCommands.GET_PERSONNEL_LASTUPDATE_DATE:
			return lastUpdate;
		case UserManagerCommands.ADD_PERSONNEL_CMD: {
			Personnel p = (Personnel) data;
			p.setPersonnelId(nextId(personnel));
			personnel.put(p.getPersonnelId(), p);
			changed();
			return p;
		}
		case UserManagerCommands.UPDATE_PERSONNEL_CMD: {
			Personnel p = (Personnel) data;
			require(personnel, p.getPersonnelId(), "personnel");
			personnel.put(p.getPersonnelId(), p);
			changed();
			return null;
		}
		case UserManagerCommands.DELETE_PERSONNEL_CMD: {
			int id = ((Personnel) data).getPersonnelId();
			require(personnel, id, "personnel");
			personnel.remove(id);
			memberships.removeIf(m -> m.getPersonnelId() == id);
			changed();
			return null;
		}
		case UserManagerCommands.GET_WORKGROUP_CMD: {
			List<WorkGroup> result = new ArrayList<WorkGroup>();
			for (WorkGroup wg : workgroups.values()) {
				if (data == null || ((List<Integer>) data).contains(wg.getWorkgroupId())) {
					result.add(wg);
				}
			}
			return result;
		}
		case UserManagerCommands.ADD_WORKGROUP_CMD: {
			WorkGroup wg = (WorkGroup) data;
			wg.setWorkgroupId(nextId(workgroups));
			workgroups.put(wg.getWorkgroupId(), wg);
			return wg;
		}
		case UserManagerCommands.UPDATE_WORKGROUP_CMD: {
			WorkGroup wg = (WorkGroup) data;
			require(workgroups, wg.getWorkgroupId(), "workgroup");
			workgroups.put(wg.getWorkgroupId(), wg);
			return null;
		}
		case UserManagerCommands.DELETE_WORKGROUP_CMD: {
			int id = ((WorkGroup) data).getWorkgroupId();
			require(workgroups, id, "workgroup");
			workgroups.remove(id);
			memberships.removeIf(m -> m.getWorkgroupId() == id);
			return null;
		}
		case UserManagerCommands.GET_MY_WORK_GROUPS_CMD:
		case UserManagerCommands.GET_NOT_MY_WORK_GROUPS_CMD: {
			boolean mine = command.equals(UserManagerCommands.GET_MY_WORK_GROUPS_CMD);
			List<WorkGroup> result = new ArrayList<WorkGroup>();
			for (WorkGroup wg : workgroups.values()) {
				if ((membership(first(data), wg.getWorkgroupId()) != null) == mine) {
					result.add(wg);
				}
			}
			return result;
		}
		case UserManagerCommands.GET_MY_DEFAULT_WORK_GROUP_CMD: {
			List<WorkGroup> result = new ArrayList<WorkGroup>();
			for (UserWorkGroup m : memberships) {
				if (m.getPersonnelId() == first(data) && "Y".equals(m.getDefaultGroupFlag())) {
					result.add(workgroups.get(m.getWorkgroupId()));
					break;
				}
			}
			return result;
		}
		case UserManagerCommands.ADD_PERSON_TO_GROUP_CMD:
			for (UserWorkGroup m : (List<UserWorkGroup>) data) {
				require(personnel, m.getPersonnelId(), "personnel");
				require(workgroups, m.getWorkgroupId(), "workgroup");
				if (membership(m.getPersonnelId(), m.getWorkgroupId()) == null) {
					memberships.add(m);
				}
			}
			return null;
		case UserManagerCommands.DELETE_PERSON_FROM_GROUP_CMD:
		case UserManagerCommands.UPDATE_USERWORKGROUP_CMD: {
			UserWorkGroup m = (UserWorkGroup) data;
			UserWorkGroup old = membership(m.getPersonnelId(), m.getWorkgroupId());
			if (old == null) {
				throw new IllegalArgumentException("Unknown membership of personnel " + m.getPersonnelId()
						+ " in workgroup " + m.getWorkgroupId());
			}
			memberships.remove(old);
			if (command.equals(UserManagerCommands.UPDATE_USERWORKGROUP_CMD)) {
				memberships.add(m);
			}
			return null;
		}
		case UserManagerCommands.GET_USER_WORK_GROUP_CMD:
			return new ArrayList<UserWorkGroup>(memberships);
		case UserManagerCommands.GET_USER_WORK_GROUP_LIST_CMD: {
			List<UserWorkGroup> result = new ArrayList<UserWorkGroup>();
			for (UserWorkGroup m : memberships) {
				if (m.getPersonnelId() == (Integer) data) {
					result.add(m);
				}
			}
			return result;
		}
		case UserManagerCommands.GET_WORKGROUP_MEMBERS_CMD:
		case UserManagerCommands.GET_WORKGROUP_MEMBERS_IDS_CMD:
		case UserManagerCommands.GET_WORKGROUP_NON_MEMBERS_CMD: {
			List<Object> result = new ArrayList<Object>();
			for (Personnel p : personnel.values()) {
				boolean member = false;
				for (Integer wgId : (List<Integer>) data) {
					member |= membership(p.getPersonnelId(), wgId) != null;
				}
				if (member != command.equals(UserManagerCommands.GET_WORKGROUP_NON_MEMBERS_CMD)) {
					result.add(command.equals(UserManagerCommands.GET_WORKGROUP_MEMBERS_IDS_CMD)
							? (Object) p.getPersonnelId() : p);
				}
			}
			return result;
		}
		case UserManagerCommands.GET_DELEGATES_CMD:
		case UserManagerCommands.GET_DELEGATED_CMD: {
			List<UserDelegate> result = new ArrayList<UserDelegate>();
			for (UserDelegate d : delegates.values()) {
				Integer id = command.equals(UserManagerCommands.GET_DELEGATES_CMD) ? d.getPersonnelId()
						: d.getDelegatedPersonnelId();
				if (id != null && id.intValue() == first(data)) {
					result.add(d);
				}
			}
			return result;
		}
		case UserManagerCommands.ADD_DELEGATE_CMD: {
			UserDelegate d = (UserDelegate) data;
			d.setId(nextId(delegates));
			delegates.put(d.getId(), d);
			return d;
		}
		case UserManagerCommands.UPDATE_DELEGATE_CMD: {
			UserDelegate d = (UserDelegate) data;
			require(delegates, d.getId(), "delegate");
			delegates.put(d.getId(), d);
			return null;
		}
		case UserManagerCommands.DELETE_DELEGATE_CMD:
			require(delegates, ((UserDelegate) data).getId(), "delegate");
			delegates.remove(((UserDelegate) data).getId());
			return null;
		case UserManagerCommands.GET_DEPARTMENTS_CMD:
			return new ArrayList<Department>(departments.values());
		case UserManagerCommands.ADD_DEPARTMENT_CMD: {
			Department d = (Department) data;
			d.setId(nextId(departments));
			departments.put(d.getId(), d);
			return d;
		}
		case UserManagerCommands.UPDATE_DEPARTMENT_CMD: {
			Department d = (Department) data;
			require(departments, d.getId(), "department");
			departments.put(d.getId(), d);
			return null;
		}
		case UserManagerCommands.DELETE_DEPARTMENTS_CMD:
			require(departments, ((Department) data).getId(), "department");
			departments.remove(((Department) data).getId());
			return null;
		case UserManagerCommands.ADD_PERSONNEL_TO_DEPARTMENT_CMD: {
			List<Object> args = (List<Object>) data;
			for (Integer id : (List<Integer>) args.get(0)) {
				require(personnel, id, "personnel").setDepartment((String) args.get(1));
			}
			changed();
			return null;
		}
		case "GET_PROFILES":
			return new ArrayList<Profile>(profiles.values());
		case "ADD_PROFILE_TO_USER":
		case "REMOVE_PROFILE_FROM_USER": {
			List<Integer> args = (List<Integer>) data;
			Profile profile = require(profiles, args.get(0), "profile");
			Personnel p = require(personnel, args.get(1), "personnel");
			if (command.equals("ADD_PROFILE_TO_USER")) {
				p.addProfile(profile);
			} else {
				p.removeProfile(profile);
			}
			changed();
			return null;
		}
		default:
			throw new IllegalArgumentException("Unknown command " + command);
		}
	}

	private void changed() {
		lastUpdate = new Timestamp(System.currentTimeMillis());
	}

	private static int first(Object data) {
		return ((List<Integer>) data).get(0);
	}

	private static int nextId(Map<Integer, ?> map) {
		return map.isEmpty() ? 1 : Collections.max(map.keySet()) + 1;
	}

	private static <T> T require(Map<Integer, T> map, int id, String kind) {
		T value = map.get(id);
		if (value == null) {
			throw new IllegalArgumentException("Unknown " + kind + " id " + id);
		}
		return value;
	}

	private UserWorkGroup membership(int personnelId, int workgroupId) {
		for (UserWorkGroup m : memberships) {
			if (m.getPersonnelId() == personnelId && m.getWorkgroupId() == workgroupId) {
				return m;
			}
		}
		return null;
	}
}
