/*
 * Shows a list of HTML strings as styled text, one TextView per string, using the coin_view row
 * layout. The list is held by reference, and each bind converts data.get(position) with
 * Html.fromHtml before setting it on tvExplain.
 */
package com.app.letsdiskussapp.Adapter;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.letsdiskussapp.Listiner.ClickHandle;
import com.app.letsdiskussapp.R;

import java.util.List;

public class CoinAdapter extends RecyclerView.Adapter<CoinAdapter.ViewHolder> {


    List<String> data;
    ClickHandle handler;
    Context mContext;


    public CoinAdapter(Context mContext, List<String> data) {
        this.data = data;
        this.mContext = mContext;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.coin_view, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {

        // From API 24 (N) the two-argument form with FROM_HTML_MODE_COMPACT separates block
        // elements with single line breaks; older versions use the one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            holder.tvExplain.setText(Html.fromHtml(data.get(position), Html.FROM_HTML_MODE_COMPACT));
        } else {
            holder.tvExplain.setText(Html.fromHtml(data.get(position)));

        }
    }

    public void removedata(ClickHandle handler) {
        this.handler = handler;
    }


    @Override
    public int getItemCount() {
        return data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvExplain;

        public ViewHolder(View itemView) {
            super(itemView);
            tvExplain = itemView.findViewById(R.id.tvExplain);


        }
    }
}
