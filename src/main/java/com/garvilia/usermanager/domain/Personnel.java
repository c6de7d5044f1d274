package com.garvilia.usermanager.domain;

import com.garvilia.domain.ConfiguredList;

import java.io.Serializable;
import java.sql.Date;
import java.sql.Timestamp;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Personnel.
 */
public class Personnel implements Serializable, ConfiguredList, Comparable<Personnel>{
    
    /** The cad first name. */
    private String cadFirstName;
    
    /** The cad last name. */
    private String cadLastName;
    
    /** The cad middle name. */
    private String cadMiddleName;
    
    /** The cad personnel id. */
    private int cadPersonnelId;
    
    /** The cad suffix. */
    private String cadSuffix;
    
    /** The dob. */
    private Date dob;
    
    /** The enter incidents flag. */
    private String enterIncidentsFlag;
    
    /** The ethnicity. */
    private String ethnicity;
    
    /** The hire date. */
    private Date hireDate;
    
    /** The race. */
    private String race;
    
    /** The retired date. */
    private Date retiredDate;
    
    /** The reviewed date. */
    private Date reviewedDate;
    
    /** The sex. */
    private String sex;
    
    /** The ssn. */
    private String ssn;
    
    /** The xml data. */
    private String xmldata;


    /** The personnel id. */
    private int personnelId;


    
    /** The ori. */
    private String ori;


    
    /** The talon user name. */
    private String talonUserName;


    
    /** The badge. */
    private String badge;


    
    /** The last name. */
    private String lastName;

    
    /** The first name. */
    private String firstName;

    /** The middle name. */
    private String middleName;

    
    /** The suffix. */
    private String suffix;


    
    /** The oln. */
    private String oln;


    
    /** The oln state. */
    private String olnState;


    
    /** The department. */
    private String department;


    
    /** The rank. */
    private String rank;


    
    /** The rank date. */
    private Date rankDate;


    
    /** The status. */
    private String status;


    
    /** The active flag. */
    private String activeFlag;


    
    /** The supervisor flag. */
    private String supervisorFlag;

    /** The deleted flag. */
    private String deletedFlag = "N";

    /** The deleted date. */
    private Date deletedDate = null;
    
    /** The created date. */
    private Timestamp createdDate = new java.sql.Timestamp(System.currentTimeMillis());
    
    /** The last modified date. */
    private Timestamp lastModifiedDate = new java.sql.Timestamp(System.currentTimeMillis());
    
    /** The mbname. */
    private String mbname = "";

    /** The profiles. */
    private Set<Profile> profiles;
    
    /** The flattened settings. */
    private Map<String, RoleItem> flattenedSettings;
    
    /**
     * Checks if is supervisor.
     * 
     * @return true, if is supervisor
     */
    public boolean isSupervisor() {
        boolean result = false;
        // A null supervisor flag throws inside the try and is caught, giving false. Only "Y" in
        // either case gives true.
        try {
            if (this.getSupervisorFlag().equalsIgnoreCase("Y")) {
                result = true;
            }
        }
        catch (Exception e) {
            result = false;
        }
        return result;
    }

    /**
     * Sets the supervsor.
     * 
     * @param supervisor the new supervsor
     */
    public void setSupervsor(boolean supervisor) {
        // Writes upper-case "Y" or "N". isSupervisor() reads the flag case-insensitively.
        if (supervisor == true) {
            this.setSupervisorFlag("Y");
        }
        else {
            this.setSupervisorFlag("N");
        }
    }

    /**
     * Gets the active flag.
     * 
     * @return the active flag
     */
    public String getActiveFlag() {
        return activeFlag;
    }


    /**
     * Sets the active flag.
     * 
     * @param active the new active flag
     */
    public void setActiveFlag(String active) {
        this.activeFlag = active;
    }

    /**
     * Gets the badge.
     * 
     * @return the badge
     */
    public String getBadge() {
        return badge;
    }

    /**
     * Sets the badge.
     * 
     * @param badge the new badge
     */
    public void setBadge(String badge) {
        this.badge = badge;
    }

    /**
     * Gets the deleted date.
     * 
     * @return the deleted date
     */
    public Date getDeletedDate() {
        return deletedDate;
    }


    /**
     * Sets the deleted date.
     * 
     * @param deletedDate the new deleted date
     */
    public void setDeletedDate(Date deletedDate) {
        this.deletedDate = deletedDate;
    }


    /**
     * Gets the deleted flag.
     * 
     * @return the deleted flag
     */
    public String getDeletedFlag() {
        return deletedFlag;
    }

    /**
     * Gets the name.
     * 
     * @return the name
     */
    public String getName(){
    	// Only a null suffix is left out. An empty suffix still adds a trailing space. With last
    	// "Doe", first "Jane", suffix "Jr" this gives "Doe, Jane Jr". A null first name appears as
    	// the text "null".
    	if (this.getSuffix()!=null)
    		return getLastName() + ", " + getFirstName()+" " + getSuffix();
    	else
    		return getLastName() + ", " + getFirstName();
    }

    /**
     * Sets the deleted flag.
     * 
     * @param deletedFlag the new deleted flag
     */
    public void setDeletedFlag(String deletedFlag) {
        this.deletedFlag = deletedFlag;
    }

    /**
     * Gets the department.
     * 
     * @return the department
     */
    public String getDepartment() {
        return department;
    }

    /**
     * Sets the department.
     * 
     * @param dept the new department
     */
    public void setDepartment(String dept) {
        this.department = dept;
    }


    /**
     * Gets the first name.
     * 
     * @return the first name
     */
    public String getFirstName() {
        return firstName;
    }

    /**
     * Sets the first name.
     * 
     * @param firstName the new first name
     */
    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    /**
     * Gets the last name.
     * 
     * @return the last name
     */
    public String getLastName() {

        // Never returns null. A missing last name reads as "", which getName(), toString() and
        // compareTo() build on.
        if (lastName != null) {
            return this.lastName;
        }
        else {
            return "";
        }
    }

    /**
     * Sets the last name.
     * 
     * @param lastName the new last name
     */
    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    /**
     * Gets the middle name.
     * 
     * @return the middle name
     */
    public String getMiddleName() {
        return middleName;
    }

    /**
     * Sets the middle name.
     * 
     * @param middleName the new middle name
     */
    public void setMiddleName(String middleName) {
        this.middleName = middleName;
    }

    /**
     * Gets the oln.
     * 
     * @return the oln
     */
    public String getOln() {
        return oln;
    }


    /**
     * Sets the oln.
     * 
     * @param oln the new oln
     */
    public void setOln(String oln) {
        this.oln = oln;
    }


    /**
     * Gets the oln state.
     * 
     * @return the oln state
     */
    public String getOlnState() {
        return olnState;
    }


    /**
     * Sets the oln state.
     * 
     * @param olnState the new oln state
     */
    public void setOlnState(String olnState) {
        this.olnState = olnState;
    }


    /**
     * Gets the ori.
     * 
     * @return the ori
     */
    public String getOri() {
        return ori;
    }


    /**
     * Sets the ori.
     * 
     * @param ori the new ori
     */
    public void setOri(String ori) {
        this.ori = ori;
    }


    /**
     * Gets the personnel id.
     * 
     * @return the personnel id
     */
    public int getPersonnelId() {
        return personnelId;
    }


    /**
     * Sets the personnel id.
     * 
     * @param personnelId the new personnel id
     */
    public void setPersonnelId(int personnelId) {
        this.personnelId = personnelId;
    }


    /**
     * Gets the rank.
     * 
     * @return the rank
     */
    public String getRank() {
        return rank;
    }


    /**
     * Sets the rank.
     * 
     * @param rank the new rank
     */
    public void setRank(String rank) {
        this.rank = rank;
    }


    /**
     * Gets the rank date.
     * 
     * @return the rank date
     */
    public Date getRankDate() {
        return rankDate;
    }


    /**
     * Sets the rank date.
     * 
     * @param rankDate the new rank date
     */
    public void setRankDate(Date rankDate) {
        this.rankDate = rankDate;
    }


    /**
     * Gets the status.
     * 
     * @return the status
     */
    public String getStatus() {
        return status;
    }


    /**
     * Sets the status.
     * 
     * @param status the new status
     */
    public void setStatus(String status) {
        this.status = status;
    }


    /**
     * Gets the suffix.
     * 
     * @return the suffix
     */
    public String getSuffix() {
        return suffix;
    }


    /**
     * Sets the suffix.
     * 
     * @param suffix the new suffix
     */
    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }


    /**
     * Gets the supervisor flag.
     * 
     * @return the supervisor flag
     */
    public String getSupervisorFlag() {
        return supervisorFlag;
    }


    /**
     * Sets the supervisor flag.
     * 
     * @param supervisorFlag the new supervisor flag
     */
    public void setSupervisorFlag(String supervisorFlag) {
        this.supervisorFlag = supervisorFlag;
    }


    /**
     * Gets the talon user name.
     * 
     * @return the talon user name
     */
    public String getTalonUserName() {
        return talonUserName;
    }


    /**
     * Sets the talon user name.
     * 
     * @param talonUserName the new talon user name
     */
    public void setTalonUserName(String talonUserName) {
        this.talonUserName = talonUserName;
    }


    /**
     * This returns the users name as Last first string.
     * 
     * @return the string
     */
    @Override
    public String toString() {
        // The badge follows one space. With no badge the result still ends in a space. Last "Doe",
        // first "Jane", badge "42" gives "Doe, Jane 42".
        String badgeText = " ";
        if (this.getBadge() != null)
            badgeText += this.getBadge();

        // A null, empty or whitespace-only first name drops the comma: "Doe 42".
        if (this.getFirstName() == null || this.getFirstName().trim().length() <= 0) {
            return getLastName() + badgeText;
        }

        return getLastName() + ", " + getFirstName() + badgeText;
    }

    //
    // start ConfiguredList implementation
    //

    /* (non-Javadoc)
     * @see com.garvilia.domain.ConfiguredList#setActive(boolean)
     */
    public void setActive(boolean active) {
        if (active == true) {
            this.setActiveFlag("Y");
        }
        else {
            this.setActiveFlag("N");
        }
    }

    /* (non-Javadoc)
     * @see com.garvilia.domain.ConfiguredList#isActive()
     */
    public boolean isActive() {
        // Active needs exactly "Y" (case-sensitive) and no deleted flag. A deleted person is never
        // active, whatever the active flag says.
        if (this.getActiveFlag() != null && this.getActiveFlag().equals("Y") && !this.isDeleted())
            return true;
        else
            return false;
    }

    /* (non-Javadoc)
     * @see com.garvilia.domain.ConfiguredList#isDeleted()
     */
    public boolean isDeleted() {
        // Only "Y" in either case counts as deleted. A null flag, or the default "N", is not
        // deleted.
        if(deletedFlag!=null && deletedFlag.equalsIgnoreCase("Y")) {return true;} else {return false;}
    }

    /* (non-Javadoc)
     * @see com.garvilia.domain.ConfiguredList#getDescription()
     */
    public String getDescription() {
        // Reads the field directly, so this can return null where getLastName() returns "".
        return this.lastName;
    }

    /* (non-Javadoc)
     * @see com.garvilia.domain.ConfiguredList#setDescription(java.lang.String)
     */
    public void setDescription(String desc) {
    }


    /* (non-Javadoc)
     * @see com.garvilia.domain.ConfiguredList#getId()
     */
    public int getId() {
        // Same field as personnelId. setId() and setPersonnelId() write the same value.
        return this.personnelId;
    }

    /* (non-Javadoc)
     * @see com.garvilia.domain.ConfiguredList#setId(int)
     */
    public void setId(int id) {
        personnelId = id;
    }

    /* (non-Javadoc)
     * @see com.garvilia.domain.ConfiguredList#setName(java.lang.String)
     */
    public void setName(String nm) { this.lastName = nm; }


    //
    // end ConfiguredList implementation
    //

    /**
     * getCreatedDate.
     * 
     * @return the created date
     */
    public Timestamp getCreatedDate() {
        return createdDate;
    }


    /**
     * setCreatedDate.
     * 
     * @param createdDate the new created date
     */
    public void setCreatedDate(Timestamp createdDate) {
        this.createdDate = createdDate;
    }

    /**
     * getLastModifiedDate.
     * 
     * @return the last modified date
     */
    public Timestamp getLastModifiedDate() {
        return lastModifiedDate;
    }

    /**
     * setLastModifiedDate.
     * 
     * @param lastModifiedDate the new last modified date
     */
    public void setLastModifiedDate(Timestamp lastModifiedDate) {
        this.lastModifiedDate = lastModifiedDate;
    }

    /**
     * getMbname.
     * 
     * @return the mbname
     */
    public String getMbname() {
        return mbname;
    }

    /**
     * setMbname.
     * 
     * @param mbname the new mbname
     */
    public void setMbname(String mbname) {
        this.mbname = mbname;
    }

    public String getCadFirstName() {
    	return cadFirstName;
    }

    public void setCadFirstName(String cadFirstName) {
    	this.cadFirstName = cadFirstName;
    }

    public String getCadLastName() {
    	return cadLastName;
    }

    public void setCadLastName(String cadLastName) {
    	this.cadLastName = cadLastName;
    }

    public String getCadMiddleName() {
    	return cadMiddleName;
    }

    public void setCadMiddleName(String cadMiddleName) {
    	this.cadMiddleName = cadMiddleName;
    }

    public int getCadPersonnelId() {
    	return cadPersonnelId;
    }

    public void setCadPersonnelId(int cadPersonnelId) {
    	this.cadPersonnelId = cadPersonnelId;
    }

    public String getCadSuffix() {
    	return cadSuffix;
    }

    public void setCadSuffix(String cadSuffix) {
    	this.cadSuffix = cadSuffix;
    }

    public Date getDob() {
    	return dob;
    }

    public void setDob(Date dob) {
    	this.dob = dob;
    }

    public String getEnterIncidentsFlag() {
    	return enterIncidentsFlag;
    }

    public void setEnterIncidentsFlag(String enterIncidentsFlag) {
    	this.enterIncidentsFlag = enterIncidentsFlag;
    }

    public String getEthnicity() {
    	return ethnicity;
    }

    public void setEthnicity(String ethnicity) {
    	this.ethnicity = ethnicity;
    }

    public Date getHireDate() {
    	return hireDate;
    }

    public void setHireDate(Date hireDate) {
    	this.hireDate = hireDate;
    }

    public String getRace() {
    	return race;
    }

    public void setRace(String race) {
    	this.race = race;
    }

    public Date getRetiredDate() {
    	return retiredDate;
    }

    public void setRetiredDate(Date retiredDate) {
    	this.retiredDate = retiredDate;
    }

    public Date getReviewedDate() {
    	return reviewedDate;
    }

    public void setReviewedDate(Date reviewedDate) {
    	this.reviewedDate = reviewedDate;
    }

    public String getSex() {
    	return sex;
    }

    public void setSex(String sex) {
    	this.sex = sex;
    }

    public String getSsn() {
    	return ssn;
    }

    public void setSsn(String ssn) {
    	this.ssn = ssn;
    }

    public String getXmldata() {
    	return xmldata;
    }

    public void setXmldata(String xmldata) {
    	this.xmldata = xmldata;
    }
    
    /**
     * compareTo - by name, treating null as least.
     * 
     * @param o the object passed in
     * @return the int indicating -1,0,1 less,0,greater
     */
    @Override
    public int compareTo(Personnel o) {
        // A null argument throws inside the try and is caught, so it compares as 0 instead of
        // throwing.
        try {
            if (null == o.getName()) {
                return -1;
            }
            // Case is ignored, so "doe, jane" and "Doe, Jane" compare as 0. A sorted set keeps
            // only one of two people with the same name text.
            return this.getName().compareToIgnoreCase(o.getName());
        }
        catch (Exception e) {
            return 0;
        }
    }
    
    /**
     * Gets the profiles.
     * 
     * @return the profiles
     */
    public Set<Profile> getProfiles() {
        return this.profiles;
    }

    /**
     * Sets the profiles.
     * 
     * @param profiles the new profiles
     */
    public void setProfiles(Set<Profile> profiles) {
        this.profiles = profiles;
        // Drops the cached flattened settings so the next permission check rebuilds them. Changing
        // the returned set, or the roles inside a profile, does not clear the cache.
        flattenedSettings = null;
    }
    
    
    
    
    
    /**
     * Adds the profile.
     * 
     * @param p the p
     */
    public void addProfile(Profile p) {
        if (profiles == null) {
            // Created lazily as a HashSet, so profile iteration order, and with it which duplicate
            // role item wins when flattening, is not fixed.
            profiles = new HashSet<Profile>();
        }
        // The cache is cleared even when the set already holds an equal profile and add() changes
        // nothing.
        flattenedSettings = null;
        this.profiles.add(p);
    }
    
    /** boolean indicating that profile existed and was removed.
     * removeProfile.
     * 
     * @param p the p
     * @return true, if successful
     */
    public boolean removeProfile(Profile p) {
        // Removal is by profile id, not by object equality. A null profile throws.
        return removeProfile(p.getId());
    }
    
    /**
     * Removes the profile.
     * 
     * @param id the id
     * @return true, if this profile was removed
     */
    public boolean removeProfile(Integer id) {
        if (profiles == null) {
            return false;
        }
        // Only the first profile with a matching id is removed. Returning straight after the
        // remove keeps the loop from iterating a modified set. A null id throws at intValue().
        for (Profile p : profiles) {
            if (p.getId() == id.intValue()) {
                flattenedSettings = null;
                return profiles.remove(p);
            }
        }
        return false;
    }
    
    /**
     * Check flat.
     */
    private void checkFlat() {
        // Built once and reused until setProfiles(), addProfile(), removeProfile() or
        // setFlattenedSettings() replaces it.
        if (flattenedSettings == null) {
            flattenedSettings = PermissionsUtility.flattenSettings(this);
        }
    }
    
    /**
     * ItemDefinition names must be unique. A permission is considered valid only
     * if its value starts with "T" or "Y"
     * 
     * @param permissionName the permission name
     * @return the boolean indicating that item definition was a permission and that
     *         it is true.
     */
    public boolean hasPermission(String permissionName) {
        checkFlat();
        // Lookup is by exact, case-sensitive item definition name.
        RoleItem ri = flattenedSettings.get(permissionName);
        // A name that is missing or belongs to a preference is never granted.
        if (ri == null || !ri.getItemDefinition().isPermission()) {
            return false;
        }
        // True only when the value starts with "T" or "Y" in any case. A false entry from any role
        // has already won during flattening.
        return ri.getBooleanValue();
    }
    
    /**
     * don't use this to set things directly . Use addProfile and
     * removeProfile.
     * 
     * @return the flattened settings
     */
    Map<String, RoleItem> getFlattenedSettings() {
        // Returns the live cached map. Changes to it affect hasPermission() until the cache is
        // rebuilt.
        checkFlat();
        return flattenedSettings;
    }
    
    /**
     * Sets the flattened settings.
     * 
     * @param flattenedSettings the flattened settings
     */
    void setFlattenedSettings(Map<String, RoleItem> flattenedSettings) {
        // Null forces a rebuild on the next check. A non-null map is used as given.
        this.flattenedSettings = flattenedSettings;
    }
   
}
