package com.app.letsdiskussapp.Activity;

import androidx.appcompat.app.AppCompatActivity;

import com.app.letsdiskussapp.DataModel.BlogPostData;

public class UpdateblogsPostActivity extends AppCompatActivity {
    public static BlogPostData blogPostData;
}
