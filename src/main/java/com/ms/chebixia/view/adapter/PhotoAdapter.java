/*
 * Manages a grid of picture slots backed by a list of local file paths. getCount always reports
 * four slots. Positions inside the list show that file's image with a delete button; the remaining
 * slots show the add-picture drawable with no delete button. If the list holds more than four
 * paths, only the first four are shown. Delete clicks are passed, with the slot's path, to the one
 * registered listener. addData, setData and removeData each change the list and then call
 * notifyDataSetChanged.
 */
package com.ms.chebixia.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.framework.app.component.utils.ImageLoaderUtil;
import com.ms.chebixia.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PhotoAdapter extends BaseAdapter {

	private static final String TAG = "PhotoAdapter";
	
	private Context mContext;

	/**
	 * Null until addData or setData supplies a list; setData keeps the caller's list object itself
	 * rather than a copy.
	 */
	private List<String> mList;

	private LayoutInflater mInflater;

	private OnDelBtnClickListener mOnDelBtnClickListener;

	public PhotoAdapter(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
	}

	public void addData(String url) {
		if (mList == null) {
			mList = new ArrayList<String>();
		}
		mList.add(url);
		notifyDataSetChanged();
	}
	
	public void setData(List<String> list) {
		this.mList = list;
		notifyDataSetChanged();	
	}

	public void removeData(String url) {
		mList.remove(url);
		notifyDataSetChanged();
	}

	public List<String> getData() {
		return mList;
	}

	@Override
	public int getCount() {
		return 4;
	}

	@Override
	public Object getItem(int position) {
		// Returns null for empty slots past the end of the list, and for every slot when no list
		// is set.
		if (mList != null && mList.size() > position) {
			return mList.get(position);
		} else {
			return null;
		}
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.view_picture_show, null);
			mHolder = new ViewHolder();
			mHolder.photo = (ImageView) convertView.findViewById(R.id.iv_photo);
			mHolder.del = (ImageView) convertView.findViewById(R.id.iv_del);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}

		if (mList != null && position < mList.size()) {
			final String img = mList.get(position);
			// show local image using ImageLoader
			String uri = ImageLoaderUtil.getUriFromLocalFile(new File(img));
			ImageLoader.getInstance().displayImage(uri, mHolder.photo,
					ImageLoaderUtil.getDisplayImageOptions(R.drawable.btn_add_pic));

			mHolder.del.setVisibility(View.VISIBLE);
			// The path is stored on the delete button so the shared click handler reads the path
			// of the slot that was clicked, even after the view is recycled for another position.
			mHolder.del.setTag(img);
			mHolder.del.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mOnDelBtnClickListener != null) {
						String url = (String) v.getTag();
						mOnDelBtnClickListener.onDelImage(url);
					}
				}
			});
		} else {
			mHolder.photo.setImageResource(R.drawable.btn_add_pic);
			mHolder.del.setVisibility(View.GONE);
		}

		return convertView;
	}

	public void setOnDelBtnClickListener(OnDelBtnClickListener l) {
		mOnDelBtnClickListener = l;
	}

	class ViewHolder {
		ImageView photo;
		ImageView del;
	}

	public interface OnDelBtnClickListener {
		public void onDelImage(String url);
	}

}
