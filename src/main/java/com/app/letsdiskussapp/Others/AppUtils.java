/*
 * Static helpers shared across screens: date-string reformatting between two shared formats, a
 * null-or-empty string check, and Picasso image loading that resolves relative paths against the
 * API base URL.
 */
package com.app.letsdiskussapp.Others;

import android.util.Log;
import android.widget.ImageView;

import com.app.letsdiskussapp.R;
import com.app.letsdiskussapp.Rest.ApiUtils;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class AppUtils {
    public static SimpleDateFormat serverDateTime = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
    public static SimpleDateFormat displayDate = new SimpleDateFormat("MMM,dd yyy");
    /**
     * On a ParseException the trace is printed and the input string is returned unchanged. For
     * example, "2021-03-05 10:20:30" read with serverDateTime and written with displayDate becomes
     * "Mar,05 2021" in an English locale.
     */
    public static String convertDate(String date,SimpleDateFormat inputFormat,SimpleDateFormat outputFormat){
        try {
            Date input = inputFormat.parse(date);
             date = outputFormat.format(input);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    public static boolean isEmpty(String data){
        if (data == null){
            return true;
        }
        return data.length() == 0;
    }
    public static void loadImage(ImageView imageView,String url){
      // A null or empty URL leaves the ImageView untouched, so it keeps its current image.
      if (!isEmpty(url)) {
          // Every "/ass" becomes "ass", so "/ass/x.png" turns into Base_URL + "ass/x.png". URLs
          // containing "http" anywhere are loaded as given.
          String updatedUrl = url.replace("/ass","ass");
          if (!updatedUrl.contains("http")) {
              // Relative paths are resolved against the API base URL
              String newUrl = ApiUtils.Base_URL + updatedUrl;
              Log.d("", newUrl);

              Picasso.get()
                      .load(newUrl)
                      .placeholder(R.drawable.avatar1)
                      .into(imageView);
          } else {
              Picasso.get()
                      .load(url)
                      .placeholder(R.drawable.avatar1)
                      .into(imageView);
          }
      }
    }
}
