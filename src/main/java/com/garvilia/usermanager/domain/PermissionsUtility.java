package com.garvilia.usermanager.domain;

import java.util.HashMap;
import java.util.Map;

/**
 * utility class for interpreting roles into permissions.
 */
public class PermissionsUtility {

    /**
     * flatten the permissions for a user.
     */
    static Map<String, RoleItem> flattenSettings(Personnel person) {
        // The result is never null. A null person, or one with no profiles, gets an empty map.
        Map<String, RoleItem> flattenedSettings = new HashMap<String, RoleItem>();
        
        if(person == null) {
            return flattenedSettings;
        }
        
        //walk every role item of every profile and keep it by item name.
        //a later item replaces an earlier one unless the earlier one
        //is a permission whose value is false.

        if(person.getProfiles() == null || person.getProfiles().isEmpty()) {
            return flattenedSettings;
        }
        for (Profile prof : person.getProfiles()) {            
            if(prof.getRoles() == null || prof.getRoles().isEmpty()) {
                continue;
            }
            for (Role role : prof.getRoles()) {
                if(role.getRoleItems() == null || role.getRoleItems().isEmpty()) {
                    continue;
                }
                for (RoleItem ri : role.getRoleItems()) {
                    // Every role item must have an item definition, or this throws. Items are
                    // keyed by exact definition name, so same-named items from different roles
                    // collide.
                    String name = ri.getItemDefinition().getName();
                    RoleItem old = flattenedSettings.get(name);
                    // Once a false permission is stored, nothing replaces it. A later false
                    // permission does replace an earlier true one. So a permission comes out false
                    // if any role holds it false. Otherwise the last item seen wins, and that
                    // order follows Set iteration.
                    if(old != null && 
                        old.getItemDefinition().isPermission() && 
                        old.getBooleanValue() == false) {
                        //if there was an old permission that was false then keep it
                        continue;
                    }
                    flattenedSettings.put(name, ri);
                }

            }
        }
        return flattenedSettings;
    }
}
