package com.garvilia.usermanager.domain;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sends each UserManagerRequest to the User Manager service: an HTTP POST of
 * the serialized request, answered by a serialized UserManagerResponse.
 */
public class UserManagerCommandHandler {

	/** The url of the service. */
	private static String service = null;

	/**
	 * Sets the url of the service that every command is sent to.
	 * 
	 * @param serviceurl the url of the service
	 */
	public static void setService(String serviceurl) {
		service = serviceurl;
	}

	/**
	 * Sends the request to the service and returns the object it answers with.
	 * 
	 * @param request the request to send
	 * @return the object the service sent back
	 * @throws UserManagerException if the service is not set, can't be reached
	 *             or its answer can't be read
	 */
	public Object processCommand(UserManagerRequest request) throws UserManagerException {
		String url = service;
		if (url == null) {
			throw new UserManagerException("The User Manager service url is not set");
		}
		try {
			HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
			con.setRequestMethod("POST");
			con.setDoOutput(true);
			con.setRequestProperty("Content-Type", "application/x-java-serialized-object");
			ObjectOutputStream out = new ObjectOutputStream(con.getOutputStream());
			out.writeObject(request);
			out.close();
			ObjectInputStream in = new ObjectInputStream(con.getInputStream());
			try {
				return in.readObject();
			} finally {
				in.close();
			}
		} catch (IOException | ClassNotFoundException e) {
			throw new UserManagerException("User Manager service at " + url + " failed: " + e, e);
		}
	}
}
