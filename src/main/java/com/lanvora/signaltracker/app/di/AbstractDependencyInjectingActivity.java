/*
 * Base activity that has Dagger inject its members when it is created, so subclasses have their
 * dependencies from onCreate on.
 */
package com.lanvora.signaltracker.app.di;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import dagger.android.AndroidInjection;

public abstract class AbstractDependencyInjectingActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection comes before super.onCreate so that injected fields are set before the
        // superclass restores any fragments, which may depend on them.
        AndroidInjection.inject(this);
        super.onCreate(savedInstanceState);
    }
}
