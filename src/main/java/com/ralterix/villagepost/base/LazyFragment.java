/*
 * Delays a fragment's setup until its view exists and it is marked visible to the user, whichever
 * of the two happens last. lazyInit then runs once per view; destroying the view clears both
 * flags, so a new view runs it again.
 */
package com.ralterix.villagepost.base;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * 页面第一次可见时才初始化
 */
public abstract class LazyFragment extends Fragment {

    private boolean mViewCreated;
    private boolean mInited;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mViewCreated = true;
        tryLazyInit();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        tryLazyInit();
    }

    private void tryLazyInit() {
        // A fragment that is never given a hint keeps the default visible hint of true, so it
        // initialises as soon as its view is created.
        if (mViewCreated && !mInited && getUserVisibleHint()) {
            mInited = true;
            lazyInit();
        }
    }

    protected abstract void lazyInit();

    public void finishRefresh(SmartRefreshLayout refreshLayout) {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh(0);
            refreshLayout.finishLoadMore(0);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mViewCreated = false;
        mInited = false;
    }
}
