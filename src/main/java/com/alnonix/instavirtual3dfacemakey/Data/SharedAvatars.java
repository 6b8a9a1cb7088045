/*
 * Maps one shared avatar to a DynamoDB item through mapper annotations on its getters.
 * shared_index is the hash key. bitmap_string, likes, comments and created rename the matching
 * properties, and comments holds a list of Comments documents.
 */
package com.alnonix.instavirtual3dfacemakey.Data;

import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBAttribute;
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBHashKey;
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBTable;

import java.util.List;
import java.util.Set;

/**
 * Maps to the "shared-avatar" table; loading relies on the no-arg constructor.
 */
@DynamoDBTable(tableName = "shared-avatar")
public class SharedAvatars {
    String index;
    String bitmapString;
    Set<String> likers_name;
    List<Comments> comments;
    /**
     * The getters for owner_name and accessories have no annotation, so the mapper stores them
     * under their bean property names, owner_name and accessories.
     */
    String created, owner_name, accessories;

    /**
     * With no annotation, this is stored under the attribute name auidioPath, spelled exactly as
     * the property.
     */
    String auidioPath;

    public String getAccessories() {
        return accessories;
    }

    public void setAccessories(String accessories) {
        this.accessories = accessories;
    }

    public String getAuidioPath() {
        return auidioPath;
    }

    public void setAuidioPath(String auidioPath) {
        this.auidioPath = auidioPath;
    }

    /**
     * The mapper requires this key to be set when saving. It alone identifies the item, so two
     * objects saved with the same shared_index write to one item.
     */
    @DynamoDBHashKey(attributeName = "shared_index")
    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    @DynamoDBAttribute(attributeName = "bitmap_string")
    public String getBitmapString() {
        return bitmapString;
    }

    public void setBitmapString(String bitmapString) {
        this.bitmapString = bitmapString;
    }

    /**
     * The Java property is likers_name, but the stored attribute is likes, so any query or
     * condition on the table must use likes.
     */
    @DynamoDBAttribute(attributeName = "likes")
    public Set<String> getLikers_name() {
        return likers_name;
    }

    public void setLikers_name(Set<String> likers_name) {
        this.likers_name = likers_name;
    }

    @DynamoDBAttribute(attributeName = "comments")
    public List<Comments> getComments() {
        return comments;
    }

    public void setComments(List<Comments> comments) {
        this.comments = comments;
    }

    /**
     * created is a plain string attribute, so any ordering by it follows string comparison, not
     * date order.
     */
    @DynamoDBAttribute(attributeName = "created")
    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public String getOwner_name() {
        return owner_name;
    }

    public void setOwner_name(String owner_name) {
        this.owner_name = owner_name;
    }

    public SharedAvatars() {
    }
}
