package com.vallanex.photocollage;

import android.support.v4.app.Fragment;

/**
 * Tool panel type the editors' menus recognise; it has no view of its own.
 */
public class ImageFragment extends Fragment {
}
