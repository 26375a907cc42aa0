/*
 * Gives the shared camera activity it extends this app's suit drawables and tells it which
 * activity shows saved pictures.
 */
package com.branetia.navy.photo.suit.maker;

import android.content.Intent;

import com.branetia.photo.suit.SuitCameraPActivity;

public class CameraPActivity
  extends SuitCameraPActivity
{
  static {
    // Runs once when the class loads, so the inherited images field already holds these 19
    // drawables before any instance exists.
    images  = new int[]{
          R.drawable.suit1,
          R.drawable.suit2,
        R.drawable.suit4, R.drawable.suit5,
            R.drawable.suit6, R.drawable.suit7, R.drawable.suit8,
            R.drawable.suit9, R.drawable.suit10, R.drawable.suit11, R.drawable.suit12,
            R.drawable.suit13, R.drawable.suit14,
            R.drawable.suit15, R.drawable.suit16, R.drawable.suit17,
            R.drawable.suit18, R.drawable.suit19, R.drawable.suit20
    };
  }
  
  @Override
  protected Intent getSavedIntent()
  {
    return new Intent(this, SavedActivity.class);
  }
}
