/*
 * Connects an IdiomContainer success callback to the PlayIdiomActivity given to it, held in a
 * final field.
 */
package com.milanix.devin;

import com.milanix.devin.views.IdiomContainer;

public class PlayIdiomSuccessListener implements IdiomContainer.SuccessListener {
    public final PlayIdiomActivity activity;

    public PlayIdiomSuccessListener(PlayIdiomActivity activity) {
        this.activity = activity;
    }
}
