/*
 * Holds one friendship row as plain data: the other person's profile fields plus the fields that
 * describe the relationship. All fields are set once through the constructor and read back through
 * getters. friendstatus is the one field with a setter, so a list can change a row's state in
 * place without building a new object. Every field is a boxed Integer or a String, so any of them
 * is null when the caller passes null.
 */
package com.lorvafen.videocall.AppModal;

/**
 * A friendship entry of the friend and block lists: the other person and the state of the friendship.
 */
public class ModalFriend {
    private Integer profileid;
    private String deviceid;
    private String gender;
    private String dob;
    private String location;
    private String age;
    private String mobile;
    private String facebookid;
    private String email;
    private String nickname;
    private String name;
    private String profilepic;
    private String usertype;
    private String about;
    private String referencecode;
    private Integer status;
    private String vipbadge;
    /**
     * The friendship state. ScreenBlocklist keeps only the rows where this is -1.
     */
    private Integer friendstatus;
    private Integer totalstar;
    /**
     * Copied from the server row's sprofileid and rprofileid. In the request that ScreenAddFriend
     * sends, sprofileid is the sending user and rprofileid the receiver.
     */
    private Integer sprofileid;
    private Integer rprofileid;

    /**
     * Takes all 21 fields by position, in declaration order. Many neighbouring parameters share a
     * type, so two swapped String or Integer arguments still compile and silently land in the
     * wrong fields.
     */
    public ModalFriend(Integer profileid, String deviceid, String gender, String dob, String location, String age, String mobile, String facebookid, String email, String nickname, String name, String profilepic, String usertype, String about, String referencecode, Integer status, String vipbadge, Integer friendstatus, Integer totalstar, Integer sprofileid, Integer rprofileid) {
        this.profileid = profileid;
        this.deviceid = deviceid;
        this.gender = gender;
        this.dob = dob;
        this.location = location;
        this.age = age;
        this.mobile = mobile;
        this.facebookid = facebookid;
        this.email = email;
        this.nickname = nickname;
        this.name = name;
        this.profilepic = profilepic;
        this.usertype = usertype;
        this.about = about;
        this.referencecode = referencecode;
        this.status = status;
        this.vipbadge = vipbadge;
        this.friendstatus = friendstatus;
        this.totalstar = totalstar;
        this.sprofileid = sprofileid;
        this.rprofileid = rprofileid;
    }

    public Integer getProfileid() {
        return profileid;
    }

    public String getDeviceid() {
        return deviceid;
    }

    public String getGender() {
        return gender;
    }

    public String getDob() {
        return dob;
    }

    public String getLocation() {
        return location;
    }

    public String getAge() {
        return age;
    }

    public String getMobile() {
        return mobile;
    }

    public String getFacebookid() {
        return facebookid;
    }

    public String getEmail() {
        return email;
    }

    public String getNickname() {
        return nickname;
    }

    public String getName() {
        return name;
    }

    public String getProfilepic() {
        return profilepic;
    }

    public String getUsertype() {
        return usertype;
    }

    public String getAbout() {
        return about;
    }

    public String getReferencecode() {
        return referencecode;
    }

    public Integer getStatus() {
        return status;
    }

    public String getVipbadge() {
        return vipbadge;
    }

    public Integer getFriendstatus() {
        return friendstatus;
    }

    public Integer getTotalstar() {
        return totalstar;
    }

    public Integer getSprofileid() {
        return sprofileid;
    }

    public Integer getRprofileid() {
        return rprofileid;
    }

    /**
     * Changes this row's state in place. No other field can change after construction.
     */
    public void setFriendstatus(Integer friendstatus) {
        this.friendstatus = friendstatus;
    }
}
