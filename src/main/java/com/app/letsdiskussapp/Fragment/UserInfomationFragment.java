/*
 * Shows and edits the logged-in user's profile. onCreateView fills the fields from the stored
 * login data, wires the photo tap and the update button, then shows the overlay while getuserinfo
 * sets the charity checkbox from the server. updateProfile sends the edited fields with the
 * checkbox as 1 or 0. On success it copies them into the same userdata object and saves that
 * object. Both callbacks route an empty body into onFailure, so the overlay is dismissed on every
 * outcome.
 */
package com.app.letsdiskussapp.Fragment;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.app.letsdiskussapp.Activity.MainActivity;
import com.app.letsdiskussapp.DataModel.LoginData;
import com.app.letsdiskussapp.Others.AppUtils;
import com.app.letsdiskussapp.Others.PreferenceUtils;
import com.app.letsdiskussapp.R;
import com.app.letsdiskussapp.Rest.ApiUtils;
import com.app.letsdiskussapp.ServicesModel.FollowersModel;
import com.app.letsdiskussapp.ServicesModel.ServicesModel;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.io.File;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * The logged-in user's own details: the stored login data in editable fields and the "earn for
 * charity" choice from the server. Update saves them on the server and in the stored login data;
 * tapping the photo lets MainActivity pick, crop and upload a new one.
 */
public class UserInfomationFragment extends Fragment {

    ImageView userimg;
    TextView emailtxt;
    EditText fname_edt, lname_edt, phone_edt, designation_edt, about_edt;
    CheckBox earncheckbox;
    Button updatebtn;
    KProgressHUD hud;
    /**
     * One object is shared: its id is sent with every request, and it is changed in place and
     * saved after a successful update.
     */
    LoginData userdata;

    public UserInfomationFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.userinfo_fragment, container, false);

        hud = KProgressHUD.create(getActivity())
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setWindowColor(android.R.color.transparent)
                .setCancellable(false)
                .setDimAmount(0.5f);

        userimg = view.findViewById(R.id.userimg);
        emailtxt = view.findViewById(R.id.emailtxt);
        fname_edt = view.findViewById(R.id.fname_edt);
        lname_edt = view.findViewById(R.id.lname_edt);
        phone_edt = view.findViewById(R.id.phone_edt);
        designation_edt = view.findViewById(R.id.designation_edt);
        about_edt = view.findViewById(R.id.about_edt);
        earncheckbox = view.findViewById(R.id.earncheckbox);
        updatebtn = view.findViewById(R.id.updatebtn);

        // Only reached when logged in (MainActivity sends visitors to login instead).
        userdata = PreferenceUtils.getLoginData();
        emailtxt.setText(userdata.email);
        fname_edt.setText(userdata.f_name);
        lname_edt.setText(userdata.l_name);
        phone_edt.setText(userdata.mobile);
        designation_edt.setText(userdata.designation);
        about_edt.setText(userdata.about);
        AppUtils.loadImage(userimg, userdata.profilepic);

        // The cast assumes the host activity is MainActivity.
        userimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).loadGallery();
            }
        });

        updatebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the first name is required; every other field may be sent empty.
                if (fname_edt.getText().toString().trim().equalsIgnoreCase("")) {
                    Toast.makeText(getActivity(), "Please enter firstname", Toast.LENGTH_LONG).show();
                } else {
                    hud.show();
                    // The checkbox is sent as a number: checked gives 1, unchecked gives 0.
                    updateProfile(fname_edt.getText().toString().trim(), lname_edt.getText().toString().trim(), phone_edt.getText().toString().trim(),
                            designation_edt.getText().toString().trim(), about_edt.getText().toString().trim(), earncheckbox.isChecked() ? 1 : 0);
                }
            }
        });

        // The overlay stays up and blocks input until the checkbox value arrives or the call
        // fails.
        hud.show();
        getuserinfo(userdata.id);

        return view;
    }

    /**
     * The "earn for charity" choice is only in the server's user info (myArr[0].can_earn).
     */
    public void getuserinfo(String id) {
        ApiUtils.getInterfaceService().getUserinfo(id).enqueue(new Callback<FollowersModel>() {
            @Override
            public void onResponse(Call<FollowersModel> call, Response<FollowersModel> response) {
                // A reply with no body, such as a non-2xx status, is treated as a failure so the
                // overlay is dismissed.
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                FollowersModel followersModel = response.body();
                if (followersModel.status) {
                    // An empty list leaves the checkbox as the layout set it.
                    if (!followersModel.myArr.isEmpty()) {
                        // Null-safe comparison: "1" checks the box, while "0" or null unchecks it.
                        earncheckbox.setChecked("1".equals(followersModel.myArr.get(0).can_earn));
                    }
                } else {
                    Toast.makeText(getActivity(), followersModel.message, Toast.LENGTH_LONG).show();
                }
                hud.dismiss();
            }

            @Override
            public void onFailure(Call<FollowersModel> call, Throwable t) {
                hud.dismiss();
                Toast.makeText(getActivity(), "Please check your internet connection", Toast.LENGTH_LONG).show();
            }
        });
    }

    public void updateProfile(final String fname, final String lname, final String phone, final String designation, final String about, int canEarn) {
        ApiUtils.getInterfaceService().updateProfile(userdata.id, fname, lname, phone, designation, about, canEarn).enqueue(new Callback<ServicesModel>() {
            @Override
            public void onResponse(Call<ServicesModel> call, Response<ServicesModel> response) {
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                ServicesModel servicesModel = response.body();
                if (servicesModel.status) {
                    // The stored copy changes only after the server confirms. The charity choice
                    // is not kept here, which is why it is fetched from the server each time.
                    userdata.f_name = fname;
                    userdata.l_name = lname;
                    userdata.mobile = phone;
                    userdata.designation = designation;
                    userdata.about = about;
                    // Saving it lets later reads of the login data see the new name and details.
                    PreferenceUtils.saveLoginData(userdata);
                    Toast.makeText(getActivity(), "Profile updated successfully", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getActivity(), servicesModel.message, Toast.LENGTH_LONG).show();
                }
                hud.dismiss();
            }

            @Override
            public void onFailure(Call<ServicesModel> call, Throwable t) {
                hud.dismiss();
                Toast.makeText(getActivity(), "Please check your internet connection", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Shows the cropped photo MainActivity is uploading.
     */
    public void setProfileImage(File file) {
        userimg.setImageURI(Uri.fromFile(file));
    }
}
