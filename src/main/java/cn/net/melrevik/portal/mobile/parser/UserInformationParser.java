/*
 * Turns the login reply text into a User, or into null when the reply is a refusal or cannot be
 * read.
 */
package cn.net.melrevik.portal.mobile.parser;

import org.json.JSONException;
import org.json.JSONObject;

import cn.net.melrevik.portal.mobile.entity.User;

public class UserInformationParser {

    /**
     * 解析登录结果，如 {"code":1,"userId":"1001","userName":"..."}；登录失败或无法解析时返回null
     */
    public static User parser(String result) {
        try {
            JSONObject object = new JSONObject(result);
            // optInt gives 0 when "code" is missing or is not a number, so {"code":0} and a reply
            // without a code both return null.
            if (object.optInt("code") != 1) {
                return null;
            }
            User user = new User();
            // getString throws when a field is missing. A reply of {"code":1} without a userId
            // therefore lands in the catch and returns null.
            user.setUserId(object.getString("userId"));
            user.setUserName(object.getString("userName"));
            return user;
        } catch (JSONException e) {
            return null;
        }
    }
}
