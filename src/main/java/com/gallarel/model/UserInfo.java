/*
 * A plain serializable bean of four string fields, an organization and a user each given by ID and
 * name, with getters and setters and no checks.
 */
package com.gallarel.model;

import java.io.Serializable;

/**
 * 用户信息, 随任务作为调用者身份发送
 */
public class UserInfo implements Serializable
{
    /**
     * Fixed, so Java serialization keeps accepting stored or sent copies across recompiles as long
     * as the fields stay compatible.
     */
    private static final long serialVersionUID = 1L;

    private String orgID;
    private String orgName;
    private String userID;
    private String userName;

    public String getOrgID()
    {
        return orgID;
    }

    public void setOrgID(String orgID)
    {
        this.orgID = orgID;
    }

    public String getOrgName()
    {
        return orgName;
    }

    public void setOrgName(String orgName)
    {
        this.orgName = orgName;
    }

    public String getUserID()
    {
        return userID;
    }

    public void setUserID(String userID)
    {
        this.userID = userID;
    }

    public String getUserName()
    {
        return userName;
    }

    public void setUserName(String userName)
    {
        this.userName = userName;
    }
}
