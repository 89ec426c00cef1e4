/*
 * Sets up a two-column grid for interests and defines getInterestData, which requests the interest
 * list from the service. Within the request's callbacks, a false status shows the server's
 * message, while a missing body or network error shows a connectivity toast.
 */
package com.app.letsdiskussapp.Activity;

import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.letsdiskussapp.Adapter.InterestAdapter;
import com.app.letsdiskussapp.R;
import com.app.letsdiskussapp.Rest.ApiUtils;
import com.app.letsdiskussapp.ServicesModel.InterestModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class InterestActivity extends AppCompatActivity {

    RecyclerView recyclerview;
    InterestAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interest);

        recyclerview=findViewById(R.id.recyclerview);
        // A span count of 2 places the items two per row.
        GridLayoutManager manager=new GridLayoutManager(InterestActivity.this,2);
        recyclerview.setLayoutManager(manager);

    }

    public void getInterestData(){
        ApiUtils.getInterfaceService().getInterstData().enqueue(new Callback<InterestModel>() {
            @Override
            public void onResponse(Call<InterestModel> call, Response<InterestModel> response) {
                // A missing body is routed into onFailure so it shows the same connectivity toast
                // as a network error.
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                InterestModel model=response.body();
                // Only a false status produces output here; a true status leaves the screen
                // unchanged.
                if (!model.status){
                    Toast.makeText(InterestActivity.this, model.message, Toast.LENGTH_SHORT).show();

                }
            }

            @Override
            public void onFailure(Call<InterestModel> call, Throwable t) {
                Toast.makeText(InterestActivity.this, "Please check your internet connection", Toast.LENGTH_SHORT).show();

            }
        });
    }
}
