package cn.net.melrevik.portal.mobile.entity;

/**
 * Plain holder for a user's id, display name, account and password. The parser and
 * SqliteHelper.getUser fill only id and name. insertUser writes all four fields to the database.
 */
public class User {

    private String userId;
    private String userName;
    private String account;
    private String password;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
