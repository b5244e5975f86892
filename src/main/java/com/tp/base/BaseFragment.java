/*
 * Base fragment that, once its view exists, scales it with ScreenUtils and binds @ViewInject
 * fields through afinal. It also forwards hidden, pause, resume and visibility-hint changes to the
 * GrowingIO VdsAgent, so the analytics SDK tracks subclasses without extra code in them.
 */
package com.tp.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.tp.util.ScreenUtils;

import net.tsz.afinal.FinalActivity;

@Instrumented
public abstract class BaseFragment extends Fragment {

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Resizing runs before injection, so the fields bound on the next line refer to views that
        // have already been scaled.
        resizeView(view);
        FinalActivity.initInjectedView(this, view);
    }

    /**
     * Public and not final, so a subclass can override it to change or skip the recursive scaling
     * of its root view.
     */
    public void resizeView(View view) {
        ScreenUtils.resizeRecursively(view);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
    public String getLogTag() {
        // Uses the runtime subclass, not this base class; for example, a subclass named
        // OrderFragment gives "OrderFragment".
        return this.getClass().getSimpleName();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Each VdsAgent call follows the super call, so the SDK is notified only after the
        // framework has handled the change.
        VdsAgent.onFragmentHiddenChanged(this, hidden);
    }

    @Override
    public void onPause() {
        super.onPause();

        VdsAgent.onFragmentPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        VdsAgent.onFragmentResume(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
    }
}
