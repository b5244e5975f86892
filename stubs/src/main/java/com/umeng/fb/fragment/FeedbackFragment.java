// Stand-in for Umeng feedback's FeedbackFragment: the vendor's feedback screen is not rebuilt; an empty fragment.
package com.umeng.fb.fragment;

import android.support.v4.app.Fragment;

public class FeedbackFragment extends Fragment {
}
