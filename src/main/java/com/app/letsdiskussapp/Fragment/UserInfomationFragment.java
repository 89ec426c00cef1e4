package com.app.letsdiskussapp.Fragment;

import androidx.fragment.app.Fragment;

import java.io.File;

public class UserInfomationFragment extends Fragment {

    public UserInfomationFragment() {
    }

    public void setProfileImage(File file) {
    }
}
