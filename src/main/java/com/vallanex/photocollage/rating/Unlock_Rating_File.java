/*
 * Receives rating dialog button presses as 1 for confirm or 2 for cancel, along with the dialog.
 */
package com.vallanex.photocollage.rating;

public abstract interface Unlock_Rating_File {
	public abstract void onButtonClicked(int buttonType,Unlock_Rating dialog);
}
