package com.exien.hiddencamera;

import androidx.appcompat.app.AppCompatActivity;

/** A screen that the settings list opens. */
public class ScanInfraredActivity extends AppCompatActivity {
}
