/*
 * Carries one shared avatar's fields as a plain object filled in by a single constructor call,
 * with setters afterwards for every field except username. It carries no DynamoDB annotations, so
 * the names of its fields decide nothing about stored attributes.
 */
package com.alnonix.instavirtual3dfacemakey.Data;

import java.util.List;
import java.util.Set;

/**
 * Same fields as the table classes, with username where they use owner_name; with no no-arg
 * constructor, every instance comes through the one below.
 */
public class DataClass {
    String index;
    String bitmapString;
    Set<String> likers_name;
    List<Comments> comments;
    String created;
    String username;
    String accessories;
    String auidioPath;


    /**
     * Takes all eight fields in a fixed order, and the last argument, audiopath, goes into
     * auidioPath. Six of the parameters are Strings, so swapping two of them still compiles and
     * silently puts values in the wrong fields.
     */
    public DataClass(String index, String bitmapString, Set<String> likers_name, List<Comments> comments, String created, String username, String accessories, String audiopath) {
        this.index = index;
        this.bitmapString = bitmapString;
        this.likers_name = likers_name;
        this.comments = comments;
        this.created = created;
        this.username = username;
        this.accessories = accessories;
        this.auidioPath = audiopath;
    }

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
     * username has a getter but no setter, so the constructor is the only place it can be set.
     */
    public String getUsername() {
        return username;
    }


    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public String getBitmapString() {
        return bitmapString;
    }

    public void setBitmapString(String bitmapString) {
        this.bitmapString = bitmapString;
    }

    /**
     * Both this getter and the constructor keep the caller's set reference as it is, so later
     * changes to that set show up here.
     */
    public Set<String> getLikers_name() {
        return likers_name;
    }

    public void setLikers_name(Set<String> likers_name) {
        this.likers_name = likers_name;
    }

    public List<Comments> getComments() {
        return comments;
    }

    public void setComments(List<Comments> comments) {
        this.comments = comments;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

}
