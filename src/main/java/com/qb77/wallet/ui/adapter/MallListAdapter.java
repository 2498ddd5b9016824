/*
 * Lists mall products with an image, a name, a price, and a struck-through old price shown only
 * for a real markdown. The default icon bitmap is decoded once per adapter, but the Glide
 * placeholder built from it is recreated on every bind. A holder is created the first time a row
 * view has no tag and read from the tag afterwards.
 */
package com.qb77.wallet.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.qb77.wallet.R;
import com.qb77.wallet.bean.MallListDto;

public class MallListAdapter extends ArrayAdapter<MallListDto> {
	private Bitmap mDefaultIcon;
	private int mResouce;

	public MallListAdapter(@NonNull Context context) {
		this(context, R.layout.cell_mall_list);
	}

	public MallListAdapter(@NonNull Context context, int resource) {
		super(context, resource);
		mResouce = resource;
		mDefaultIcon = BitmapFactory.decodeResource(getContext() .getResources(), R.drawable.waterelephant_a_icon);
	}

	@NonNull
	@Override
	public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {

		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(mResouce, null);
		}
		if (convertView.getTag() == null) {
			convertView.setTag(new ViewHolder(convertView));
		}
		ViewHolder viewHolder = (ViewHolder) convertView.getTag();
		MallListDto dto = getItem(position);
		// These options wrap the already-decoded mDefaultIcon, so only the small wrapper objects
		// are rebuilt per row.
		RequestOptions options = new RequestOptions();
		options.placeholder(new BitmapDrawable(getContext().getResources(), mDefaultIcon));
		Glide.with(getContext()).load(dto.getThumImage()).apply(options).into(viewHolder.logoView);
		viewHolder.nameView.setText(dto.getName());
		String fmt = getContext().getString(R.string.recommend_fragment_format_yuan);
		// The price text is written only when a price exists.
		if (!TextUtils.isEmpty(dto.getPrice())) {
			viewHolder.amountView.setText(String.format(fmt, dto.getPrice()));
		}
		// The old price is hidden when either price is empty, when both match as text, or when old
		// is numerically lower. Parsing runs only after the text checks pass. Old "59" with price
		// "39" shows 59 struck through; old "39" with price "59" hides it.
		if (TextUtils.isEmpty(dto.getPrice()) || TextUtils.isEmpty(dto.getOldPrice()) ||
				dto.getOldPrice().equals(dto.getPrice()) || (Double.parseDouble(dto.getOldPrice()) < Double.parseDouble(dto.getPrice()))) {
			viewHolder.oldAmountView.setVisibility(View.GONE);
		} else {
			viewHolder.oldAmountView.setVisibility(View.VISIBLE);
			viewHolder.oldAmountView.setText(String.format(fmt, dto.getOldPrice()));
		}
		return convertView;
	}

	private class ViewHolder {
		private TextView nameView;
		private TextView amountView;
		private TextView oldAmountView;
		private ImageView logoView;

		/**
		 * The strikethrough is applied once here, when the holder is built for a new row view.
		 */
		public ViewHolder(View convertView) {
			amountView = convertView.findViewById(R.id.amount);
			oldAmountView = convertView.findViewById(R.id.old_amount);
			oldAmountView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			nameView = convertView.findViewById(R.id.name);
			logoView = convertView.findViewById(R.id.image);
		}
	}
}
