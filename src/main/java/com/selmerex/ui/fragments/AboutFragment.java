/*
 * An empty fragment that adds no views or behavior of its own.
 */
package com.selmerex.ui.fragments;

import androidx.fragment.app.Fragment;

public class AboutFragment extends Fragment {
}
