/*
 * Makes the shared saved-pictures screen open this app's ImageActivity through its intent hook.
 */
package com.branetia.navy.photo.suit.maker;

import android.content.Intent;

import com.branetia.photo.suit.SuitSavedActivity;

public class SavedActivity
        extends SuitSavedActivity {

    @Override
    protected Intent getImageIntent() {
        return new Intent(this, ImageActivity.class);
    }

}
