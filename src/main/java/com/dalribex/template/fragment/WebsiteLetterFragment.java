/*
 * A paged list of messages inside a PageListFragment. createModel builds a signed request for
 * currentPage, and handleResponse merges the reply into the letters list shared with the adapter
 * and toggles the no-data view. Tapping a row hands that entry to the detail screen.
 */
package com.dalribex.template.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dalribex.template.R;
import com.dalribex.template.adapter.MessageListAdapter;
import com.dalribex.template.bean.WebsiteLetterBean;
import com.dalribex.template.model.WebsiteLetterListModel;
import com.dalribex.template.session.UserSession;
import com.dalribex.template.ui.activity.WebsiteLetterDetailActivity;
import com.dalribex.template.utils.TokenUtils;
import com.spi.library.fragment.PageListFragment;
import com.spi.library.view.NoDataView;
import com.spi.library.view.pulltorefresh.PullToRefreshBase;
import com.spi.library.view.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import commonlibrary.model.AbstractModel;
import commonlibrary.volley.RequestMap;

/**
 * The messages, ten a page; a row opens the message.
 */
public class WebsiteLetterFragment extends PageListFragment implements AdapterView.OnItemClickListener {
    private PullToRefreshListView refreshListView;
    private NoDataView noDataView;
    /**
     * Kept in a field so handleResponse can notify it without going back through the list view.
     */
    private MessageListAdapter adapter;
    /**
     * The same list backs the adapter and the click handler, so list positions match indexes here.
     */
    private List<WebsiteLetterBean.DataEntity.ListEntity> letters = new ArrayList<>();

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_website_letter, container, false);
        refreshListView = (PullToRefreshListView) view.findViewById(R.id.refresh_letter);
        noDataView = (NoDataView) view.findViewById(R.id.ndv_letter_nodata);
        return view;
    }

    @Override
    protected PullToRefreshBase createRefreshableView() {
        ListView listView = refreshListView.getRefreshableView();
        // The adapter is built on letters itself, so changes to letters show after
        // notifyDataSetChanged.
        adapter = new MessageListAdapter(getActivity(), letters, R.layout.item_message_list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        return refreshListView;
    }

    @Override
    public AbstractModel createModel() {
        RequestMap params = new RequestMap();
        params.put("customerId", UserSession.getCustomerId());
        params.put("pageNumber", String.valueOf(currentPage));
        params.put("pageSize", "10");
        // The token is computed after customerId, pageNumber and pageSize are added, so all three
        // are covered by it; the params must be complete before this line.
        params.put("token", TokenUtils.getToken("/message/list", params));
        return new WebsiteLetterListModel(this, params, R.layout.fragment_website_letter);
    }

    @Override
    public int getPageLimit() {
        return 100000;
    }

    @Override
    public void handleResponse(Object response, int reqCode) {
        WebsiteLetterBean bean = (WebsiteLetterBean) response;
        // A code other than "10000" shows the server's message and leaves the list as it was.
        if (!"10000".equals(bean.getCode())) {
            showToast(bean.getMessage());
            return;
        }
        // Page 1 replaces the list; later pages append. An empty later page adds nothing and shows
        // no toast.
        if (currentPage == 1) {
            letters.clear();
        }
        // A null list in the reply would make addAll throw.
        letters.addAll(bean.getData().getList());
        adapter.notifyDataSetChanged();
        // Only the no-data view is toggled here; the pull-to-refresh list stays visible under it
        // either way.
        noDataView.setVisibility(letters.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The whole entry is passed on, not just its id; ListEntity is Serializable, so it can go
        // into an Intent.
        WebsiteLetterDetailActivity.launch(getActivity(), letters.get(position));
    }
}
