package com.lanbefen.base;

import android.support.v7.app.AppCompatActivity;

/** The app's activity base: an AppCompat activity (the app theme is an AppCompat theme). */
public class AppActivity extends AppCompatActivity {
}
