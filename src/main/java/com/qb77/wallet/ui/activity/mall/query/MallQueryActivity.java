/*
 * Search page with a header query box, hot-word tags and a list of past searches, each of which
 * opens the product list with the chosen keyword. Every resume resets the tags and requests search
 * history, hot words and the cart-count reply, whose search field becomes the header hint. All
 * replies arrive in onResponse, keyed by request code. Deleting one history entry and clearing all
 * of them use the same request, and mDelHistoryPosition records which was asked for, so the reply
 * either removes one row or empties the list.
 */
package com.qb77.wallet.ui.activity.mall.query;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.waterelephant.lib.utils.LibGsonUtil;

import com.qb77.wallet.Global;
import com.qb77.wallet.R;
import com.qb77.wallet.bean.HotSearchDto;
import com.qb77.wallet.bean.SearchHistoryDto;
import com.qb77.wallet.bean.ShoppingCartNumInfo;
import com.qb77.wallet.ui.RefreshActivity;
import com.qb77.wallet.ui.activity.mall.list.MallListActivity;
import com.qb77.wallet.ui.dialog.ClearCacheDialog;
import com.qb77.wallet.ui.view.MallQueryHeader;
import com.qb77.wallet.ui.view.MallTagContainerView;
import com.qb77.wallet.widget.CommonRecyclerView;
import com.qb77.wallet.http.HttpConstants;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

/**
 * 查询页
 */
public class MallQueryActivity extends RefreshActivity {

	private View mHistoryView;

	private MallTagContainerView mMallTagView;

	private HistoryAdapter mHistoryAdapter;

	private ImageView mClearHistoryBtn;

	private MallQueryHeader mQueryHeader;

	/**
	 * -1 means clear all history, and a value of 0 or more is the adapter row whose delete button
	 * was pressed last.
	 */
	private int mDelHistoryPosition = -1;

	@Override
	public void initViewContainer() {
		setContentView(R.layout.activity_mall_query);
	}

	@Override
	public void initView() {
		mQueryHeader = (MallQueryHeader) findViewById(R.id.header_query);
		mQueryHeader.showBackBtn();
		mQueryHeader.setOnQueryListener(keyword -> {
			// Empty keywords are ignored, so an empty box never opens the list page.
			if(TextUtils.isEmpty(keyword)) return;
			goSearch(keyword);
		});

		mClearHistoryBtn = (ImageView) findViewById(R.id.btn_clear_history);
		mClearHistoryBtn.setOnClickListener(v -> {
			ClearCacheDialog dlg = new ClearCacheDialog(this);
			dlg.setParams(getString(R.string.text_clear_history), getString(R.string.string_confirm));
			dlg.setOnOkListener(view -> {
				// Reset to -1 before sending, so the reply empties the whole list even if an
				// earlier single delete left a row index here.
				mDelHistoryPosition = -1;
				onDelRecord(null);
			});
			// Any exception thrown while showing the dialog is swallowed, and the click then does
			// nothing.
			try {
				dlg.show();
			} catch (Exception e) {
			}
		});


		mMallTagView = (MallTagContainerView) findViewById(R.id.view_tags);
		mMallTagView.setOnChooseListener(dto -> goSearch(dto.getWord()));

		CommonRecyclerView mHistoryList = (CommonRecyclerView) findViewById(R.id.view_query_history_list);
		mHistoryList.setLayoutManager(new LinearLayoutManager(this));
		mHistoryAdapter = new HistoryAdapter(this);
		mHistoryList.setAdapter(mHistoryAdapter);

		mHistoryView = findViewById(R.id.container_query_history);
	}


	/**
	 * 查询热门搜索词
	 */
	private void onQueryHotWords() {
		onGetHttp(HttpConstants.RequestCode.GET_MALL_GET_HOT_QUERY_WORDS, new JSONObject());
	}

	/**
	 * 获取购物车数量
	 */
	private void loadShopingCartNum() {
		onPostHttp(HttpConstants.RequestCode.GET_MALL_GET_SHOPPING_CART_NUM);
	}

	/**
	 * 查询历史搜索
	 */
	private void onQueryHistory() {
		// History is requested only when Global.isOnline() is true; otherwise the list keeps what
		// it already shows.
		if(!Global.isOnline()) return;
		JSONObject json = new JSONObject();
		try {
			json.put("pageNo", 1);
			json.put("pageSize", 10);
		} catch (Exception e) {
		}
		onGetHttp(HttpConstants.RequestCode.GET_MALL_FIND_SEARCH_HISTORY, json);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The tag view is reset on every resume, before the hot-word request whose reply adds tags
		// again.
		mMallTagView.reset();
		onLoadData();
	}

	private void onLoadData() {
		onQueryHistory(); //查询历史
		onQueryHotWords(); //查询热门标签
		loadShopingCartNum();
	}


	/**
	 * 删除历史搜索记录
	 * @param id -为空时清空
	 */
	private void onDelRecord(String id) {
		JSONObject json = new JSONObject();
		try {
			// Android's JSONObject.put removes the key when the value is null, so clearing all
			// sends no id, while a single delete sends the entry's id.
			json.put("id", id);
		} catch (Exception e) {
		}
		onGetHttp(HttpConstants.RequestCode.GET_MALL_DEL_QUERY_RECORD, json);
	}

	@Override
	public void onResponse(int requestCode, Object result) {
		super.onResponse(requestCode, result);
		SearchHistoryDto[] historyDtos;
		switch (requestCode) {
		case HttpConstants.RequestCode.GET_MALL_GET_HOT_QUERY_WORDS: //热门标签
			if(!TextUtils.isEmpty(String.valueOf(result))) {
				HotSearchDto[] dtos = LibGsonUtil.str2Obj(String.valueOf(result), HotSearchDto[].class);
				mMallTagView.addTags(dtos);
			}
			break;

		case HttpConstants.RequestCode.GET_MALL_GET_SHOPPING_CART_NUM: //购物车
			if(result != null) {
				ShoppingCartNumInfo info = LibGsonUtil.str2Obj(String.valueOf(result), ShoppingCartNumInfo.class);
				// info is null when Gson cannot parse the reply, so it is checked before use.
				if(info != null && !TextUtils.isEmpty(info.getSearch())) {
					mQueryHeader.setHint(info.getSearch());
				}
			}
			break;

		case HttpConstants.RequestCode.GET_MALL_FIND_SEARCH_HISTORY: //历史记录
			if(!TextUtils.isEmpty(String.valueOf(result))) {
				historyDtos = LibGsonUtil.str2Obj(String.valueOf(result), SearchHistoryDto[].class);
				// A reply with no entries breaks out before addDatas, so the list keeps its
				// previous rows.
				if(historyDtos == null || historyDtos.length == 0) {
					break;
				}
				mHistoryAdapter.addDatas(historyDtos);
			}
			break;

		case HttpConstants.RequestCode.GET_MALL_DEL_QUERY_RECORD: //删除历史记录
			// The reply body is not read here, and mDelHistoryPosition, set before sending,
			// decides between emptying the list and removing one row.
			if(mDelHistoryPosition < 0) {
				mHistoryAdapter.clean();
			} else {
				mHistoryAdapter.removeItem(mDelHistoryPosition);
			}
			break;
		}
	}

	@Override
	public void onRefreshView() {

	}

	private void goSearch(String keyword) {
        Intent intent = new Intent(this, MallListActivity.class);
        // FLAG_ACTIVITY_CLEAR_TOP closes any activities above an existing MallListActivity in the
        // task, so repeated searches do not stack list pages.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("data", keyword);
        startActivity(intent);
    }

	private class HistoryAdapter extends RecyclerView.Adapter {

		private Context mContext;

		private List<SearchHistoryDto> mDatas = new ArrayList<>();

		public HistoryAdapter(Context context) {
			mContext = context;
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View root = View.inflate(parent.getContext(), R.layout.item_mall_query, null);
			return new ViewHolder(root);
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			final SearchHistoryDto dto = mDatas.get(position);
			ViewHolder viewHolder = (ViewHolder)holder;
			viewHolder.mLabelView.setText(dto.getContent());
			viewHolder.mLabelView.setOnClickListener(v -> goSearch(dto.getContent()));
			viewHolder.mDelBtn.setOnClickListener(v -> {
				// position is captured at bind time, and removeItem and clean call
				// notifyDataSetChanged, which rebinds the rows so each captured index matches the
				// current list.
				mDelHistoryPosition = position;
				onDelRecord(dto.getId());
			});
		}

		public void clean() {
			mDatas.clear();
			notifyDataSetChanged();
		}

		public void removeItem(int position) {
			// Out-of-range positions are ignored, so a stale index changes nothing.
			if(position < 0 || position >= mDatas.size()) return;
			mDatas.remove(position);
			mHistoryAdapter.notifyDataSetChanged();
		}

		public void addDatas(SearchHistoryDto... history) {
			// Clearing first makes each history reply replace the rows instead of appending, and a
			// null or empty argument returns without notifying the RecyclerView.
			mDatas.clear();
			if(history == null || history.length == 0) return;
			Collections.addAll(mDatas, history);
			notifyDataSetChanged();
		}

		@Override
		public int getItemCount() {
			return mDatas.size();
		}

		private class ViewHolder extends RecyclerView.ViewHolder {

			private TextView mLabelView;

			private ImageView mDelBtn;

			public ViewHolder(View itemView) {
				super(itemView);

				mLabelView = (TextView) itemView.findViewById(R.id.text_query);
				mDelBtn = (ImageView) itemView.findViewById(R.id.btn_del);
			}
		}
	}

}
