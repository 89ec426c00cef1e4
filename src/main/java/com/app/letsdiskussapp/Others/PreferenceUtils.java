/*
 * Keeps a few user settings and session objects in Hawk key-value storage through static setter
 * and getter pairs, so any screen can read them without passing them around. Each getter returns a
 * fixed fallback when its key was never written, and each pair must use the same literal key to
 * see the other's value.
 */
package com.app.letsdiskussapp.Others;

import com.app.letsdiskussapp.DataModel.LeaderDataModel;
import com.app.letsdiskussapp.DataModel.LoginData;
import com.orhanobut.hawk.Hawk;

public class PreferenceUtils {


/**
 * The key is spelled "LaguageType", and setter and getter must keep that exact spelling to stay in
 * sync.
 */
public static void setLanguage(String LaguageType) {
    Hawk.put("LaguageType", LaguageType);
}
    public static String getLanguage() {
        // Returns "0" until a language has been saved.
        return Hawk.get("LaguageType", "0");
    }


    public static void setUserLogin(final Boolean UserLogin) {
        Hawk.put("UserLogin", UserLogin);
    }
    public static boolean getUserLogin() {
        return Hawk.get("UserLogin",false);
    }

    public static void saveLoginData(LoginData data) {
        Hawk.put("LoginData", data);
    }

    public static LoginData getLoginData() {
        // Returns null when nothing was saved, so callers must check for null before reading
        // fields from the result.
        return Hawk.get("LoginData",null);
    }

    public static void saveLeaderData(LeaderDataModel data) {
        Hawk.put("LeaderData", data);
    }

    public static LeaderDataModel getLeaderData() {
        return Hawk.get("LeaderData",null);
    }

    public static void saveProfileComplet(String ProfileComplete) {
        Hawk.put("ProfileComplete", ProfileComplete);
    }

    public static String getProfileComplet() {
        // Returns "10" when no completeness value has been saved.
        return Hawk.get("ProfileComplete", "10");
    }

    public static void saveHintLanguag(int HintLanguag) {
        Hawk.put("HintLanguag", HintLanguag);
    }

    public static int getHintLanguag() {
        return Hawk.get("HintLanguag",0);
    }

}
