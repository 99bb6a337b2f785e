package com.spi.library.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.spi.library.view.pulltorefresh.PullToRefreshBase;

import commonlibrary.http.ResponseListener;
import commonlibrary.model.AbstractModel;

/**
 * A list loaded page by page: the first page when the screen opens, the first page again when
 * pulled down, the next page when pulled up at its end (up to getPageLimit pages). currentPage is
 * the page the subclass puts in its request in createModel; replies go to handleResponse.
 */
public abstract class PageListFragment extends BaseFragment implements ResponseListener {
    protected int currentPage = 1;

    protected abstract View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    protected abstract PullToRefreshBase createRefreshableView();

    public abstract AbstractModel createModel();

    public abstract int getPageLimit();

    public abstract void handleResponse(Object response, int reqCode);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = createContentView(inflater, container, savedInstanceState);
        createRefreshableView().setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
            @Override
            public void onPullDownToRefresh() {
                currentPage = 1;
                createModel();
            }

            @Override
            public void onPullUpToRefresh() {
                if (currentPage < getPageLimit()) {
                    currentPage++;
                    createModel();
                }
            }
        });
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        currentPage = 1;
        createModel();
    }

    @Override
    public void onResponse(Object response, int requestCode) {
        handleResponse(response, requestCode);
    }
}
