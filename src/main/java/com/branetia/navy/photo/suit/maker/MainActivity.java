/*
 * Points the shared main screen at this app's CameraPActivity and SavedActivity by overriding the
 * two intent hooks it calls.
 */
package com.branetia.navy.photo.suit.maker;

import android.content.Intent;

import com.branetia.photo.suit.SuitMainActivity;

public class MainActivity
        extends SuitMainActivity {

    @Override
    protected Intent getCameraIntent() {
        return new Intent(this, CameraPActivity.class);
    }

    @Override
    protected Intent getSavedIntent() {
        return new Intent(this, SavedActivity.class);
    }

}
