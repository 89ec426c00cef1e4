/*
 * Lets the user build a list of entries and send them, with a message, to the invite endpoint.
 * Text typed in tagtv is appended to tagdata when addrl is tapped, and the adapter's remove
 * callback deletes an entry by position. The invite button checks that the list and the message
 * are not empty, then shows the HUD. It passes getjson's JSON array and the trimmed message to
 * invite. A response whose status is true clears the list and the message, and the HUD is
 * dismissed on every response or failure.
 */
package com.app.letsdiskussapp.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.app.letsdiskussapp.Adapter.TagAdapter;
import com.app.letsdiskussapp.DataModel.TagDataModel;
import com.app.letsdiskussapp.Listiner.ClickHandle;
import com.app.letsdiskussapp.R;
import com.app.letsdiskussapp.Rest.ApiUtils;
import com.app.letsdiskussapp.ServicesModel.ServicesModel;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class InviteBlogsFragment extends Fragment {

    TextView titletxt;
    RelativeLayout addrl;
    TagAdapter adapter;
    EditText tagtv,msg_edit;
    RecyclerView teg_recyclerview;
    /**
     * The list handed to TagAdapter; every add, remove or clear below is followed by
     * notifyDataSetChanged so the grid shows the change.
     */
    public List<TagDataModel> tagdata=new ArrayList<>();
    KProgressHUD hud;
    Button invitebtn;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.inviteblogs, container, false);

        titletxt=view.findViewById(R.id.titletxt);
        tagtv=view.findViewById(R.id.tagtv);
        addrl=view.findViewById(R.id.addrl);
        msg_edit=view.findViewById(R.id.msg_edit);
        invitebtn=view.findViewById(R.id.invitebtn);

        // The HUD is only built here, not shown; the invite button shows it and the invite
        // callbacks dismiss it, and setCancellable(false) stops the user dismissing it meanwhile.
        hud = KProgressHUD.create(getActivity()).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE).setWindowColor(android.R.color.transparent).setCancellable(false)
                .setDimAmount(0.5f);

        ApiUtils.justify(titletxt);


        teg_recyclerview=view.findViewById(R.id.teg_recyclerview);
        // Three spans.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        teg_recyclerview.setLayoutManager(staggeredGridLayoutManager);
        adapter=new TagAdapter(getActivity(), tagdata);
        teg_recyclerview.setAdapter(adapter);


        addrl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Because of trim, input made only of spaces counts as empty and is refused.
                // Nothing checks for duplicates, so the same text can be added twice.
                if (tagtv.getText().toString().trim().equalsIgnoreCase(""))
                {
                    Toast.makeText(getActivity(),"Please enter Tag Name",Toast.LENGTH_LONG).show();
                }else{
                    TagDataModel tagDataModel=new TagDataModel();
                    tagDataModel.tagname=tagtv.getText().toString().trim();
                    tagdata.add(tagDataModel);
                    adapter.notifyDataSetChanged();
                    // The field is cleared only after a successful add, so a refused entry leaves
                    // the text in place.
                    tagtv.setText("");
                }
            }
        });



        adapter.removedata(new ClickHandle() {
            @Override
            public void positionitem(int position) {
                // The position comes from the adapter's callback and indexes the same list the
                // adapter displays.
                tagdata.remove(position);
                adapter.notifyDataSetChanged();
            }
        });

        invitebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The list is checked before the message, so with both empty only the list toast
                // appears.
                if (tagdata.size()==0){
                    Toast.makeText(getActivity(),"Please add minimum one Email Address",Toast.LENGTH_LONG).show();
                }else if (msg_edit.getText().toString().trim().equalsIgnoreCase(""))
                {
                    Toast.makeText(getActivity(),"Please enter message",Toast.LENGTH_LONG).show();
                }else{
                    // The HUD is shown before the asynchronous call and stays up until one of
                    // invite's callbacks dismisses it.
                    hud.show();
                    invite(getjson(),msg_edit.getText().toString().trim());
                }
            }
        });

        return view;
    }





    /**
     * Turns each entry into an object under the key "email"; two entries "a@x" and "b@y" give
     * [{"email":"a@x"},{"email":"b@y"}], and an empty list gives "[]".
     */
    public String getjson()
    {
        JSONArray jsonArray=new JSONArray();
        try {
            for (int i=0;i<tagdata.size();i++)
            {
                JSONObject jsonObject=new JSONObject();
                jsonObject.put("email",tagdata.get(i).tagname);
                jsonArray.put(jsonObject);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonArray.toString();
    }




    public void invite(String emails,String msg){
        Call<ServicesModel> call=ApiUtils.getInterfaceService().invite(emails,msg);
        call.enqueue(new Callback<ServicesModel>() {
            @Override
            public void onResponse(Call<ServicesModel> call, Response<ServicesModel> response) {
                ServicesModel servicesModel=response.body();
                // Only a non-null body with status true clears the inputs; any other outcome keeps
                // them so the user can send again.
                if (servicesModel!=null && servicesModel.status){
                    tagdata.clear();
                    adapter.notifyDataSetChanged();
                    msg_edit.setText("");
                }
                // Dismissed whatever the status was, including a null body.
                hud.dismiss();
            }

            @Override
            public void onFailure(Call<ServicesModel> call, Throwable t) {
                hud.dismiss();
            }
        });
    }
}
