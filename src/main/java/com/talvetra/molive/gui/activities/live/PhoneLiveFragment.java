package com.talvetra.molive.gui.activities.live;

import androidx.fragment.app.Fragment;

/**
 * The part of the live room that shows the phone live (its player or publisher).
 */
public class PhoneLiveFragment extends Fragment {
}
