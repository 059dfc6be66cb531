/*
 * A backend user's profile as Gson reads it: id, e-mail, names, bio, background, store text and
 * photos. Only the bio, background and photos can be changed afterwards.
 */
package com.obreria.android.rest.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class User {

    private Integer id;
    private String email;
    @SerializedName("first_name")
    private String firstName;
    @SerializedName("last_name")
    private String lastName;
    private String bio;
    private String background;
    private String mystore;
    /**
     * Photos come as a list of assets that starts empty; setUserPhoto replaces the whole list and
     * also takes null.
     */
    @SerializedName("user_photo")
    private List<Asset> userPhoto = new ArrayList<>();

    public Integer getId() {
        return id;
    }

    public String getEmail() {
        return email;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getBio() {
        return bio;
    }

    public void setBio(String bio) {
        this.bio = bio;
    }

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public String getMystore() {
        return mystore;
    }

    public List<Asset> getUserPhoto() {
        return userPhoto;
    }

    public void setUserPhoto(List<Asset> userPhoto) {
        this.userPhoto = userPhoto;
    }
}
