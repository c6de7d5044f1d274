/*
 * Points the client at a port where nothing listens and checks that the failure arrives as a
 * UserManagerException carrying the url.
 */
package com.garvilia.usermanager.domain;

import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.net.ServerSocket;

import org.junit.Test;

public class UserManagerCommandHandlerTest {

	@Test
	public void unreachableServiceThrowsUserManagerExceptionNamingTheUrl() throws Exception {
		// Port 0 lets the system pick a free port; closing the socket leaves it unbound.
		ServerSocket socket = new ServerSocket(0);
		String url = "http://127.0.0.1:" + socket.getLocalPort() + "/usermanager";
		socket.close();
		UserManagerClient.setServiceURL(url);
		UserManagerException e = assertThrows(UserManagerException.class, () -> UserManagerClient.getWorkgroups());
		assertTrue(e.getMessage(), e.getMessage().contains(url));
	}
}
