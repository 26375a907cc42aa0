/*
 * Reuses the shared image-viewing activity, unchanged, under this app's package.
 */
package com.branetia.navy.photo.suit.maker;

import com.branetia.photo.suit.SuitImageActivity;

public class ImageActivity
        extends SuitImageActivity {
}
