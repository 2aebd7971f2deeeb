package ru.velrovio.bigvill.gui.activity;

import androidx.appcompat.app.AppCompatActivity;

/** The base of the app's screens: the activity that the controllers load for. */
public abstract class AbstractAppCompatActivity extends AppCompatActivity {
}
