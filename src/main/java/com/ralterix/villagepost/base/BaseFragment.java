/*
 * Base for fragments that bind views with ButterKnife and may listen on EventBus. Subclasses
 * inflate their layout in initViews and set up data in initData, and the base class binds views
 * and registers for events between those two steps. Everything set up in onViewCreated is undone
 * in onDestroyView, so each view lifetime registers and unregisters exactly once.
 */
package com.ralterix.villagepost.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseFragment extends Fragment {

    private Unbinder mUnbinder;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return initViews(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding comes before initData so the subclass can use its bound views there.
        mUnbinder = ButterKnife.bind(this, view);
        if (isBindEventBus()) {
            EventBus.getDefault().register(this);
        }
        initData();
    }

    /**
     * 加载布局
     */
    protected abstract View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    /**
     * 视图创建后初始化
     */
    protected abstract void initData();

    protected boolean isBindEventBus() {
        return false;
    }

    /**
     * Ends both the refresh and the load-more animation at once, with no delay; a null layout is
     * ignored.
     */
    public void finishRefresh(SmartRefreshLayout refreshLayout) {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh(0);
            refreshLayout.finishLoadMore(0);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (isBindEventBus()) {
            EventBus.getDefault().unregister(this);
        }
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }
    }
}
