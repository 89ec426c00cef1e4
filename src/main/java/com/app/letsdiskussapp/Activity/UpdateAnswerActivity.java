package com.app.letsdiskussapp.Activity;

import androidx.appcompat.app.AppCompatActivity;

public class UpdateAnswerActivity extends AppCompatActivity {
}
