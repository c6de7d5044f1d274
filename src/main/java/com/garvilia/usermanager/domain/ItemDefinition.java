/*
 * Holds one configurable item's definition: a name, description, data type, category link,
 * deletion marker and a one-character permission flag. The flag is stored as a char and read
 * through isPermission, which Role uses to split its items into permissions and preferences, and
 * which RoleItem checks before reading a value as true or false. The category is held twice, as
 * appCategoryId and as an AppCategory object, and each is set on its own.
 */
package com.garvilia.usermanager.domain;

import java.io.Serializable;
import java.util.Date;

public class ItemDefinition  implements Serializable {


    // Fields    

     private int id;
     private String name;
     private String description;
     private String dataType;
     private Integer appCategoryId;
     private Character deletedFlag;
     private Date deletedDate;
     /**
      * The default constructor leaves this as the zero char, which isPermission reports as false.
      */
     private char isPermission;
     private String ori;
     
     /**
      * No setter ties this to appCategoryId, so the two can disagree.
      */
     private AppCategory appCategory;

    // Constructors

    /** default constructor */
    public ItemDefinition() {
    }

    
    /**
     * This constructor leaves dataType, appCategoryId, the deletion fields and ori null.
     */
    public ItemDefinition(int id, String name, String description, char ispermission) {
        this.id = id;
        this.name = name;        
        this.description = description;   
        this.isPermission = ispermission;
    }
    
    /** full constructor */
    public ItemDefinition(int id, String name, String description, String datatype, Integer appcategoryid, Character deletedflag, Date deleteddate, char ispermission) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.dataType = datatype;
        this.appCategoryId = appcategoryid;
        this.deletedFlag = deletedflag;
        this.deletedDate = deleteddate;        
        this.isPermission = ispermission;
    }

   
    // Property accessors

    
    public AppCategory getAppCategory() {
        return appCategory;
    }

    public void setAppCategory(AppCategory appCategory) {
        this.appCategory = appCategory;
    }


    public int getId() {
        return this.id;
    }
    
    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return this.name;
    }
    
    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return this.description;
    }
    
    public void setDescription(String description) {
        this.description = description;
    }

    public String getDataType() {
        return this.dataType;
    }
    
    public void setDataType(String datatype) {
        this.dataType = datatype;
    }

    public Integer getAppCategoryId() {
        return this.appCategoryId;
    }
    
    public void setAppCategoryId(Integer appcategoryid) {
        this.appCategoryId = appcategoryid;
    }

    public Character getDeletedFlag() {
        return this.deletedFlag;
    }
    
    public void setDeletedFlag(Character deletedflag) {
        this.deletedFlag = deletedflag;
    }

    public Date getDeletedDate() {
        return this.deletedDate;
    }
    
    public void setDeletedDate(Date deleteddate) {
        this.deletedDate = deleteddate;
    }

    public boolean isPermission() {
        // Only 'T' or 't' count as true. For example, setIsPermission('Y') gives false here, so
        // RoleItem.getBooleanValue would then return false whatever the item's value.
        return getIsPermission() == 'T' || getIsPermission() == 't';
    }

    public char getIsPermission() {
        return this.isPermission;
    }
    
    public void setIsPermission(char ispermission) {
        this.isPermission = ispermission;
    }
    
    /**
     * Boolean form of setIsPermission: stores 'T' or 'F'.
     * @param permission
     */
    public void setIsPermssion(boolean permission){
    	// Writes uppercase letters, so setIsPermssion(true) followed by isPermission() returns
    	// true.
    	if(permission){
    		setIsPermission('T');
    	}else{
    		setIsPermission('F');
    		
    	}
    }

    public String getOri() {
        return this.ori;
    }
    
    public void setOri(String ori) {
        this.ori = ori;
    }
   
}
